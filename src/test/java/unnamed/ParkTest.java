/*
 * Plays the city map and the park against a server where the game logs in as one player and a Peer
 * connection acts as another, sending and awaiting numbered message kinds. Payloads are built with
 * bytes and read back field by field, in the order they were written. Tests create accounts with
 * player, put the peer into a zone with peerIn or besideMe, and drive the game with keys. Waits on
 * game state keep keys and reads in step with the game loop, and a test that changes
 * ParkService.capacity restores it in finally.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import server.Account;
import main.GameMidlet;
import main.GameScreen;
import main.Peer;
import main.Play;

/** The city map and the park against the stand-in server: the game is one player, a Peer the other. */
public class ParkTest {
    /**
     * Writes each value through DataOutputStream according to its boxed type. A Byte takes 1 byte,
     * a Short 2 big-endian bytes, an Integer 4 and a Boolean 1; anything else is cast to String
     * and written as modified UTF-8 after a 2-byte length. bytes((byte) 11, (short) 300) gives 11,
     * 1, 44. Callers must cast, because a plain int literal boxes to Integer and takes four bytes;
     * a value of any other type fails the String cast.
     */
    private static byte[] bytes(Object... values) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        for (Object v : values) {
            if (v instanceof Byte) {
                data.writeByte((Byte) v);
            } else if (v instanceof Short) {
                data.writeShort((Short) v);
            } else if (v instanceof Integer) {
                data.writeInt((Integer) v);
            } else if (v instanceof Boolean) {
                data.writeBoolean((Boolean) v);
            } else {
                data.writeUTF((String) v);
            }
        }
        return out.toByteArray();
    }

    /** A player with a character of this gender (1 male, 2 female) wearing the catalogue's parts for it. */
    private static String player(String name, int gender) throws Exception {
        Play.start();
        // An existing account is returned unchanged, so a name used earlier in the run keeps its
        // gender and items even if a different gender is passed.
        Account account = Play.server.findAccount(name);
        if (account == null) {
            account = Play.server.addAccount(name, "pw" + name);
            account.type = gender;
            account.items = gender == 1 ? new short[] {1, 13, 24, 4, 15} : new short[] {3, 22, 26, 4, 17};
        }
        return name;
    }

    /** The peer switches to the park service and joins this zone (any place). */
    private static Peer peerIn(String name, int zone, int x, int y) throws Exception {
        // peerIn always logs the peer in with gender 2, whatever name it is given.
        Peer peer = Peer.login(player(name, 2));
        peer.send(-1, new byte[] {9});
        peer.await(-1);
        // Kind 50 carries the zone, a byte -1 and the position. Kind 54 then sends the same
        // position followed by a 0 byte, and the helper does not await a reply to it.
        peer.send(50, bytes((byte) zone, (byte) -1, (short) x, (short) y));
        peer.await(50);
        peer.send(54, bytes((short) x, (short) y, (byte) 0));
        return peer;
    }

    @Test
    public void walksInTheParkAndSeesOthersArriveMoveAndLeave() throws Exception {
        Play.login(player("walker", 1));
        Play.enterPark(1);
        Character me = GameMidlet.player;
        // Positions are map pixels on 24-pixel tiles, so 5 * 24 + 12 = 132 is the middle of tile
        // column 5; walkTo and the loop below divide mapX by 24 in the same way.
        Peer peer = peerIn("watcher", 11, 5 * 24 + 12, 4 * 24 + 12);
        // The peer's character must both be among FarmMap.actors and not be hidden before the game
        // counts it as seen.
        Play.waitFor("the other player", () -> Character.findById(FarmMap.actors, peer.account.id) != null
                && !Character.findById(FarmMap.actors, peer.account.id).hidden);
        int x = me.mapX;
        Play.walkTo(me.mapX / 24 + 3, me.mapY / 24);
        assertTrue(me.mapX > x);
        // Reads the peer's kind-54 messages until one reports an x beyond the starting one. Each
        // must begin with the player's id, followed by the x. Starting the counter at x makes the
        // loop read at least one message.
        for (int sent = x; sent <= x; ) {
            Peer.Message move = peer.await(54);
            assertEquals(me.amount, move.data.readInt());
            sent = move.data.readShort();
        }
        // The peer walks to x = 8 * 24 = 192, and the game moves its character until mapX reaches
        // that value.
        peer.send(54, bytes((short) (8 * 24), (short) (4 * 24 + 12), (byte) 0));
        Character other = Character.findById(FarmMap.actors, peer.account.id);
        Play.waitFor("the other player to walk", () -> other.mapX == 8 * 24);
        // Closing the peer's connection is enough for the game to remove its character from the
        // actors.
        peer.close();
        Play.waitFor("the other player to leave", () -> Character.findById(FarmMap.actors, peer.account.id) == null);
    }

    @Test
    public void theBusStopTheInfoBoardAndThoatLeadWhereTheySay() throws Exception {
        Play.login(player("rider", 1));
        Play.enterPark(1);
        Play.key(Play.DOWN);
        // After DOWN, walking down to row 7 in the current column reaches the bus stop, which
        // leads back to the city map.
        Play.walkTo(GameMidlet.player.mapX / 24, 7);
        Play.waitFor("the city map", () -> GameScreen.currentScene instanceof CityMapScreen && GameScreen.activeDialog == null);
        Play.enterPark(1);
        Play.walkTo(2, 3);
        // Stepping from (2, 3) up to (2, 2) reaches the info board, which shows the description of
        // the first entry in ImageBank.itemInfos.
        Play.walkTo(2, 2);
        assertEquals(((InfoBoard) ImageBank.itemInfos.elementAt(0)).description, Play.message());
        Play.key(Play.FIRE);
        Play.waitFor("OK to close the board", () -> GameScreen.activeDialog == null && GameScreen.currentScene == GameScreen.parkScreen);
        Play.key(Play.SOFT_RIGHT);
        Play.choose("Cài đặt");
        Play.waitFor("the settings", () -> GameScreen.currentScene instanceof SettingsScreen);
        // FIRE in the settings returns to the park without changes, before "Thoát" is tried from
        // the same menu.
        Play.key(Play.FIRE);
        Play.waitFor("the park", () -> GameScreen.currentScene == GameScreen.parkScreen);
        Play.key(Play.SOFT_RIGHT);
        Play.choose("Thoát");
        Play.waitFor("the city map", () -> GameScreen.currentScene instanceof CityMapScreen && GameScreen.activeDialog == null);
    }

    @Test
    public void theSignPostListsThePlacesAndAFullOneIsRefused() throws Exception {
        Play.login(player("picker", 1));
        Play.enterPark(1);
        // With capacity 1, a single player fills a place. The peer joins place 3 of zone 11
        // through the second byte, so that place is full.
        server.ParkService.capacity = 1;
        try {
            Peer peer = Peer.login(player("crowd", 2));
            peer.send(-1, new byte[] {9});
            peer.await(-1);
            peer.send(50, bytes((byte) 11, (byte) 3, (short) 0, (short) 0));
            peer.await(50);
            Play.walkTo(20, 2);
            Play.waitFor("the place list", () -> GameScreen.currentScene instanceof AreaMenu && GameScreen.activeDialog == null);
            // From place 1, two RIGHTs select place 3, and FIRE is refused with "Khu vực đã đầy.".
            // After the box closes, LEFT selects place 2, which has room.
            Play.key(Play.RIGHT);
            Play.key(Play.RIGHT);
            Play.key(Play.FIRE);
            assertEquals("Khu vực đã đầy.", Play.message());
            Play.key(Play.FIRE);
            Play.key(Play.LEFT);
            Play.key(Play.FIRE);
            Play.waitFor("place 2", () -> ParkScreen.slotId == 2 && GameScreen.currentScene == GameScreen.parkScreen
                    && GameScreen.activeDialog == null);
            peer.close();
        } finally {
            // Puts the capacity back even if an assertion fails, because the other tests expect
            // places with room.
            server.ParkService.capacity = 20;
        }
    }

    @Test
    public void chatShowsABubbleOverTheSpeakerAndShortcutsPlayEmotions() throws Exception {
        Play.login(player("talker", 1));
        Play.enterPark(1);
        Peer peer = peerIn("listener", 11, 100, 100);
        // The shortcut "*c" reaches the peer as kind 57 with value 106 and sets the player's
        // emotion to 6. A peer's 107 likewise becomes emotion 7 below.
        Play.type("*c");
        Play.key(Play.FIRE);
        assertEquals(GameMidlet.player.amount, nextValue(peer, 57, 106));
        peer.send(55, bytes("chao ban"));
        // The server sends the peer's own chat back to it, with the peer's id first.
        assertEquals(peer.account.id, peer.await(55).data.readInt());
        Play.waitFor("the other's bubble", () -> bubbleOf(peer.account.id) != null);
        // The player's chat goes out only once more than 2000 ms have passed since
        // ChatPanel.lastTime, so the wait comes before the second message is typed.
        Play.waitFor("the chat's 2 s pause", () -> System.currentTimeMillis() - ChatPanel.getInstance().lastTime > 2000);
        Play.type("xin chao");
        Play.key(Play.FIRE);
        Peer.Message chat = peer.await(55);
        assertEquals(GameMidlet.player.amount, chat.data.readInt());
        assertEquals("xin chao", chat.data.readUTF());
        Play.waitFor("my bubble", () -> bubbleOf(GameMidlet.player.amount) != null);
        assertEquals(6, GameMidlet.player.emotion);
        peer.close();
    }

    /**
     * Returns the first ChatBubble in GameScreen.updatables whose owner has this id, or null when
     * no such bubble is showing.
     */
    private static ChatBubble bubbleOf(int id) {
        for (int i = 0; i < GameScreen.updatables.size(); i++) {
            Object o = GameScreen.updatables.elementAt(i);
            if (o instanceof ChatBubble && ((ChatBubble) o).owner.amount == id) {
                return (ChatBubble) o;
            }
        }
        return null;
    }

    /** Reads the peer's messages of this kind ([int player][byte value]) until one with this value; returns its player. */
    private static int nextValue(Peer peer, int kind, int value) throws Exception {
        while (true) {
            Peer.Message m = peer.await(kind);
            int id = m.data.readInt();
            if (m.data.readByte() == value) {
                return id;
            }
        }
    }

    @Test
    public void posesAndEmotionsAreSeenByTheOthers() throws Exception {
        Play.login(player("dancer", 1));
        Play.enterPark(1);
        Peer peer = peerIn("audience", 11, 100, 100);
        Play.key(Play.SOFT_LEFT);
        Play.chooseOnWheel("Hành động");
        Play.chooseOnWheel(OptionLists.poseNames[1]);
        // The second pose name reaches the peer as kind 57 with value 4 and sets the player's
        // moveState to 4.
        assertEquals(GameMidlet.player.amount, nextValue(peer, 57, 4));
        assertEquals(4, GameMidlet.player.moveState);
        Play.key(Play.SOFT_LEFT);
        Play.chooseOnWheel("Cảm xúc");
        // ItemMenu keeps its items private, so they are read by reflection. The wait ends once the
        // wheel's first item is an IconButton, which shows that the emotion wheel has replaced the
        // action wheel.
        Field items = Play.field(ItemMenu.class, "items");
        Play.waitFor("the emotion wheel", () -> ((Vector) items.get(GameScreen.itemMenu)).elementAt(0) instanceof IconButton);
        Vector wheel = (Vector) items.get(GameScreen.itemMenu);
        // Each wheel item is drawn on an off-screen image of screen size, so that drawing the
        // icons is run as well.
        Graphics g = Image.createImage(GameScreen.screenWidth, GameScreen.screenHeight).getGraphics();
        for (int i = 0; i < wheel.size(); i++) {
            ((MenuItem) wheel.elementAt(i)).draw(g, GameScreen.centerX, GameScreen.centerY); // the icon on its background
        }
        Play.chooseOnWheel("2");
        // The angles are read after choosing. Slot i must sit 60 * i degrees past slot 0, modulo
        // 360: with angles[0] at 350 and angles[1] at 50, (50 - 350 - 60) % 360 is 0.
        short[] angles = (short[]) Play.field(ItemMenu.class, "angles").get(GameScreen.itemMenu);
        for (int i = 1; i < angles.length; i++) {
            assertEquals(0, (angles[i] - angles[0] - 60 * i) % 360); // turned back past 0, the slots stay evenly spaced
        }
        assertEquals(GameMidlet.player.amount, nextValue(peer, 57, 106));
        // The peer sends only the value 107; the game applies it to the peer's character as
        // emotion 7.
        peer.send(57, new byte[] {107});
        Play.waitFor("the other's emotion", () -> Character.findById(FarmMap.actors, peer.account.id).emotion == 7);
        peer.close();
    }

    /** The peer stands where the player is, so that it is the player in focus. */
    private static Peer besideMe(String name, int gender) throws Exception {
        Peer peer = Peer.login(player(name, gender));
        peer.send(-1, new byte[] {9});
        peer.await(-1);
        peer.send(50, bytes((byte) 11, (byte) -1, (short) 0, (short) 0));
        peer.await(50);
        peer.send(54, bytes((short) GameMidlet.player.mapX, (short) GameMidlet.player.mapY, (byte) 0));
        Play.waitFor("the player in focus", () -> ParkScreen.selectedPlayer != null && ParkScreen.selectedPlayer.amount == peer.account.id
                && !ParkScreen.selectedPlayer.hidden);
        return peer;
    }

    @Test
    public void thePlayerMenuKissesRefusesAHungryFightAndShowsInfo() throws Exception {
        player("romeo", 1);
        // With fed at 0 the player counts as hungry, which is why "Đánh nhau" is refused with the
        // hunger message.
        Play.server.findAccount("romeo").fed = 0;
        Play.login("romeo");
        Play.enterPark(1);
        Peer peer = besideMe("juliet", 2);
        Play.key(Play.SOFT_RIGHT);
        Play.chooseOnWheel("Đánh nhau");
        assertEquals("Bạn đang đói bụng. Hãy đi kiếm gì ăn đi.", Play.message());
        Play.key(Play.FIRE);
        Play.key(Play.SOFT_RIGHT);
        Play.chooseOnWheel("Hôn");
        // The kiss reaches the peer as kind 59, carrying the player's id, the peer's id and the
        // short 101.
        Peer.Message kiss = peer.await(59);
        assertEquals(GameMidlet.player.amount, kiss.data.readInt());
        assertEquals(peer.account.id, kiss.data.readInt());
        assertEquals(101, kiss.data.readShort());
        // The player's actionState is 11 during the kiss and returns to 0 when it ends.
        Play.waitFor("the kiss", () -> GameMidlet.player.actionState == 11);
        Play.waitFor("the kiss to end", () -> GameMidlet.player.actionState == 0);
        Character other = Character.findById(FarmMap.actors, peer.account.id);
        Play.waitFor("both faces after the kiss", () -> face(GameMidlet.player) == 12 && face(other) == 12);
        // The peer answers with kind 59, carrying the player's id and 100. Both faces then change
        // from part 12 to part 20.
        peer.send(59, bytes(GameMidlet.player.amount, (short) 100));
        Play.waitFor("both faces after the fight", () -> face(GameMidlet.player) == 20 && face(other) == 20);
        Play.key(Play.SOFT_RIGHT);
        Play.chooseOnWheel("Xem thông tin");
        Play.waitFor("the other's profile", () -> GameScreen.currentScene instanceof ItemShopScreen && GameScreen.activeDialog == null);
        // pageTitles is static, so reflection reads it with a null target; the first page title is
        // "Bản thân".
        assertEquals("Bản thân", ((String[]) Play.field(ItemShopScreen.class, "pageTitles").get(null))[0]);
        Play.key(Play.SOFT_RIGHT);
        peer.close();
    }

    /** The part worn in the face slot, or -1. */
    private static int face(Character who) {
        // Looks up the holder for slot 40 among the character's items; with no holder there, the
        // result is -1.
        ShortHolder holder = ImageBank.findHolder(40, who.items);
        return holder == null ? -1 : holder.value;
    }

    @Test
    public void aFriendRequestIsAcceptedAndTheFriendIsListed() throws Exception {
        Play.login(player("anh", 1));
        Play.enterPark(1);
        Peer peer = besideMe("em", 2);
        Play.key(Play.SOFT_RIGHT);
        Play.chooseOnWheel("Kết bạn");
        // The request reaches the peer as kind -21, carrying the player's id and name.
        Peer.Message request = peer.await(-21);
        assertEquals(GameMidlet.player.amount, request.data.readInt());
        assertEquals("anh", request.data.readUTF());
        Play.key(Play.FIRE);
        // The peer answers with kind -19, carrying the player's id and true. The game then reports
        // the acceptance, and a second request is refused because the peer is already a friend.
        peer.send(-19, bytes(GameMidlet.player.amount, true));
        Play.waitFor("the answer", () -> Play.message().equals("em đã chấp nhận lời mời kết bạn."));
        Play.key(Play.FIRE);
        Play.key(Play.SOFT_RIGHT);
        Play.chooseOnWheel("Kết bạn");
        assertEquals("Người này đã là bạn của bạn.", Play.message());
        Play.key(Play.FIRE);
        Play.key(Play.SOFT_LEFT);
        Play.chooseOnWheel("Bạn bè");
        Play.waitFor("the friend list", () -> GameScreen.currentScene instanceof PlayerListScreen);
        // The friend list loaded for PlayerListScreen must contain the peer's id.
        assertNotNull(Character.findById(PlayerListScreen.friends, peer.account.id));
        peer.close();
    }

    @Test
    public void privateMessagesAndAFriendRequestReachTheMessageCentre() throws Exception {
        Play.login(player("thu", 2));
        Play.enterPark(1);
        Peer peer = besideMe("tin", 1);
        // A private message on kind -6 and a friend request on kind -21 each count as one unread
        // notice, so two are expected, with NoticeScreen added to the updatables.
        peer.send(-6, bytes(GameMidlet.player.amount, "chao thu"));
        peer.send(-21, bytes(GameMidlet.player.amount));
        Play.waitFor("two unread notices", () -> NoticeScreen.getInstance().unread == 2
                && GameScreen.updatables.contains(NoticeScreen.getInstance()));
        Play.key(Play.SOFT_RIGHT);
        Play.chooseOnWheel("Nhắn tin riêng");
        ChatScreen chat = ChatScreen.getInstance();
        Play.waitFor("the message centre", () -> GameScreen.currentScene == chat);
        // Opening the message centre clears the unread count and selects the tab of the peer who
        // wrote.
        assertEquals(0, NoticeScreen.getInstance().unread);
        assertEquals(peer.account.id, chat.getTab(chat.selected).partnerId);
        Play.type("hi");
        Play.key(Play.FIRE);
        // The reply reaches the peer as kind -6, carrying the player's id, the player's name and
        // the text.
        Peer.Message message = peer.await(-6);
        assertEquals(GameMidlet.player.amount, message.data.readInt());
        assertEquals("thu", message.data.readUTF());
        assertEquals("hi", message.data.readUTF());
        // RIGHT moves through the tabs until the one with partnerId -2, titled "Kết bạn". The
        // count of tabs bounds the presses, so a missing tab ends the loop and the title check
        // then fails.
        for (int i = 0; i < chat.tabs.size() && chat.getTab(chat.selected).partnerId != -2; i++) {
            Play.key(Play.RIGHT);
        }
        assertEquals("Kết bạn", chat.getTab(chat.selected).title);
        Play.key(Play.FIRE);
        Peer.Message answer = peer.await(-19);
        assertEquals(GameMidlet.player.amount, answer.data.readInt());
        // The string between the id and the answer is read only to reach the boolean after it.
        answer.data.readUTF();
        assertTrue(answer.data.readBoolean());
        peer.close();
    }

    @Test
    public void theProfileShowsStatsAndEquipmentAndDropsAnItem() throws Exception {
        player("owner", 1);
        Account account = Play.server.findAccount("owner");
        // The sixth item, 121, is beyond the five parts the character wears, and it is the one the
        // profile offers to drop.
        account.items = new short[] {1, 13, 24, 4, 15, 121};
        Play.login("owner");
        Play.enterPark(1);
        Play.key(Play.SOFT_LEFT);
        Play.chooseOnWheel("Bản thân");
        Play.waitFor("the profile", () -> GameScreen.currentScene instanceof ItemShopScreen);
        Play.key(Play.RIGHT);
        Play.key(Play.RIGHT);
        // Two RIGHTs reach page 2, where nothing is selected yet and the centre command is empty.
        // Up to four more RIGHTs then look for an item whose command is "Bỏ".
        assertEquals(2, ItemShopScreen.index);
        assertEquals("", ItemShopScreen.getInstance().centerCommand.label);
        for (int i = 0; i < 4 && !ItemShopScreen.getInstance().centerCommand.label.equals("Bỏ"); i++) {
            Play.key(Play.RIGHT);
        }
        assertEquals("Bỏ", ItemShopScreen.getInstance().centerCommand.label);
        Play.key(Play.FIRE);
        assertTrue(Play.message().startsWith("Bạn co muốn bỏ"));
        Play.key(Play.FIRE);
        // The drop is complete when the server's list is back to five items; the game's own list
        // must then also hold five.
        Play.waitFor("the server to take the item off", () -> account.items.length == 5);
        assertEquals(5, GameMidlet.player.items.size());
        Play.key(Play.SOFT_RIGHT);
    }

    @Test
    public void theFoodStallFeedsThePlayerUntilFull() throws Exception {
        player("eater", 1);
        // fed is moved back by five hunger periods in milliseconds, so the player enters the park
        // with health below 100.
        Play.server.findAccount("eater").fed -= 5 * server.ParkService.HUNGER_SECONDS * 1000L;
        Play.login("eater");
        Play.enterPark(1);
        assertTrue(GameMidlet.playerStats.health < 100);
        int money = GameMidlet.player.getMoney();
        Play.walkTo(4, 1);
        // Stepping from (4, 1) up to (4, 0) reaches the food stall, which opens as an item shop
        // screen.
        Play.walkTo(4, 0);
        Play.waitFor("the stall", () -> GameScreen.currentScene instanceof ItemShopScreen);
        Play.key(Play.FIRE);
        assertEquals("Bạn có muốn mua không?", Play.message());
        Play.key(Play.FIRE);
        Play.waitFor("the meal", () -> GameMidlet.playerStats.health == 100 && GameScreen.activeDialog == null);
        // The meal restores health to 100 and costs exactly 500.
        assertEquals(money - 500, GameMidlet.player.getMoney());
        Play.key(Play.FIRE);
        Play.key(Play.FIRE);
        // Trying to buy again at full health is refused with "Đừng ăn nhiều quá.".
        assertEquals("Đừng ăn nhiều quá.", Play.message());
        Play.key(Play.FIRE);
        Play.key(Play.SOFT_RIGHT);
    }
}
