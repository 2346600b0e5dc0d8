/*
 * Ends the application by calling notifyDestroyed on the midlet. The constructor argument is
 * ignored.
 */
package unnamed;

import main.GameMidlet;

final class ExitConfirmAction implements Action {
    ExitConfirmAction(final Object owner) {
        super();
    }

    public final void run() {
        GameMidlet.instance.notifyDestroyed();
    }
}
