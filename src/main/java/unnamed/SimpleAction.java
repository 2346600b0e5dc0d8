/*
 * Menu action that re-enters the owning login screen by calling its onEnter.
 */
package unnamed;

final class SimpleAction implements Action {
    private LoginScreen owner;

    SimpleAction(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        this.owner.onEnter();
    }
}
