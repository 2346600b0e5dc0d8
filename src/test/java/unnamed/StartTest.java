/*
 * Starts the client, checks that the login screen is current and opens its menu with SOFT_LEFT. It
 * reads the menu's private items Vector by reflection and expects the register item first and the
 * "Thoát" label last. SOFT_RIGHT then closes the menu again.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

import main.GameScreen;
import main.Play;

public class StartTest {
    @Test
    public void startsOnTheLoginScreenAndItsMenuOpens() throws Exception {
        Play.start();
        assertSame(GameScreen.loginScreen, GameScreen.currentScene);
        Play.key(Play.SOFT_LEFT);
        Play.waitFor("the login menu", () -> GameScreen.itemMenu.active);
        Vector items = (Vector) Play.field(ItemMenu.class, "items").get(GameScreen.itemMenu);
        assertSame(GameScreen.loginScreen.registerItem, items.firstElement());
        assertEquals("Thoát", ((MenuItem) items.lastElement()).label);
        Play.key(Play.SOFT_RIGHT);
        Play.waitFor("the menu to close", () -> !GameScreen.itemMenu.active);
    }
}
