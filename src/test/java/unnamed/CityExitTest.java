/*
 * Logs in, presses the right soft key on the city map and checks the quit question while the game
 * is still the emulator's current MIDlet. It then confirms with FIRE and waits until the current
 * MIDlet is no longer the game.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

import main.GameMidlet;
import main.GameScreen;
import main.Play;

/** The city map's "Thoát", then "Có", quits the game (own class: the MIDlet ends). */
public class CityExitTest {
    @Test
    public void thoatOnTheCityMapAsksAndQuits() throws Exception {
        Play.login("leaver");
        Play.waitFor("the city map", () -> GameScreen.currentScene instanceof CityMapScreen && GameScreen.activeDialog == null);
        Play.key(Play.SOFT_RIGHT);
        Play.waitFor("the question", () -> Play.message().equals("Bạn có muốn thoát không ?"));
        assertSame(GameMidlet.instance, MIDletBridge.getCurrentMIDlet());
        Play.key(Play.FIRE);
        Play.waitFor("the game to quit", () -> MIDletBridge.getCurrentMIDlet() != GameMidlet.instance);
    }
}
