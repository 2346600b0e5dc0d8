/*
 * Action that asks the platform to open an update-check request for this game, then destroys the
 * MIDlet.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.GameMidlet;

final class UpdateCheckTask implements Action {

    UpdateCheckTask(LoginScreen screen) {
    }

    public final void run() {
        try {
            GameMidlet.instance.platformRequest("http://wap.game.example?info=checkupdate&game=3&version=1.3.5&provider=0");
            GameMidlet.instance.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
