/*
 * Closes the open dialog; only when the city map is the current scene does it show a wait
 * indicator and request service 8.
 */
package unnamed;

import main.GameScreen;

final class AreaFullAction implements Action {
    AreaFullAction(final ParkScreen screen) {
        super();
    }

    public final void run() {
        GameScreen.closeDialog();
        if (GameScreen.currentScene == CityMapScreen.getInstance()) {
            GameScreen.showPleaseWait();
            NetworkSender.getInstance().requestService(8);
        }
    }
}
