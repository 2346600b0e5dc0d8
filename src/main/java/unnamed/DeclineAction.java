/*
 * Action that only closes the open dialog; TermsPrompt offers it as the second choice.
 */
package unnamed;

import main.GameScreen;

final class DeclineAction implements Action {
    DeclineAction(LoginScreen screen) {}

    public final void run() {
        GameScreen.closeDialog();
    }
}
