/*
 * Flips the login screen's remember flag and swaps the remember item's label between two fixed
 * texts to match the new state.
 */
package unnamed;

final class ToggleSaveAction implements Action {
    private LoginScreen owner;

    ToggleSaveAction(final LoginScreen owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        if (!this.owner.remember) {
            this.owner.remember = true;
            this.owner.rememberItem.label = "B\u1ecf";
        } else {
            this.owner.remember = false;
            this.owner.rememberItem.label = "Nh\u1edb";
        }
    }
}
