/*
 * Menu action that shuts the application down through destroyApp(true), printing any exception
 * raised.
 */
package unnamed;

import main.GameMidlet;

final class ExitAction implements Action {
    ExitAction(CityMapScreen owner) {
    }

    @Override
	public final void run() {
        try {
            GameMidlet.instance.destroyApp(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
