package unnamed;

import javax.microedition.midlet.MIDletStateChangeException;

import main.GameMidlet;

final class ExitAction implements Action {
    ExitAction(CityMapScreen owner) {
    }

    @Override
	public final void run() {
        try {
            GameMidlet.instance.destroyApp(true);
        } catch (MIDletStateChangeException e) {
            e.printStackTrace();
        }
    }
}
