package unnamed;

final class ToggleSaveAction implements Action {
    private LoginScreen owner;

    ToggleSaveAction(final LoginScreen owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        final LoginScreen screen;
        if (!(screen = this.owner).remember) {
            screen.remember = true;
            screen.rememberItem.label = "B\u1ecf";
        } else {
            screen.remember = false;
            screen.rememberItem.label = "Nh\u1edb";
        }
    }
}
