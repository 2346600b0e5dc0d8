/*
 * Turns the shared message dialog into a text prompt in input mode 3, with PhoneNumberPrompt as
 * its OK action, and makes it the active dialog.
 */
package unnamed;

import main.GameScreen;

final class ForgotPasswordAction implements Action {
    /**
     * Package-visible so that PhoneNumberPrompt can reach the login screen.
     */
    final LoginScreen owner;

    ForgotPasswordAction(final LoginScreen owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        GameScreen.messageDialog.setMessage("T\u00ean t\u00e0i kho\u1ea3n", new PhoneNumberPrompt(this), 3);
        GameScreen.activeDialog = GameScreen.messageDialog;
    }
}
