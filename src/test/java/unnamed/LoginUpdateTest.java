/*
 * Chooses "Cập nhật game" from the login menu and checks that the game's MIDlet stops being
 * current. The emulator then receives one page request whose query names the game, its version and
 * the provider.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import main.GameMidlet;
import main.Play;

/** "Cập nhật game" opens the update page and quits the game (own class: the MIDlet ends). */
public class LoginUpdateTest {
    @Test
    public void updateOpensThePageAndQuits() throws Exception {
        Play.start();
        Vector<String> said = new Vector<String>();
        // The listener is added before the choice, so the notice raised while the game quits is
        // collected in said.
        Message.addListener((level, title, text, error) -> said.addElement(text));
        assertSame(GameMidlet.instance, MIDletBridge.getCurrentMIDlet());
        Play.key(Play.SOFT_LEFT);
        Play.choose("Cập nhật game");
        Play.waitFor("the game to quit", () -> MIDletBridge.getCurrentMIDlet() != GameMidlet.instance);
        Play.waitFor("the page", () -> said.size() > 0);
        assertEquals("MIDlet requests that the device handle the following URL: http://wap.game.example?info=checkupdate&game=3&version=1.3.5&provider=0", said.firstElement());
    }
}
