package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import main.GameMidlet;

final class ProfileLoginAction implements Action {
    private final Character player;

    ProfileLoginAction(final ProfileDetailsAction owner, final Character player) {
        super();
        this.player = player;
    }

    public final void run() {
        try {
            ((MIDlet) GameMidlet.instance).platformRequest("http://my.portal.example/view/login.php?username=" + this.player.name + "&nav=profile");
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
        ((MIDlet) GameMidlet.instance).notifyDestroyed();
    }
}
