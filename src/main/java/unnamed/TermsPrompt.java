/*
 * Action that, for non-empty dialog text, closes that dialog, stamps the prompt time on the
 * LoginScreen, and opens a three-button dialog to accept the terms, decline, or view them.
 */
package unnamed;

import java.util.Vector;

import main.GameScreen;

final class TermsPrompt implements Action {
    private LoginScreen screen;

    TermsPrompt(LoginScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        try {
            String username = GameScreen.messageDialog.layout.getText();
            // Empty input leaves the current dialog open and does nothing else.
            if (username.equals("")) {
                return;
            }
            GameScreen.closeDialog();
            this.screen.lastPrompt = System.currentTimeMillis();
            Vector menuItems = new Vector();
            // Accepting starts registration, which reads GameScreen.messageDialog's text again as
            // the user name.
            menuItems.addElement(new MenuItem("\u0110\u1ed3ng \u00fd", new AcceptTermsAction(this.screen)));
            menuItems.addElement(new MenuItem("Kh\u00f4ng \u0111\u1ed3ng \u00fd", new DeclineAction(this.screen)));
            menuItems.addElement(new MenuItem("Xem \u0111i\u1ec1u kho\u1ea3n", new TermsLinkAction(this.screen)));
            GameScreen.showDialogWithButtons("B\u1ea1n ph\u1ea3i ch\u1ea5p nh\u1eadn \u0111i\u1ec1u kho\u1ea3n c\u1ee7a game tr\u01b0\u1edbc khi \u0111\u0103ng k\u00fd", menuItems);
        } catch (Exception e) {
        }
    }
}
