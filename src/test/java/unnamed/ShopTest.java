/*
 * Drives the game client by key presses through the park's shops, the gift shop opened on another
 * player, and the ATMs. Each test then checks both what the client shows and the server's Account
 * fields. The helpers walk the player by holding arrow keys and polling its pixel position. Every
 * step waits on static client state, such as currentScene, activeDialog, mapIndex and serviceId,
 * before pressing the next key, because the server's replies arrive asynchronously. Tests log in
 * and enter the park before using the walking helpers. The balances they assert imply that a login
 * account starts with 10000 xu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import main.GameMidlet;
import main.GameScreen;
import main.Peer;
import main.Play;
import server.Account;

public class ShopTest {
    /** Through the park door of this column of Khu giải trí into its shop (service 8). */
    private static void enterShop(int col, int kind) throws Exception {
        // Row 1 of this column is the cell below the door, and stepping up to row 0 goes through
        // it.
        Play.walkTo(col, 1);
        Play.walkTo(col, 0);
        // The shop's map is 14 plus kind, so kinds 1, 2 and 3 give maps 15, 16 and 17. The wait
        // also requires the server to have switched to service 8 with no dialog open.
        Play.waitFor("the shop", () -> GameScreen.currentScene instanceof ShopScreen && FarmMap.mapIndex == 14 + kind
                && GameScreen.activeDialog == null && GameMidlet.serviceId == 8);
    }

    /** Holds an arrow key until the player stands on this row (or column), stops, or the scene changes or asks. */
    private static void walk(int code, int goal, boolean across) throws Exception {
        Character me = GameMidlet.player;
        Object scene = GameScreen.currentScene;
        Play.hold(code, true);
        int last = -1;
        // The loop gives up after 800 ms without movement. Every change of position restarts that
        // timer, so a wall or a stopped walk ends the hold instead of looping forever.
        for (long still = System.currentTimeMillis(); System.currentTimeMillis() - still < 800; Thread.sleep(20)) {
            int pos = across ? me.mapX : me.mapY;
            // A cell is 24 pixels wide, and the player has arrived when on the goal cell within 6
            // pixels of its centre. For goal 4, x = 100 gives 100 % 24 = 4, which is 8 from 12, so
            // the walk goes on. At x = 106 the remainder is 10, 2 from 12, so it stops.
            if (pos / 24 == goal && Math.abs(pos % 24 - 12) < 6 || GameScreen.currentScene != scene || GameScreen.activeDialog != null) {
                break;
            }
            if (pos != last) {
                last = pos;
                still = System.currentTimeMillis();
            }
        }
        Play.hold(code, false);
        // The pause lets the last step settle before the next walk reads the position.
        Thread.sleep(100);
    }

    /** Up to the counter: the grid of the shop's goods opens. */
    private static void toCounter() throws Exception {
        // Column 4 and then row 2 of the shop map bring the player to the counter.
        walk(Play.LEFT, 4, true);
        walk(Play.UP, 2, false);
        Play.waitFor("the goods", () -> GameScreen.currentScene instanceof ItemShopScreen);
    }

    private static short worn(Character who, int slot) {
        // Looks up the part worn in this slot among the character's items; -1 means nothing is
        // worn there.
        ShortHolder holder = ImageBank.findHolder(slot, who.items);
        return holder == null ? -1 : holder.value;
    }

    /** Down to the shop's door and out: back in the park (service 9) beside the shop's door. */
    private static void leaveShop() throws Exception {
        // Row 10 is the door row. Reaching it makes the client ask whether to leave, and FIRE
        // confirms.
        walk(Play.DOWN, 10, false);
        Play.waitFor("the question", () -> Play.message().equals("Bạn có muốn thoát không ?"));
        Play.key(Play.FIRE);
        // The park means map 9 under service 9, whereas a shop runs under service 8.
        Play.waitFor("the park", () -> GameScreen.currentScene == GameScreen.parkScreen && FarmMap.mapIndex == 9
                && GameMidlet.serviceId == 9 && GameScreen.activeDialog == null);
    }

    @Test
    public void buysClothesWithXuAndLeavesToThePark() throws Exception {
        Account account = Play.login("shopper1");
        Play.enterPark(0);
        enterShop(12, 1);
        toCounter();
        Play.key(Play.FIRE); // the first cell (the cheapest, pants 103): try it on
        Play.waitFor("the try-on", () -> ItemShopScreen.selectedIndex != -1);
        Play.key(Play.FIRE); // buy it: xu or lượng
        Play.waitFor("the question", () -> Play.message().equals("Bạn muốn mua vật này bằng gì?"));
        Play.key(Play.FIRE); // xu
        // Slot 10 holds the pants, so the purchase is done once 103 is worn there.
        Play.waitFor("the purchase", () -> worn(GameMidlet.player, 10) == 103);
        // 10000 less the price of 103 leaves 8500, and the server's account must agree with the
        // client.
        assertEquals(8500, GameMidlet.player.getMoney());
        assertEquals(8500, account.xu);
        // The bought part becomes the first entry of the account's items.
        assertEquals(103, account.items[0]);
        Play.key(Play.SOFT_RIGHT); // out of the try-on
        Play.key(Play.SOFT_RIGHT); // out of the goods
        Play.waitFor("the shop", () -> GameScreen.currentScene instanceof ShopScreen);
        leaveShop();
        // The test expects ParkScreen.pendingArea to be back at -1 once the park shows.
        assertEquals(-1, ParkScreen.pendingArea);
        assertEquals(103, worn(GameMidlet.player, 10));
    }

    @Test
    public void salonPutsTheChosenHairOn() throws Exception {
        Account account = Play.login("shopper2");
        Play.enterPark(0);
        // Kind 2 at column 17 is the salon. Its counter offers a choice with a centre command
        // rather than a goods grid, so the test walks directly instead of calling toCounter.
        enterShop(17, 2);
        walk(Play.LEFT, 4, true);
        walk(Play.UP, 2, false);
        Play.waitFor("the salon", () -> GameScreen.currentScene instanceof ShopScreen
                && ShopScreen.getInstance().centerCommand != null);
        Play.key(Play.FIRE); // "Chọn": the hair shown (111, xu only)
        Play.waitFor("the question", () -> Play.message().equals("Bạn có muốn mua không?"));
        Play.key(Play.FIRE);
        // Slot 50 holds the hair, and 10000 less 1000 leaves 9000.
        Play.waitFor("the new hair", () -> worn(GameMidlet.player, 50) == 111);
        assertEquals(9000, GameMidlet.player.getMoney());
        assertEquals(9000, account.xu);
        Play.key(Play.FIRE); // "Chọn" again: worn already
        Play.waitFor("the refusal", () -> Play.message().equals("Bạn đang sử dụng loại này."));
        Play.key(Play.FIRE);
        Play.key(Play.SOFT_RIGHT); // "Đóng"
        // Closing the salon clears its centre command while ShopScreen stays current.
        Play.waitFor("the salon to close", () -> ShopScreen.getInstance().centerCommand == null);
    }

    @Test
    public void giftShopRefusesWhatTheMoneyDoesNotCover() throws Exception {
        Account account = Play.login("shopper3");
        Play.enterPark(0);
        // Kind 3 at column 22 is the gift shop.
        enterShop(22, 3);
        toCounter();
        Play.key(Play.FIRE); // the rose 122: 1000 xu or 2 lượng
        Play.key(Play.FIRE);
        Play.waitFor("the question", () -> Play.message().equals("Bạn muốn mua vật này bằng gì?"));
        // RIGHT moves the question's choice from xu to lượng.
        Play.key(Play.RIGHT);
        Play.key(Play.FIRE); // lượng: none yet
        Play.waitFor("the refusal", () -> Play.message().equals("Bạn không đủ tiền"));
        Play.key(Play.FIRE);
        // Slot 60 is where a gift is worn. Nothing went on there and no xu was taken.
        assertEquals(-1, worn(GameMidlet.player, 60));
        assertEquals(10000, account.xu);
        Play.key(Play.SOFT_RIGHT); // out of the try-on
        Play.key(Play.SOFT_RIGHT); // out of the goods
        // selectedIndex back at -1 shows that the try-on was left.
        Play.waitFor("the shop", () -> GameScreen.currentScene instanceof ShopScreen && ItemShopScreen.selectedIndex == -1);
    }
    /** Another player joins the game player's area beside it and is in focus; the gift shop opens for it. */
    private static Peer giftShopFor(String name) throws Exception {
        Character me = GameMidlet.player;
        // The other account is created on the server before its Peer logs in.
        Account other = Play.server.addAccount(name, "pw" + name);
        other.type = 2;
        other.items = new short[] {3, 7, 11, 13, 17}; // a character of the catalogue's parts
        Peer peer = Peer.login(name);
        // The peer sends message -1 with byte 9 and waits for the server's answer before placing
        // itself.
        peer.send(-1, new byte[] {9});
        peer.await(-1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeByte(9);
        data.writeByte(-1);
        // The peer stands 12 pixels to the right of the game's player at the same y, half a
        // 24-pixel cell, so the two are side by side.
        data.writeShort(me.mapX + 12);
        data.writeShort(me.mapY);
        peer.send(50, bytes.toByteArray());
        peer.await(50);
        // reset empties the buffer that data still writes into, so message 54 carries only its own
        // five bytes.
        bytes.reset();
        data.writeShort(me.mapX + 12);
        data.writeShort(me.mapY);
        data.writeByte(0);
        peer.send(54, bytes.toByteArray());
        // Focus means the selected player's amount equals the peer's account id and that player is
        // not hidden.
        Play.waitFor("the other player in focus", () -> ParkScreen.selectedPlayer != null
                && ParkScreen.selectedPlayer.amount == peer.account.id && !ParkScreen.selectedPlayer.hidden);
        // SOFT_RIGHT opens the wheel of actions on the player in focus.
        Play.key(Play.SOFT_RIGHT);
        Play.chooseOnWheel("Tặng quà");
        Play.waitFor("the gift shop", () -> GameScreen.currentScene instanceof ItemShopScreen);
        return peer;
    }

    @Test
    public void givesAGiftThatTheOtherPlayerSees() throws Exception {
        Account account = Play.login("giver1");
        Play.enterPark(0);
        Peer peer = giftShopFor("taker1");
        Play.key(Play.FIRE); // the rose 122: try it on the other player
        Play.waitFor("the try-on", () -> ItemShopScreen.selectedIndex != -1);
        Play.key(Play.FIRE);
        Play.waitFor("the question", () -> Play.message().equals("Bạn muốn mua vật này bằng gì?"));
        Play.key(Play.FIRE); // xu
        Peer.Message gift = peer.await(58);
        // Message 58 carries the giver id, then the taker id, then the item.
        assertEquals(account.id, gift.data.readInt());
        assertEquals(peer.account.id, gift.data.readInt());
        assertEquals(122, gift.data.readShort());
        // The gift follows the taker's five parts, at index 5.
        assertEquals(122, peer.account.items[5]);
        Play.waitFor("the giver's balance", () -> GameMidlet.player.getMoney() == 9000);
        // The taker as the game's client shows it, found by id among FarmMap.actors; it must wear
        // 122 in slot 60 as well.
        Character taker = Character.findById(FarmMap.actors, peer.account.id);
        Play.waitFor("the gift on the other player", () -> worn(taker, 60) == 122);
        peer.close();
    }

    @Test
    public void givesFallingFlowers() throws Exception {
        Account account = Play.login("giver2");
        Play.enterPark(0);
        Peer peer = giftShopFor("taker2");
        Play.key(Play.RIGHT);
        Play.key(Play.RIGHT); // the flowers cell after the two gifts
        Play.key(Play.FIRE);
        Play.waitFor("the question", () -> Play.message().equals("Bạn muốn tặng hoa rơi không ?"));
        Play.key(Play.FIRE);
        Peer.Message flowers = peer.await(59);
        assertEquals(account.id, flowers.data.readInt());
        assertEquals(peer.account.id, flowers.data.readInt());
        // Falling flowers carry item 0 in place of a part.
        assertEquals(0, flowers.data.readShort());
        // The flowers take the whole balance, leaving 0 on both client and server.
        Play.waitFor("the price taken", () -> GameMidlet.player.getMoney() == 0);
        assertEquals(0, account.xu);
        peer.close();
    }
    @Test
    public void fallingFlowersWithoutMoneyAreRefused() throws Exception {
        // The account is created with 0 xu before login, so the flowers, which took a full balance
        // in the test above, cannot be paid for.
        Play.start();
        Account account = Play.server.addAccount("giver3", "pwgiver3");
        account.type = 1;
        account.xu = 0;
        Play.login("giver3");
        Play.enterPark(0);
        Peer peer = giftShopFor("taker3");
        Play.key(Play.RIGHT);
        Play.key(Play.RIGHT);
        Play.key(Play.FIRE);
        Play.waitFor("the question", () -> Play.message().equals("Bạn muốn tặng hoa rơi không ?"));
        Play.key(Play.FIRE);
        Play.waitFor("the refusal", () -> Play.message().equals("Bạn không đủ tiền"));
        peer.close();
    }
    @Test
    public void topUpBySmsSendsItsSmsAndCreditsNothing() throws Exception {
        Account account = Play.login("payer1");
        Play.enterPark(0);
        Play.walkTo(8, 1);
        Play.walkTo(8, 0); // the ATM
        Play.waitFor("the top-up list", () -> GameScreen.currentScene instanceof DepositScreen && GameScreen.activeDialog == null);
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is replaced by a stream that records into printed and echoes each
        // println(String) line to the console. Only that overload is echoed; other prints are
        // recorded but not echoed.
        System.setOut(new PrintStream(printed, true, "UTF-8") {
            public void println(String line) {
                super.println(line);
                console.println(line);
            }
        });
        try {
            Play.key(Play.SOFT_LEFT); // "Nạp tiền" on the SMS option
            Play.waitFor("the SMS to be sent", () -> Play.message().startsWith("Đã nạp tiền xong."));
        } finally {
            // The console is restored even when the wait fails, so later output goes back to it.
            System.setOut(console);
        }
        // The SMS shows up as a printed line holding its number and a text with the login name.
        assertTrue(printed.toString("UTF-8").contains("SMS to 8785: NAP payer1"));
        Play.key(Play.FIRE);
        Play.key(Play.SOFT_RIGHT); // "Đóng"
        Play.waitFor("the park", () -> GameScreen.currentScene == GameScreen.parkScreen);
        Play.walkTo(8, 1);
        Play.walkTo(8, 0); // the ATM again: its list comes after the server has read the game's report
        Play.waitFor("the top-up list", () -> GameScreen.currentScene instanceof DepositScreen && GameScreen.activeDialog == null);
        // The SMS credits nothing: the balance is 10000 before and after, on both client and
        // server.
        assertEquals(10000, GameMidlet.player.getMoney());
        assertEquals(10000, account.xu);
    }
    @Test
    public void transfersBetweenTheMainAndTheFarmAccountWithinTheBalance() throws Exception {
        Account account = Play.login("saver1");
        Play.waitFor("the city map", () -> GameScreen.currentScene instanceof CityMapScreen && GameScreen.activeDialog == null);
        Play.key(Play.DOWN);
        Play.key(Play.FIRE); // "Nông trại": the farm village (a new farm account holds 1000)
        Play.waitFor("the farm village", () -> GameScreen.currentScene instanceof FarmScreen && FarmMap.mapIndex == 14
                && GameScreen.activeDialog == null);
        // From the village entry the walk goes up, right to column 22, then up twice into the ATM;
        // each walk stops on its row or column.
        walk(Play.UP, 1, false);
        walk(Play.RIGHT, 22, true);
        walk(Play.UP, 1, false);
        walk(Play.UP, 0, false); // the ATM of the village: the transfer tab
        Play.waitFor("the transfer list", () -> GameScreen.currentScene instanceof DepositScreen && GameScreen.activeDialog == null);
        assertEquals(1000, GameMidlet.player.getFarmMoney());
        Play.key(Play.SOFT_LEFT); // the first row: farm account to main account
        // 5000 is more than the farm's 1000, so the transfer is refused and nothing moves.
        Play.type("5000");
        Play.key(Play.FIRE);
        Play.waitFor("the refusal", () -> Play.message().equals("Bạn không đủ tiền"));
        Play.key(Play.FIRE);
        Play.key(Play.SOFT_LEFT);
        // 500 fits, so the farm goes from 1000 to 500 and the main account from 10000 to 10500,
        // checked on both client and server.
        Play.type("500");
        Play.key(Play.FIRE);
        Play.waitFor("the transfer", () -> Play.message().equals("Đã chuyển tiền thành công."));
        assertEquals(500, GameMidlet.player.getFarmMoney());
        assertEquals(10500, GameMidlet.player.getMoney());
        assertEquals(500, account.farm);
        assertEquals(10500, account.xu);
    }
}
