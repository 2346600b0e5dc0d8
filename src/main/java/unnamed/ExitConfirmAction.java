package unnamed;

import javax.microedition.midlet.MIDlet;

import main.GameMidlet;

final class ExitConfirmAction implements Action {
    ExitConfirmAction(final ExitPromptAction prompt) {
        super();
    }

    public final void run() {
        ((MIDlet) GameMidlet.instance).notifyDestroyed();
    }
}
