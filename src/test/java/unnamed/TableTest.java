/*
 * Plays the client's table games by key presses against the server, with Peer connections acting
 * as the other players. The peers send numbered messages whose bodies data() builds and await the
 * server's answers. Helpers walk into the hall, pick a room and a table, and move the Caro, Cờ
 * tướng, Tiến lên and Phỏm cursors by reading private fields through Play.field. Each step waits
 * on static client state, such as GameTable.current, GameTable.playing and activeDialog, before
 * the next key, because replies arrive asynchronously. Tests set the static
 * server.TableService.nextDeal and turnSeconds before a game starts. player() must run before
 * login, since it calls Play.start and creates the account.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;

import main.GameMidlet;
import main.GameScreen;
import main.Peer;
import main.Play;

/** The game hall and its tables, played in the game against other players (Peers) on the stand-in server. */
public class TableTest {
    /**
     * These are counter numbers on the hall map, used by enterHall. They differ from the game
     * numbers a Peer sends in message 61.
     */
    static final int TIEN_LEN = 0, PHOM = 1, CO_TUONG = 2, CARO = 3;

    /** Into Khu giải trí, through the hall's door (the leftmost of the top row) and onto the hall's counter of this game
     *  (0 Tiến lên, 1 Phỏm, 2 Cờ tướng, 3 Caro: the counters of the hall map's third row, from the left). */
    static void enterHall(int counter) throws Exception {
        Play.enterPark(0);
        Play.walkTo(2, 1);
        Play.walkTo(2, 0);
        Play.waitFor("the hall", () -> GameScreen.currentScene == GameScreen.parkScreen && FarmMap.mapIndex == 10
                && GameMidlet.player.moveState == 0 && GameScreen.activeDialog == null);
        // below the counters between two of them, along their row, then up onto the counter
        Play.walkTo(8, 3);
        // The counters sit two columns apart from column 9: Tiến lên at 9, Phỏm at 11, Cờ tướng at
        // 13 and Caro at 15. Row 3 is below them and row 2 is on them.
        Play.walkTo(9 + 2 * counter, 3);
        Play.walkTo(9 + 2 * counter, 2);
        // The room list is read from RoomController's private rooms field and must hold at least
        // one room before keys go on.
        Play.waitFor("the room list", () -> GameScreen.currentScene instanceof RoomController
                && ((java.util.Vector) Play.field(RoomController.class, "rooms").get(RoomController.getInstance())).size() > 0
                && GameScreen.activeDialog == null);
    }

    /** From the room list: the room on this line, its tables, then the table with this number. */
    static void joinTable(int room, int table) throws Exception {
        // Rooms and tables are numbered from 1 with the cursor starting on the first, so room n
        // takes n - 1 DOWN presses and table n takes n - 1 RIGHT presses.
        for (int i = 1; i < room; i++) {
            Play.key(Play.DOWN);
        }
        Play.key(Play.FIRE);
        Play.waitFor("the table list", () -> GameScreen.currentScene instanceof TableScreen && GameScreen.activeDialog == null);
        for (int i = 1; i < table; i++) {
            Play.key(Play.RIGHT);
        }
        Play.key(Play.FIRE);
        Play.waitFor("the table", () -> GameScreen.currentScene == GameTable.current && GameTable.current != null
                && GameTable.tableNumber == table && GameScreen.activeDialog == null);
    }

    /**
     * Writes the values in order: an Integer as a 4-byte int, a String as modified UTF with a
     * 2-byte length, a Boolean as one byte, and any other Number as its low byte. For example,
     * data(b(1), b(5), "abc") gives the bytes 1, 5, 0, 3, 'a', 'b', 'c'.
     */
    static byte[] data(Object... values) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object v : values) {
            if (v instanceof Integer) {
                out.writeInt((Integer) v);
            } else if (v instanceof String) {
                out.writeUTF((String) v);
            } else if (v instanceof Boolean) {
                out.writeBoolean((Boolean) v);
            } else {
                out.writeByte(((Number) v).byteValue());
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Narrows the value to a byte so that data() writes one byte instead of four; 300 would become
     * 44.
     */
    static byte b(int v) {
        return (byte) v;
    }

    /** Another player in the hall of this game (1 Caro, 3 Tiến lên, 5 Cờ tướng, 7 Phỏm), seated at room/table. */
    static Peer peerAt(String name, int game, int room, int table, String password) throws Exception {
        Peer peer = Peer.login(player(name));
        // Sends message -1 with 3, then 61 with the game number, then 8 with room, table and
        // password. Each reply is awaited, so the peer is seated before the test goes on.
        peer.send(-1, data(b(3)));
        peer.await(-1);
        peer.send(61, data(b(game)));
        peer.await(61);
        peer.send(8, data(b(room), b(table), password));
        peer.await(8);
        return peer;
    }

    static Character seat(int id) {
        // Returns the Character in a seat at the current table, looked up by account id. It is
        // null once that player has left or been kicked.
        return Character.findById(GameTable.players, id);
    }

    @Test
    public void hallCountersRoomsTablesAndBackToThePark() throws Exception {
        Play.login(player("hall1"));
        enterHall(CARO);
        assertEquals("Ca rô", RoomController.gameLabel);
        enterHallAgainFromTables();
        Play.key(Play.SOFT_RIGHT);
        Play.waitFor("the park", () -> GameScreen.currentScene == GameScreen.parkScreen && GameScreen.activeDialog == null);
    }

    private void enterHallAgainFromTables() throws Exception {
        Play.key(Play.DOWN);
        Play.key(Play.FIRE);
        // Room 2 must list all 12 of its tables.
        Play.waitFor("the tables of room 2", () -> GameScreen.currentScene instanceof TableScreen
                && TableScreen.getInstance().roomNumber == 2 && TableScreen.getInstance().tables.size() == 12);
        Play.key(Play.SOFT_RIGHT);
        Play.waitFor("the room list again", () -> GameScreen.currentScene instanceof RoomController && GameScreen.activeDialog == null);
    }
    @Test
    public void joinsALockedTableByNumberAndIsRefusedAFullOneOrAStakeAboveItsMoney() throws Exception {
        Play.login(player("join1"));
        // The owner takes table 1 of room 1 in Caro (game 1), and message 18 sets the password
        // "abc" on it.
        Peer owner = peerAt("join2", 1, 1, 1, "");
        owner.send(18, data(b(1), b(1), "abc"));
        // Two players at table 2 fill it, so the game is turned away from that table.
        Peer full1 = peerAt("join3", 1, 1, 2, "");
        Peer full2 = peerAt("join4", 1, 1, 2, "");
        enterHall(CARO);
        Play.key(Play.FIRE);
        Play.waitFor("the table list", () -> GameScreen.currentScene instanceof TableScreen && GameScreen.activeDialog == null);
        Play.key(Play.RIGHT);
        Play.key(Play.FIRE);
        // The refusal of the full table is read at once, without a wait.
        assertEquals("Không thể vào bàn này", Play.message());
        Play.key(Play.FIRE);
        Play.key(Play.LEFT);
        Play.key(Play.FIRE);
        // Table 1 is locked, so FIRE asks for its password in the message dialog.
        Play.waitFor("the password prompt", () -> GameScreen.activeDialog == GameScreen.messageDialog);
        Play.type("abc");
        Play.key(Play.FIRE);
        Play.waitFor("table 1", () -> GameScreen.currentScene == GameTable.current && GameTable.tableNumber == 1);
        // The owner is told of the join with message 12 and of the departure with message 14.
        owner.await(12);
        leaveTable();
        owner.await(14);
        Play.key(Play.SOFT_LEFT);
        Play.choose("Đến bàn số..");
        Play.type("3");
        Play.key(Play.FIRE);
        Play.waitFor("table 3", () -> GameScreen.currentScene == GameTable.current && GameTable.tableNumber == 3 && GameScreen.activeDialog == null);
        assertEquals(FarmMap.spawnPoints.size(), FarmMap.spawnPointsAlt.size()); // the table map loaded again
        leaveTable();
        Play.key(Play.SOFT_RIGHT);
        Play.waitFor("the room list", () -> GameScreen.currentScene instanceof RoomController && GameScreen.activeDialog == null);
        // Two DOWN presses from the first room reach room 3. Its stake is above this player's
        // money, so its first table refuses.
        Play.key(Play.DOWN);
        Play.key(Play.DOWN);
        Play.key(Play.FIRE);
        Play.waitFor("the tables of room 3", () -> GameScreen.currentScene instanceof TableScreen && TableScreen.getInstance().roomNumber == 3);
        Play.key(Play.FIRE);
        assertEquals("Bạn không đủ tiền cược. vui lòng nạp xu tại ATM trong khu giải trí.", Play.message());
        Play.key(Play.FIRE);
        owner.close();
        full1.close();
        full2.close();
    }

    static void leaveTable() throws Exception {
        Play.key(Play.SOFT_LEFT);
        Play.choose("Rời bàn");
        Play.waitFor("the table list", () -> GameScreen.currentScene instanceof TableScreen && GameScreen.activeDialog == null);
    }

    @Test
    public void atTheTableReadySettingsChatFriendKickAndLeave() throws Exception {
        Play.login(player("tab1"));
        enterHall(TIEN_LEN);
        joinTable(1, 1);
        Peer peer = peerAt("tab2", 3, 1, 1, "");
        int other = peer.account.id;
        Play.waitFor("the other player", () -> seat(other) != null);
        // FIRE is refused while the peer is not yet ready.
        Play.key(Play.FIRE);
        assertEquals("Đối thủ chưa sẵn sàng", Play.message());
        Play.key(Play.FIRE);
        // Message 16 (room 1, table 1, true) marks the peer ready, and the client shows this
        // through the seat's visible flag.
        peer.send(16, data(b(1), b(1), true));
        Play.waitFor("the other ready", () -> seat(other).visible);
        menu("Cài đặt");
        Play.choose("Đặt tiền cược");
        Play.type("500");
        Play.key(Play.FIRE);
        // Message 19 gives the peer the new stake: the room and table bytes, then 500 as an int.
        Peer.Message stake = peer.await(19);
        stake.data.skipBytes(2);
        assertEquals(500, stake.data.readInt());
        // Setting a new stake clears the ready flags, so the peer's seat loses visible.
        Play.waitFor("the ready flags cleared", () -> !seat(other).visible);
        menu("Cài đặt");
        Play.choose("Đặt số người");
        Play.choose("3 người");
        menu("Cài đặt");
        Play.choose("Đặt mật khẩu");
        Play.type("pw");
        Play.key(Play.FIRE);
        Play.key(Play.FIRE);
        peer.send(7, data(b(1)));
        Peer.Message list = peer.await(7);
        list.data.skipBytes(2);
        // After the room and table header, the first table's byte is expected to hold 3 in its
        // high four bits and 2 in its low four, which is 50, followed by 1.
        assertEquals(3 << 4 | 2, list.data.readUnsignedByte());
        assertEquals(1, list.data.readUnsignedByte());
        Play.type("xin chao");
        Play.key(Play.FIRE);
        Peer.Message chat = peer.await(9);
        // Chat message 9 has six bytes before its text: the room and table bytes and a four-byte
        // int.
        chat.data.skipBytes(6);
        assertEquals("xin chao", chat.data.readUTF());
        menu("Kết bạn");
        Play.choose("tab2");
        // Message -21 is the friend request; the check only requires its data to hold at least
        // four bytes to skip.
        assertEquals("tab1", peer.await(-21).data.skipBytes(4) == 4 ? "tab1" : "");
        Play.waitFor("the request sent", () -> Play.message().startsWith("Đã gửi lời mời kết bạn"));
        Play.key(Play.FIRE);
        menu("Tin nhắn");
        Play.waitFor("the messages", () -> GameScreen.currentScene instanceof ChatScreen);
        Play.key(Play.SOFT_LEFT);
        Play.choose("Đóng");
        Play.waitFor("the table again", () -> GameScreen.currentScene == GameTable.current);
        menu("Kick..");
        Play.choose(seat(other).shortName);
        // The kick is chosen by the seat's shortName. Message 11 then carries room, table and the
        // kicked id.
        Peer.Message kick = peer.await(11);
        kick.data.skipBytes(2);
        assertEquals(other, kick.data.readInt());
        Play.waitFor("the seat emptied", () -> seat(other) == null);
        leaveTable();
        peer.close();
    }

    static void menu(String item) throws Exception {
        Play.key(Play.SOFT_LEFT);
        Play.choose(item);
    }

    /** The game owns table (room 1, this table) of this game with a peer ready beside it, and starts; the peer gets 20. */
    static Peer startWithPeer(int counter, int game, int table, String me, String other) throws Exception {
        Play.login(player(me));
        enterHall(counter);
        joinTable(1, table);
        // The peer joins after the game's player, so the game owns the table and its FIRE starts
        // the game once the peer shows ready.
        Peer peer = peerAt(other, game, 1, table, "");
        peer.send(16, data(b(1), b(table), true));
        Play.waitFor("the other ready", () -> seat(peer.account.id) != null && seat(peer.account.id).visible);
        Play.key(Play.FIRE);
        return peer;
    }

    static void caroMove(int x, int y) throws Exception {
        GomokuBoard board = (GomokuBoard) GameTable.current;
        // Waits for the game's turn, then moves the cursor one key at a time, reading
        // GomokuBoard's private cursorX and cursorY until both match.
        Play.waitFor("my turn", () -> board.turnPlayerId == GameMidlet.player.amount);
        Field cx = Play.field(GomokuBoard.class, "cursorX"), cy = Play.field(GomokuBoard.class, "cursorY");
        while (cx.getInt(board) != x) {
            Play.key(cx.getInt(board) < x ? Play.RIGHT : Play.LEFT);
        }
        while (cy.getInt(board) != y) {
            Play.key(cy.getInt(board) < y ? Play.DOWN : Play.UP);
        }
        Play.key(Play.FIRE);
    }

    @Test
    public void caroFiveInARowWinsAndTheResultsShow() throws Exception {
        Peer peer = startWithPeer(CARO, 1, 5, "caro1", "caro2");
        peer.account.xu = 40; // the loser has less than the stake: it pays what it has
        Peer.Message start = peer.await(20);
        // Message 20 for the start has three bytes, then the id of the player who moves first.
        start.data.skipBytes(3);
        boolean peerFirst = start.data.readInt() == peer.account.id;
        int me = GameMidlet.player.amount;
        for (int k = 0; k < 5; k++) {
            // The peer sends its stone as message 21 before each game move, except before the
            // first move when the game starts.
            if (peerFirst || k > 0) {
                peer.send(21, data(b(1), b(5), b(11), b(10 + k)));
            }
            caroMove(10, 10 + k);
            if (k < 4) {
                // After each of the first four game moves, the test waits until the peer sees that
                // move, so the next peer move follows it. The fifth move ends the game instead.
                awaitFrom(peer, 21, me);
            }
        }
        Peer.Message win = peer.await(22);
        win.data.skipBytes(2);
        // Message 22 names the winner after room and table.
        assertEquals(me, win.data.readInt());
        Play.waitFor("the end", () -> Play.message().equals("caro1 đã chiến thắng"));
        Play.waitFor("the results", () -> ResultPopup.getInstance().results != null);
        Play.key(Play.FIRE);
        Play.waitFor("the result popup", () -> GameScreen.activeDialog == ResultPopup.getInstance());
        ResultEntry mine = (ResultEntry) ResultPopup.getInstance().results.elementAt(0);
        assertEquals(1, mine.outcome);
        // The winner gains 40 and the loser loses 40, its whole balance and no more, leaving the
        // peer at 0 on the server.
        assertEquals(40, mine.moneyDelta);
        assertEquals(-40, ((ResultEntry) ResultPopup.getInstance().results.elementAt(1)).moneyDelta);
        assertEquals(0, peer.account.xu);
        Play.key(Play.FIRE);
        Play.waitFor("the table", () -> GameScreen.activeDialog == null);
        peer.close();
    }

    /** The next message of this kind about this player (the int after room and table); its reader is past the id. */
    static Peer.Message awaitFrom(Peer peer, int kind, int id) throws Exception {
        while (true) {
            // Messages of this kind about other ids are read and dropped.
            Peer.Message m = peer.await(kind);
            m.data.skipBytes(2);
            if (m.data.readInt() == id) {
                return m;
            }
        }
    }

    /** Moves the chess cursor (9 columns, 10 rows, row 0 at the top of the screen) and presses FIRE. */
    static void chessAt(int col, int row) throws Exception {
        // The chess view is BattleScreen's private battle field on the current table. The cursor
        // is stepped through its private cursorCol and cursorRow, but only once animating is
        // false.
        ChessBoardView view = (ChessBoardView) Play.field(BattleScreen.class, "battle").get(GameTable.current);
        Field c = Play.field(ChessBoardView.class, "cursorCol"), r = Play.field(ChessBoardView.class, "cursorRow");
        Play.waitFor("the moves shown", () -> !Play.field(ChessBoardView.class, "animating").getBoolean(view));
        while (c.getInt(view) != col) {
            Play.key(c.getInt(view) < col ? Play.RIGHT : Play.LEFT);
        }
        while (r.getInt(view) != row) {
            Play.key(r.getInt(view) < row ? Play.DOWN : Play.UP);
        }
        Play.key(Play.FIRE);
    }

    static ChessEngine engine() throws Exception {
        // Reads the engine from the view's private board field on each call, because the waits
        // poll it repeatedly.
        return (ChessEngine) Play.field(ChessBoardView.class, "board").get(Play.field(BattleScreen.class, "battle").get(GameTable.current));
    }

    /** The peer's move (squares of the 16x16 board), once the game has shown the previous one. */
    static void peerMove(Peer peer, int table, int from, int to) throws Exception {
        // a player answers once the own move has been shown (the board waits for the opponent: state 2)
        Object view = Play.field(BattleScreen.class, "battle").get(GameTable.current);
        Play.waitFor("the own move shown", () -> engine().sideToMove == 0 || Play.field(ChessBoardView.class, "state").getInt(view) == 2);
        peer.send(21, data(b(1), b(table), b(from), b(to)));
        // The peer's move counts as shown once the target square is filled and the source square
        // is empty.
        Play.waitFor("the peer's move", () -> engine().squares[to] != 0 && engine().squares[from] == 0);
    }

    static void endAndPopup(String message, int outcome) throws Exception {
        Play.waitFor(message, () -> Play.message().equals(message));
        Play.waitFor("the results", () -> ResultPopup.getInstance().results != null);
        Play.key(Play.FIRE);
        Play.waitFor("the result popup", () -> GameScreen.activeDialog == ResultPopup.getInstance());
        // Only the entry of the game's own player is checked against the outcome.
        for (Object o : ResultPopup.getInstance().results) {
            if (((ResultEntry) o).playerId == GameMidlet.player.amount) {
                assertEquals(outcome, ((ResultEntry) o).outcome);
            }
        }
        // results is cleared so that the next wait for results sees the next game's entries.
        ResultPopup.getInstance().results = null;
        Play.key(Play.FIRE);
        Play.waitFor("the table", () -> GameScreen.activeDialog == null && !GameTable.playing);
    }

    @Test
    public void coTuongLegalMovesOnlyCheckAndMate() throws Exception {
        Peer peer = startWithPeer(CO_TUONG, 5, 6, "chess1", "chess2");
        int me = GameMidlet.player.amount;
        Play.waitFor("the board", () -> GameTable.playing && Play.field(BattleScreen.class, "battle").get(GameTable.current) != null);
        chessAt(0, 9);
        // The move from (0,9) to (0,4) is not accepted: after the pause it is still side 0 to
        // move.
        chessAt(0, 4);
        Thread.sleep(300);
        assertEquals(0, engine().sideToMove);
        chessAt(0, 8);
        Peer.Message move = awaitFrom(peer, 21, me);
        // A square is col + 3 plus (row + 3) * 16 on the 16-wide board. (0,9) gives 3 + 12 * 16 =
        // 195 and (0,8) gives 3 + 11 * 16 = 179.
        assertEquals(3 + (12 << 4), move.data.readByte() & 0xFF);
        assertEquals(3 + (11 << 4), move.data.readByte() & 0xFF);
        // In the same numbering, 58 is column 7, row 0 and 89 is column 6, row 2.
        peerMove(peer, 6, 58, 89);
        chessAt(0, 8);
        chessAt(3, 8);
        awaitFrom(peer, 21, me);
        peerMove(peer, 6, 52, 83);
        chessAt(3, 8);
        chessAt(3, 0);
        awaitFrom(peer, 21, me);
        // After the game's move from (3,8) to (3,0), the engine reports check.
        assertTrue(engine().isInCheck());
        peerMove(peer, 6, 55, 54);
        // After the peer's reply, message 27 follows and the game shows the win.
        peer.send(27, data(b(1), b(6)));
        endAndPopup("Bạn thắng", 1);
        // the next game (the peer moves first, red) from a position where black mates in one: rook a1-a0
        peer.send(16, data(b(1), b(6), true));
        Play.waitFor("the other ready", () -> seat(peer.account.id).visible);
        Play.key(Play.FIRE);
        Play.waitFor("the new board", () -> GameTable.playing && ChessBoardView.flipped);
        // The position is loaded straight into the client's engine. With the board flipped, cursor
        // (8,1) to (8,0) is sent as 179 to 195.
        engine().loadPosition("3k5/9/9/9/9/9/9/9/r7r/4K4 w");
        peerMove(peer, 6, 199, 200);
        chessAt(8, 1);
        chessAt(8, 0);
        Peer.Message win = awaitFrom(peer, 22, me);
        assertEquals(179, win.data.readByte() & 0xFF);
        assertEquals(195, win.data.readByte() & 0xFF);
        endAndPopup("chess1 đã chiến thắng", 1);
        peer.close();
    }

    /** A player's account with its character and worn parts, as the character creator leaves it. */
    static String player(String name) throws Exception {
        Play.start();
        // The account is created only once, so a second call with the same name keeps its balance
        // and parts.
        if (Play.server.findAccount(name) == null) {
            server.Account account = Play.server.addAccount(name, "pw" + name);
            account.type = 1;
            account.items = new short[] {1, 5, 13, 15};
        }
        return name;
    }

    static void readyAndStart(Peer peer, int table) throws Exception {
        peer.send(16, data(b(1), b(table), true));
        Play.waitFor("the other ready", () -> seat(peer.account.id).visible);
        Play.key(Play.FIRE);
        Play.waitFor("the game", () -> GameTable.playing && GameScreen.activeDialog == null);
    }

    @Test
    public void coTuongDrawOfferRefusedAndAcceptedSurrenderAndTimeout() throws Exception {
        Peer peer = startWithPeer(CO_TUONG, 5, 7, "chess3", "chess4");
        Play.waitFor("the game", () -> GameTable.playing && GameScreen.activeDialog == null);
        peer.send(24, data(b(1), b(7), true));
        Play.waitFor("the draw offer", () -> Play.message().startsWith("Đối thủ muốn xin hòa"));
        Play.key(Play.FIRE);
        peer.await(26);
        peer.send(24, data(b(1), b(7), true));
        Play.waitFor("the draw offer", () -> Play.message().startsWith("Đối thủ muốn xin hòa"));
        Play.key(Play.RIGHT);
        Play.key(Play.FIRE);
        peer.await(25);
        endAndPopup("Ván hòa.", 0);
        readyAndStart(peer, 7);
        menu("Xin thua");
        endAndPopup("Bạn thua", -1);
        // One second per turn makes the next game run out of time with no move. Setting it back to
        // 60 restores the turn length for later tests.
        server.TableService.turnSeconds = 1;
        readyAndStart(peer, 7);
        endAndPopup("Bạn thua do hết giờ mà ko đánh", -1);
        server.TableService.turnSeconds = 60;
        peer.close();
    }

    /** Raises these cards of the Tiến lên hand (moving the cursor to each, UP). */
    static void raise(int... cards) throws Exception {
        Board board = Board.getInstance();
        java.util.Vector hand = (java.util.Vector) Play.field(Board.class, "hand").get(board);
        for (int card : cards) {
            int at = 0;
            // Finds the card's index in Board's private hand Vector.
            while (((Card) hand.elementAt(at)).cardId != card) {
                at++;
            }
            // Steps selectedIndex toward that index one key at a time; UP then raises the card,
            // and raised cards stay raised across calls.
            while (board.selectedIndex != at) {
                Play.key(board.selectedIndex < at ? Play.RIGHT : Play.LEFT);
            }
            Play.key(Play.UP);
        }
    }

    static void peerPasses(Peer peer, int me) throws Exception {
        // Waits for the game's play to reach the peer and for the turn to pass to it. It then
        // sends a pass (49) for room 1, table 8, and waits until the play command is back on the
        // game's turn.
        awaitFrom(peer, 21, me);
        Play.waitFor("the play shown", () -> Board.getInstance().turnPlayerId == peer.account.id);
        peer.send(49, data(b(1), b(8)));
        Play.waitFor("my turn", () -> Board.getInstance().turnPlayerId == GameMidlet.player.amount
                && Board.getInstance().centerCommand == GameTable.playCommand);
    }

    @Test
    public void tienLenDealPlayPassWinResultsAndInstantWin() throws Exception {
        assertEquals(-1, HandRules.getHandType(new byte[] {40, 41, 44, 45, 48, 49})); // pairs in sequence end below the 2s
        assertEquals(-1, HandRules.getHandType(new byte[] {36, 37, 40, 41, 44, 45, 48, 49}));
        // The game's hand of 13 and the cards it plays below are exactly the first 13 of this
        // list.
        server.TableService.nextDeal = new int[] {0, 1, 4, 8, 9, 12, 16, 20, 24, 28, 32, 36, 40,
            2, 3, 5, 6, 7, 10, 11, 13, 14, 15, 17, 18, 19};
        Peer peer = startWithPeer(TIEN_LEN, 3, 8, "tl1", "tl2");
        int me = GameMidlet.player.amount;
        Board board = Board.getInstance();
        Play.waitFor("the deal", () -> GameTable.playing && ((java.util.Vector) Play.field(Board.class, "hand").get(board)).size() == 13
                && board.centerCommand == GameTable.playCommand);
        // Playing 0 with 4 is refused. For the hand of 13 to empty in the three plays that follow
        // (1, the ten cards 4 to 40, then 9), 0 must still be raised and go out together with 1.
        raise(0, 4);
        Play.key(Play.FIRE);
        assertEquals("Bài không hợp lệ.", Play.message());
        Play.key(Play.FIRE);
        Play.key(Play.DOWN);
        raise(1);
        Play.key(Play.FIRE);
        peerPasses(peer, me);
        raise(4, 8, 12, 16, 20, 24, 28, 32, 36, 40);
        Play.key(Play.FIRE);
        peerPasses(peer, me);
        raise(9);
        Play.key(Play.FIRE);
        Peer.Message place = awaitFrom(peer, 51, me);
        // Message 51 about the game's player gives its place, 0 for first.
        assertEquals(0, place.data.readByte());
        Play.waitFor("the results", () -> !GameTable.playing && "Nhất".equals(((String[]) Play.field(Board.class, "results").get(board))[0]));
        // 10000 plus the 100 won.
        Play.waitFor("the money won", () -> GameMidlet.player.getMoney() == 10100);
        // the next deal gives four 2s (Tứ quý heo): the game claims the instant win itself
        Play.key(Play.FIRE);
        // This deal has only 13 cards, and among them are 48 to 51.
        server.TableService.nextDeal = new int[] {2, 3, 5, 6, 7, 10, 11, 13, 14, 48, 49, 50, 51};
        peer.send(16, data(b(1), b(8), true));
        Play.waitFor("the other ready", () -> seat(peer.account.id).visible);
        Play.key(Play.FIRE);
        Peer.Message instant = awaitFrom(peer, 53, me);
        // The instant-win message 53 has 13 bytes left after room, table and id.
        assertEquals(13, instant.data.available());
        Play.waitFor("the game over", () -> !GameTable.playing && board.centerCommand != GameTable.playCommand);
        peer.close();
    }

    /** Moves the Phỏm hand cursor to this card and raises it (UP). */
    static void pick(int card) throws Exception {
        pick(card, Play.UP);
    }

    /** Moves the Phỏm hand cursor to this card and presses this key (UP raises it, DOWN lifts it to move it). */
    static void pick(int card, int key) throws Exception {
        CardTable table = (CardTable) GameTable.current;
        // Reads CardTable's private hand array and finds the card's slot in it.
        Card[] hand = (Card[]) Play.field(CardTable.class, "hand").get(table);
        int at = 0;
        while (hand[at].cardId != card) {
            at++;
        }
        // At most ten key presses are made, one per slot of the hand.
        for (int i = 0; i < 10 && table.cursorSlot != at; i++) {
            Play.key(table.cursorSlot < at ? Play.RIGHT : Play.LEFT);
        }
        Play.key(key);
    }

    /** Waits until the cards on the way have landed and this command shows, then presses the key (0: none). */
    static void phomCommand(String label, int key) throws Exception {
        // Matches the right command's label for SOFT_RIGHT and the centre command's label
        // otherwise. It also waits for the private animating and dragging flags to be false, so
        // the key does not land while a card is still moving.
        Play.waitFor(label, () -> GameTable.current.centerCommand != null && label.equals(
                (key == Play.SOFT_RIGHT ? GameTable.current.rightCommand : GameTable.current.centerCommand).label)
                && !Play.field(CardTable.class, "animating").getBoolean(GameTable.current)
                && !Play.field(CardTable.class, "dragging").getBoolean(GameTable.current));
        if (key != 0) {
            Play.key(key);
        }
    }

    /** The peer's turn once the game has shown the last discard: draw (63), lay down nothing on its last turn, discard. */
    static void peerTurn(Peer peer, boolean last, int card) throws Exception {
        // Waits for a message 21 naming the peer's id and for the game to stop dragging a card
        // before the peer draws with 63.
        awaitFrom(peer, 21, peer.account.id);
        Play.waitFor("the discard shown", () -> !Play.field(CardTable.class, "dragging").getBoolean(GameTable.current));
        peer.send(63, data(b(1), b(9)));
        peer.await(63);
        if (last) {
            // Message 65 body: room 1, table 9, then ten pairs whose first byte is -1 and second
            // 0.
            byte[] none = new byte[22];
            none[0] = 1;
            none[1] = 9;
            for (int i = 0; i < 10; i++) {
                none[2 + 2 * i] = -1;
            }
            peer.send(65, none);
            peer.await(65);
        }
        // The discard follows as message 21, with the card byte after room and table.
        peer.send(21, data(b(1), b(9), b(card)));
    }

    /** After drawing: discards this card. */
    static void phomDiscard(int card) throws Exception {
        phomCommand("Đánh", 0);
        pick(card);
        Play.key(Play.FIRE);
    }

    @Test
    public void phomDealDrawDiscardEatLayDownAndResults() throws Exception {
        server.TableService.nextDeal = new int[] {4, 5, 6, 20, 21, 40, 44, 48, 33, 22, 8, 12, 16, 24, 28, 32, 36, 41, 49, 9};
        Peer peer = startWithPeer(PHOM, 7, 9, "phom1", "phom2");
        int me = GameMidlet.player.amount;
        phomCommand("Nhận", Play.SOFT_RIGHT);
        phomDiscard(33);
        peerTurn(peer, false, 22);
        // "ăn" takes the peer's discard 22, with 20 and 21 raised to go with it.
        phomCommand("ăn", 0);
        pick(20);
        pick(21);
        Play.key(Play.FIRE);
        // The message 64 about the peer starts with true.
        assertTrue(awaitFrom(peer, 64, peer.account.id).data.readBoolean());
        // three melds after eating: the game lays them down (Ù) and wins
        phomCommand("Hạ Phỏm", Play.FIRE);
        // Message 65 about the game's player starts with true; after 17 more bytes, 12 remain.
        Peer.Message down = awaitFrom(peer, 65, me);
        assertTrue(down.data.readBoolean());
        down.data.skipBytes(17);
        assertEquals(12, down.data.available());
        awaitFrom(peer, 69, me);
        Play.waitFor("the results", () -> GameTable.current.centerCommand == GameTable.continueCommand);
        // 10000 plus the 100 won.
        Play.waitFor("the money won", () -> GameMidlet.player.getMoney() == 10100);
        // the next deal gives three melds; laying down while holding a card of one (DOWN) lays that meld with two cards
        Play.key(Play.FIRE);
        server.TableService.nextDeal = new int[] {0, 1, 2, 12, 13, 14, 24, 28, 32, 3, 5, 6, 7, 9, 10, 11, 15, 16, 17};
        readyAndStart(peer, 9);
        phomCommand("Nhận", Play.SOFT_RIGHT);
        phomCommand("Hạ Phỏm", 0);
        Play.key(Play.DOWN);
        Play.key(Play.FIRE);
        // The lay-down is refused with this message.
        Play.waitFor("the refusal", () -> Play.message().equals("Không đúng phỏm."));
        Play.key(Play.FIRE);
        Play.waitFor("the message closed", () -> GameScreen.activeDialog == null);
        peer.close();
    }

    @Test
    public void phomTimeUpDiscardsTheHighestFreeCardThoughOneIsLifted() throws Exception {
        server.TableService.nextDeal = new int[] {0, 9, 18, 27, 32, 41, 50, 7, 13, 1, 2, 3, 5, 6, 8, 10, 11, 12, 44};
        Peer peer = startWithPeer(PHOM, 7, 10, "phom3", "phom4");
        int me = GameMidlet.player.amount;
        phomCommand("Nhận", Play.SOFT_RIGHT);
        phomCommand("Đánh", 0);
        pick(50, Play.DOWN);
        Play.waitFor("the card lifted", () -> ((Card) Play.field(CardTable.class, "heldCard").get(GameTable.current)).cardId == 50);
        // With the clock set back by 120, the client discards for the game on its own.
        GameTable.currentTime -= 120; // the turn's time is up
        Peer.Message discard = awaitFrom(peer, 21, peer.account.id);
        assertEquals(me, discard.data.readInt());
        // The discard names the game's player and sends card 50, the one lifted with DOWN.
        assertEquals(50, discard.data.readByte());
        peer.close();
    }
}
