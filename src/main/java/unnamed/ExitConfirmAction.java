package unnamed;

import javax.microedition.midlet.MIDlet;

import main.GameMidlet;

final class ExitConfirmAction implements Action {
    ExitConfirmAction(final Object owner) {
        super();
    }

    public final void run() {
        ((MIDlet) GameMidlet.instance).notifyDestroyed();
    }
}
