/*
 * Starts the login on its login screen.
 */
package unnamed;

final class SubmitLoginAction implements Action {
    private LoginScreen owner;

    SubmitLoginAction(final LoginScreen owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        this.owner.login();
    }
}
