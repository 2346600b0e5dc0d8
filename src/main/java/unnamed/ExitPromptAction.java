/*
 * Shows a confirmation dialog whose confirm action, ExitConfirmAction, ends the application.
 */
package unnamed;

import main.GameScreen;

final class ExitPromptAction implements Action {
    ExitPromptAction(final LoginScreen screen) {
        super();
    }

    public final void run() {
        GameScreen.showConfirm("B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n tho\u00e1t kh\u00f4ng?", new ExitConfirmAction(this));
    }
}
