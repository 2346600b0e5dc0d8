package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import main.GameMidlet;

final class UpdateCheckTask implements Action {

    UpdateCheckTask(LoginScreen screen) {
    }

    public final void run() {
        try {
            ((MIDlet) GameMidlet.instance).platformRequest("http://wap.game.example?info=checkupdate&game=3&version=1.3.5&provider=0");
            ((MIDlet) GameMidlet.instance).notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
