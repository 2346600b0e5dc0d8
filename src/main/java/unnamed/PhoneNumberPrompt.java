/*
 * OK action of the account-name prompt. It reads the text typed into the shared message dialog.
 * When that text is not empty, it asks a two-choice question: the first choice passes the name to
 * UsePhoneAction and the second opens NoPhoneAction, both for the same login screen.
 */
package unnamed;

import java.util.Vector;

import main.GameScreen;

final class PhoneNumberPrompt implements Action {
    private ForgotPasswordAction owner;

    PhoneNumberPrompt(final ForgotPasswordAction owner) {
        super();
        this.owner = owner;
    }

    public final void run() {
        final String accountName;
        // An empty entry returns without doing anything.
        if ((accountName = GameScreen.messageDialog.layout.getText()).equals("")) {
            return;
        }
        final LoginScreen screen = this.owner.owner;
        final Vector vector;
        (vector = new Vector()).addElement(new MenuItem("C\u00f3", new UsePhoneAction(screen, accountName)));
        vector.addElement(new MenuItem("Kh\u00f4ng", new NoPhoneAction(screen)));
        GameScreen.showDialogWithButtons("C\u00f3 ph\u1ea3i b\u1ea1n d\u00f9ng s\u1ed1 \u0111i\u1ec7n tho\u1ea1i \u0111\u0103ng k\u00fd kh\u00f4ng?", vector);
    }
}
