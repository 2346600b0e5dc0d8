package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import main.GameMidlet;

final class FaqAction implements Action {
    FaqAction(final LoginScreen screen) {
        super();
    }

    public final void run() {
        try {
            ((MIDlet) GameMidlet.instance).platformRequest("http://wap.portal.example/faqs.php?provider=0");
            ((MIDlet) GameMidlet.instance).notifyDestroyed();
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
