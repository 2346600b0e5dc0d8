/*
 * Asks the platform to open a fixed web page and then ends the midlet. If the request throws, the
 * error is printed and the application keeps running.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

import main.GameMidlet;

final class FaqAction implements Action {
    FaqAction(final LoginScreen screen) {
        super();
    }

    public final void run() {
        try {
            GameMidlet.instance.platformRequest("http://wap.portal.example/faqs.php?provider=0");
            GameMidlet.instance.notifyDestroyed();
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }
}
