/*
 * Chooses "Thoát" from the login screen's soft-left menu and checks that the question alone leaves
 * the running MIDlet current. Answering the question with FIRE makes another MIDlet current.
 * Play.start must come first, because every later key goes to the game it starts.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

import main.GameMidlet;
import main.Play;

/** "Thoát", then "Có", quits the game (own class: the MIDlet ends). */
public class LoginExitTest {
    @Test
    public void exitQuitsAfterTheQuestion() throws Exception {
        Play.start();
        assertSame(GameMidlet.instance, MIDletBridge.getCurrentMIDlet());
        Play.key(Play.SOFT_LEFT);
        Play.choose("Thoát");
        Play.waitFor("the question", () -> Play.message().equals("Bạn có chắc muốn thoát không?"));
        assertSame(GameMidlet.instance, MIDletBridge.getCurrentMIDlet());
        Play.key(Play.FIRE);
        Play.waitFor("the game to quit", () -> MIDletBridge.getCurrentMIDlet() != GameMidlet.instance);
    }
}
