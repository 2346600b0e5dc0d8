/*
 * Turns the shared message dialog into an account-name prompt in input mode 3, with TermsPrompt as
 * the OK action, and shows it.
 */
package unnamed;

import main.GameScreen;

final class RegisterAction implements Action {
    private LoginScreen owner;

    RegisterAction(final LoginScreen owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        GameScreen.messageDialog.setMessage("T\u00ean t\u00e0i kho\u1ea3n:", new TermsPrompt(this.owner), 3);
        GameScreen.activeDialog = GameScreen.messageDialog;
    }
}
