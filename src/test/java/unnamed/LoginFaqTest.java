/*
 * Chooses the FAQ entry from the login menu and checks two effects: the game's MIDlet stops being
 * current, and the emulator reports one request to open a page, whose query names the provider.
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

/** "Câu hỏi thường gặp" opens the FAQ page and quits the game (own class: the MIDlet ends). */
public class LoginFaqTest {
    @Test
    public void faqOpensThePageAndQuits() throws Exception {
        Play.start();
        Vector<String> said = new Vector<String>();
        // The listener is added before the menu choice so the emulator's notice, raised as the
        // game quits, is caught; said keeps every text in the order it arrives.
        Message.addListener((level, title, text, error) -> said.addElement(text));
        assertSame(GameMidlet.instance, MIDletBridge.getCurrentMIDlet());
        Play.key(Play.SOFT_LEFT);
        Play.choose("Câu hỏi thường gặp");
        Play.waitFor("the game to quit", () -> MIDletBridge.getCurrentMIDlet() != GameMidlet.instance);
        Play.waitFor("the page", () -> said.size() > 0);
        // Only the first notice is compared, so any text that arrives after it does not affect the
        // result.
        assertEquals("MIDlet requests that the device handle the following URL: http://wap.portal.example/faqs.php?provider=0", said.firstElement());
    }
}
