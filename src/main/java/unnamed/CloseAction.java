/*
 * Closes the currently open game dialog and does nothing else.
 */
package unnamed;

import main.GameScreen;

final class CloseAction implements Action {
    CloseAction(final ResultPopup screen) {
        super();
    }

    public final void run() {
        GameScreen.closeDialog();
    }
}
