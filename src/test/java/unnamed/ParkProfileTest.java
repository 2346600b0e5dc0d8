/*
 * Puts a second player into the park through a Peer connection before the game logs in, then opens
 * that player's info from the park. It checks that "Chi tiết" asks before quitting, and that FIRE
 * ends the MIDlet with a page request naming the peer's user. The peer has to be placed in the
 * zone first, so that the game finds it on entering and can focus it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import main.GameMidlet;
import main.GameScreen;
import main.Peer;
import main.Play;
import server.Account;

/** "Chi tiết" on the info of a player already in the area opens that player's profile page and quits the game (own class: the MIDlet ends). */
public class ParkProfileTest {
    @Test
    public void chiTietOpensTheOthersProfilePageAndQuits() throws Exception {
        Play.start();
        Account account = Play.server.addAccount("visitor", "pwvisitor");
        account.type = 1;
        // The two accounts get the item sets that ParkTest's player helper gives gender 1 and
        // gender 2. The game's account has type 1, so it logs in with an existing character.
        account.items = new short[] {1, 13, 24, 4, 15};
        Peer peer = Peer.login("resident");
        peer.account.items = new short[] {3, 22, 26, 4, 17};
        // The peer takes the same opening steps as ParkTest's peerIn: kind -1 with byte 9, then
        // kind 50 with zone 11. Each send is awaited before the next, so the peer is in the zone
        // before the game arrives.
        peer.send(-1, new byte[] {9});
        peer.await(-1);
        peer.send(50, new byte[] {11, -1, 0, 0, 0, 0});
        peer.await(50);
        Play.login("visitor");
        Play.enterPark(1);
        Character me = GameMidlet.player;
        // The peer moves onto the player's own map position, each coordinate sent as a high and a
        // low byte; an x of 300, for example, goes as 1 and 44. Standing on the player makes the
        // park focus the peer.
        peer.send(54, new byte[] {(byte) (me.mapX >> 8), (byte) me.mapX, (byte) (me.mapY >> 8), (byte) me.mapY, 0});
        Play.waitFor("the player in focus", () -> ParkScreen.selectedPlayer != null && ParkScreen.selectedPlayer.amount == peer.account.id);
        Play.key(Play.SOFT_RIGHT);
        Play.chooseOnWheel("Xem thông tin");
        // "Xem thông tin" on the focused player opens the item shop screen showing that player's
        // info; it must settle with no dialog before FIRE.
        Play.waitFor("the other's info", () -> GameScreen.currentScene instanceof ItemShopScreen && GameScreen.activeDialog == null);
        Play.waitFor("\"Chi tiết\"", () -> "Chi tiết".equals(ItemShopScreen.getInstance().centerCommand.label));
        Vector<String> said = new Vector<String>();
        // Added just before FIRE, so only notices from this choice are collected.
        Message.addListener((level, title, text, error) -> said.addElement(text));
        Play.key(Play.FIRE);
        Play.waitFor("the question", () -> Play.message().equals("Bạn có muốn thoát game để vào mục này không?"));
        Play.key(Play.FIRE);
        Play.waitFor("the game to quit", () -> MIDletBridge.getCurrentMIDlet() != GameMidlet.instance);
        Play.waitFor("the page", () -> said.size() > 0);
        assertEquals("MIDlet requests that the device handle the following URL: "
                + "http://my.portal.example/view/login.php?username=resident&nav=profile", said.firstElement());
    }
}
