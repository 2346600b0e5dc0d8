/*
 * Follows the registration path from the login menu up to the terms question and answers it with
 * the other button, which ends the MIDlet and makes the emulator ask to open the terms page. Each
 * wait checks a visible state first, so that no key is sent before the screen meant to take it is
 * showing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import main.GameMidlet;
import main.GameScreen;
import main.Play;

/** Register → "Xem điều khoản" opens the terms page and quits the game (own class: the MIDlet ends). */
public class LoginTermsTest {
    @Test
    public void termsOpenThePageAndQuit() throws Exception {
        Play.start();
        Vector<String> said = new Vector<String>();
        Message.addListener((level, title, text, error) -> said.addElement(text));
        assertSame(GameMidlet.instance, MIDletBridge.getCurrentMIDlet());
        Play.key(Play.SOFT_LEFT);
        Play.waitFor("the menu", () -> GameScreen.itemMenu.active);
        // The register entry is picked by the label the login screen itself holds, so its wording
        // can change without breaking the test.
        Play.choose(GameScreen.loginScreen.registerItem.label);
        Play.waitFor("the prompt", () -> GameScreen.activeDialog == GameScreen.messageDialog);
        // The typed name fills the prompt, and FIRE submits it, which brings up the terms
        // question.
        Play.type("reader");
        Play.key(Play.FIRE);
        Play.waitFor("the terms", () -> Play.message().startsWith("Bạn phải chấp nhận"));
        // In the registration test in LoginTest, FIRE alone accepts the terms; pressing LEFT first
        // moves to the choice that opens the page instead.
        Play.key(Play.LEFT);
        Play.key(Play.FIRE);
        Play.waitFor("the game to quit", () -> MIDletBridge.getCurrentMIDlet() != GameMidlet.instance);
        Play.waitFor("the page", () -> said.size() > 0);
        assertEquals("MIDlet requests that the device handle the following URL: http://studio.example/dieukhoan.htm", said.firstElement());
    }
}
