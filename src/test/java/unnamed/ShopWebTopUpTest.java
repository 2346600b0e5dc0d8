/*
 * Walks to the park's ATM, picks the web top-up option and confirms leaving the game. With
 * System.out captured, it then waits until MIDletBridge no longer reports GameMidlet.instance as
 * the current MIDlet. It also waits until the top-up link naming the login appears in the printed
 * output. The console is restored in a finally block even if a wait fails.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.microemu.MIDletBridge;

import main.GameMidlet;
import main.GameScreen;
import main.Play;

/** The web top-up quits the game (notifyDestroyed), so it runs in a JVM of its own. */
public class ShopWebTopUpTest {
    @Test
    public void webTopUpOpensItsLinkAndQuits() throws Exception {
        Play.login("payer2");
        Play.enterPark(0);
        Play.walkTo(8, 1);
        Play.walkTo(8, 0); // the ATM
        Play.waitFor("the top-up list", () -> GameScreen.currentScene instanceof DepositScreen && GameScreen.activeDialog == null);
        Play.key(Play.DOWN); // the web option
        Play.key(Play.SOFT_LEFT);
        Play.waitFor("the question", () -> Play.message().equals("Bạn có muốn thoát game để vào mục này không?"));
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Play.key(Play.FIRE);
            Play.waitFor("the game to quit", () -> MIDletBridge.getCurrentMIDlet() != GameMidlet.instance);
            Play.waitFor("the link to open", () -> printed.toString("UTF-8").contains("http://localhost/napxu?user=payer2"));
        } finally {
            System.setOut(console);
        }
    }
}
