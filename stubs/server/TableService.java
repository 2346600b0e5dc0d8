// Plain stand-in for the game's server (not the game's own code): service 3, the game hall. Rooms and tables of the
// four games (kind 61 chooses the game: 1 Caro, 3 Tiến lên, 5 Cờ tướng, 7 Phỏm), seats and owners, ready flags,
// stakes and money, chat and kicks; it deals the cards, keeps the turns, relays the moves and ends each game with
// its results. It checks whose turn it is and which cards a player holds; the rules of the moves stay the client's
// (a Caro/Cờ tướng win is claimed by the client, a Tiến lên combination is checked by the client before it is sent),
// but for the Phỏm groups laid down (65) or made by moving an eaten card (68), which it checks as the client does.
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

public final class TableService implements Service {
    /** Seconds a player has for a turn in Caro and Cờ tướng (sent in the start message; a late player loses, 23). */
    public static int turnSeconds = 60;
    /** Cards the next deal gives first, in seat order (seat 0 the first 13 or 9, then seat 1...); null = a plain shuffle. */
    public static int[] nextDeal;
    static final int ROOMS = 3;
    static final int TABLES = 12;
    /** Default stake of each room's tables (room 3 is above the 10000 xu a new account has). */
    static final int[] STAKES = {100, 1000, 20000};

    private final GameServer server;
    private final Hashtable<Integer, Table[][]> halls = new Hashtable<Integer, Table[][]>();
    private final Hashtable<Session, Integer> games = new Hashtable<Session, Integer>();
    private final Hashtable<Integer, Integer> experience = new Hashtable<Integer, Integer>();
    private final Random random = new Random();

    TableService(GameServer server) {
        this.server = server;
        Thread clock = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(250);
                        tick();
                    } catch (Exception e) {
                        // next tick
                    }
                }
            }
        }, "server tables");
        clock.setDaemon(true);
        clock.start();
    }

    /** One table: its seats (sessions, null = empty), owner, stake, password and the game being played. */
    final class Table {
        final int game;
        final byte room;
        final byte number;
        int capacity;
        final Session[] seats;
        final boolean[] ready;
        int owner = -1;
        int stake;
        String password = "";
        boolean playing;
        int turn = -1;
        long deadline;
        int firstMover;
        // cards: the hands (card ids), Tiến lên's last play and passes
        Vector<Vector<Integer>> hands = new Vector<Vector<Integer>>();
        int lastPlayer = -1;
        boolean[] passed;
        int drawOffer = -1;
        Phom phom;

        Table(int game, int room, int number) {
            this.game = game;
            this.room = (byte) room;
            this.number = (byte) number;
            this.seats = new Session[cardGame() ? 4 : 2];
            this.ready = new boolean[seats.length];
            this.passed = new boolean[seats.length];
            this.capacity = seats.length;
            this.stake = STAKES[room - 1];
        }

        boolean cardGame() {
            return game == 3 || game == 7;
        }

        int seated() {
            int n = 0;
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] != null) {
                    n++;
                }
            }
            return n;
        }

        int seatOf(Session s) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] == s) {
                    return i;
                }
            }
            return -1;
        }

        int seatOfId(int id) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] != null && seats[i].account.id == id) {
                    return i;
                }
            }
            return -1;
        }

        int id(int seat) {
            return seats[seat].account.id;
        }

        /** The next seated player after this seat who still plays (Tiến lên: has cards and has not passed). */
        int next(int seat, boolean skipPassed) {
            for (int i = 1; i <= seats.length; i++) {
                int s = (seat + i) % seats.length;
                if (seats[s] != null && (hands.size() == 0 || hands.elementAt(s).size() > 0) && !(skipPassed && passed[s])) {
                    return s;
                }
            }
            return seat;
        }

        Packet packet(int kind) throws IOException {
            Packet p = new Packet(kind);
            p.out.writeByte(room);
            p.out.writeByte(number);
            return p;
        }

        void sendAll(Packet p) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] != null) {
                    seats[i].send(p);
                }
            }
        }

        void sendOthers(Packet p, Session not) {
            for (int i = 0; i < seats.length; i++) {
                if (seats[i] != null && seats[i] != not) {
                    seats[i].send(p);
                }
            }
        }
    }

    public boolean handle(Session session, int kind, DataInputStream in) throws IOException {
        if (session.account == null) {
            return false;
        }
        if (kind == -21 || kind == -19 || kind == -18 || kind == -6) {
            // friends and private messages are the park's, also asked from a table
            session.service = 9;
            try {
                server.dispatch(session, kind, in);
            } finally {
                session.service = 3;
            }
            return true;
        }
        synchronized (this) {
            purge();
            if (kind == 61) {
                int game = in.readByte();
                if (game != 1 && game != 3 && game != 5 && game != 7) {
                    return true;
                }
                games.put(session, Integer.valueOf(game));
                Packet reply = new Packet(61);
                reply.out.writeByte(game);
                session.send(reply);
                return true;
            }
            Integer game = games.get(session);
            if (game == null) {
                return false;
            }
            Table[][] hall = hall(game.intValue());
            switch (kind) {
            case 6: {
                Packet reply = new Packet(6);
                for (int r = 1; r <= ROOMS; r++) {
                    int seated = 0;
                    for (int t = 0; t < TABLES; t++) {
                        seated += hall[r - 1][t].seated();
                    }
                    reply.out.writeByte(r);
                    reply.out.writeByte(seated);
                    reply.out.writeByte(0);
                    reply.out.writeByte(0);
                }
                session.send(reply);
                return true;
            }
            case 7: {
                int room = in.readByte();
                if (room < 1 || room > ROOMS) {
                    return true;
                }
                Packet reply = new Packet(7);
                reply.out.writeByte(room);
                for (int t = 0; t < TABLES; t++) {
                    Table table = hall[room - 1][t];
                    reply.out.writeByte(table.number);
                    reply.out.writeByte(table.capacity << 4 | table.seated());
                    reply.out.writeByte((table.password.length() > 0 ? 1 : 0) | (table.playing ? 2 : 0));
                    reply.out.writeInt(table.stake);
                }
                session.send(reply);
                return true;
            }
            case 8: {
                Table table = find(hall, in.readByte(), in.readByte());
                String password = in.readUTF();
                if (table != null) {
                    join(session, table, password);
                }
                return true;
            }
            default:
                break;
            }
            Table table = tableOf(session);
            if (table == null) {
                return false;
            }
            return play(session, table, kind, in);
        }
    }

    private Table[][] hall(int game) {
        Table[][] hall = halls.get(Integer.valueOf(game));
        if (hall == null) {
            hall = new Table[ROOMS][TABLES];
            for (int r = 0; r < ROOMS; r++) {
                for (int t = 0; t < TABLES; t++) {
                    hall[r][t] = new Table(game, r + 1, t + 1);
                }
            }
            halls.put(Integer.valueOf(game), hall);
        }
        return hall;
    }

    private Table find(Table[][] hall, int room, int number) {
        if (room < 1 || room > ROOMS || number < 1 || number > TABLES) {
            return null;
        }
        return hall[room - 1][number - 1];
    }

    private Table tableOf(Session session) {
        Integer game = games.get(session);
        if (game == null) {
            return null;
        }
        Table[][] hall = hall(game.intValue());
        for (int r = 0; r < ROOMS; r++) {
            for (int t = 0; t < TABLES; t++) {
                if (hall[r][t].seatOf(session) >= 0) {
                    return hall[r][t];
                }
            }
        }
        return null;
    }

    /** Players who left the hall (another service) or lost their connection leave their tables. */
    private void purge() throws IOException {
        Session[] live = server.sessions();
        Vector<Session> gone = new Vector<Session>();
        for (Session s : games.keySet()) {
            boolean found = false;
            for (int i = 0; i < live.length; i++) {
                found |= live[i] == s;
            }
            if (!found || s.service != 3) {
                gone.addElement(s);
            }
        }
        for (int i = 0; i < gone.size(); i++) {
            leave(gone.elementAt(i));
            games.remove(gone.elementAt(i));
        }
    }

    private int money(Account a) {
        return a.xu;
    }

    private int exp(Account a) {
        Integer e = experience.get(Integer.valueOf(a.id));
        return e == null ? 0 : e.intValue();
    }

    private void writePlayer(Packet p, Account a) throws IOException {
        p.out.writeUTF(a.name);
        p.out.writeInt(money(a));
        p.out.writeByte(a.items.length);
        for (int i = 0; i < a.items.length; i++) {
            p.out.writeShort(a.items[i]);
        }
        p.out.writeInt(exp(a));
    }

    private void join(Session session, Table table, String password) throws IOException {
        if (table.seatOf(session) >= 0) {
            return;
        }
        String refusal = null;
        int seat = -1;
        for (int i = 0; i < table.capacity && seat < 0; i++) {
            if (table.seats[i] == null) {
                seat = i;
            }
        }
        if (seat < 0 || table.seated() >= table.capacity) {
            refusal = "Bàn đã đủ người.";
        } else if (table.password.length() > 0 && !table.password.equals(password)) {
            refusal = "Sai mật khẩu.";
        } else if (money(session.account) < table.stake) {
            refusal = "Bạn không đủ tiền cược.";
        }
        if (refusal != null) {
            Packet reply = new Packet(-9);
            reply.out.writeUTF(refusal);
            session.send(reply);
            return;
        }
        leave(session);
        table.seats[seat] = session;
        table.ready[seat] = false;
        if (table.owner < 0) {
            table.owner = session.account.id;
        }
        Packet others = new Packet(12);
        others.out.writeByte(seat);
        others.out.writeInt(session.account.id);
        writePlayer(others, session.account);
        table.sendOthers(others, session);
        Packet reply = table.packet(8);
        reply.out.writeInt(table.owner);
        reply.out.writeInt(table.stake);
        for (int i = 0; i < table.seats.length; i++) {
            Session s = table.seats[i];
            reply.out.writeInt(s == null ? -1 : s.account.id);
            if (s != null) {
                writePlayer(reply, s.account);
                reply.out.writeBoolean(table.ready[i]);
            }
        }
        session.send(reply);
    }

    /** Leaves the table this player sits at, if any: 14 to the others (leaver, new owner); a game running is lost. */
    private void leave(Session session) throws IOException {
        Table table = tableOf(session);
        if (table == null) {
            return;
        }
        int seat = table.seatOf(session);
        int id = session.account.id;
        if (table.playing) {
            forfeit(table, seat);
        }
        table.seats[seat] = null;
        table.ready[seat] = false;
        if (table.owner == id) {
            table.owner = -1;
            for (int i = 0; i < table.seats.length && table.owner < 0; i++) {
                if (table.seats[i] != null) {
                    table.owner = table.id(i);
                }
            }
        }
        if (table.seated() == 0) {
            table.stake = STAKES[table.room - 1];
            table.password = "";
            table.capacity = table.seats.length;
        }
        Packet p = new Packet(14);
        p.out.writeInt(id);
        p.out.writeInt(table.owner);
        table.sendAll(p);
    }

    private boolean play(Session session, Table table, int kind, DataInputStream in) throws IOException {
        int seat = table.seatOf(session);
        int id = session.account.id;
        if (kind == 15) {
            leave(session);
            return true;
        }
        if (in.readByte() != table.room || in.readByte() != table.number) {
            return true;
        }
        switch (kind) {
        case 9: {
            Packet p = table.packet(9);
            p.out.writeInt(id);
            p.out.writeUTF(in.readUTF());
            table.sendOthers(p, session);
            return true;
        }
        case 11: {
            int kicked = table.seatOfId(in.readInt());
            if (table.owner == id && !table.playing && kicked >= 0 && kicked != seat) {
                Packet p = table.packet(11);
                p.out.writeInt(table.id(kicked));
                table.sendAll(p);
                table.seats[kicked] = null;
                table.ready[kicked] = false;
            }
            return true;
        }
        case 16: {
            boolean ready = in.readBoolean();
            if (table.playing || (ready && money(session.account) < table.stake)) {
                ready = false;
            }
            table.ready[seat] = ready;
            Packet p = new Packet(16);
            p.out.writeInt(id);
            p.out.writeBoolean(ready);
            table.sendAll(p);
            return true;
        }
        case 18:
            if (table.owner == id) {
                table.password = in.readUTF();
            }
            return true;
        case 19: {
            int stake = in.readInt();
            if (table.owner == id && !table.playing && stake >= 0 && stake <= money(session.account)) {
                table.stake = stake;
                for (int i = 0; i < table.ready.length; i++) {
                    table.ready[i] = false;
                }
                Packet p = table.packet(19);
                p.out.writeInt(stake);
                table.sendAll(p);
            }
            return true;
        }
        case 56: {
            int count = in.readByte();
            if (table.owner == id && !table.playing && table.cardGame() && count >= 2 && count <= 4 && count >= table.seated()) {
                table.capacity = count;
            }
            return true;
        }
        case 20:
            start(session, table);
            return true;
        default:
            break;
        }
        if (!table.playing) {
            return true;
        }
        if (table.game == 3) {
            return tienLen(table, seat, kind, in);
        }
        if (table.game == 7) {
            return table.phom.handle(seat, kind, in);
        }
        return board(table, seat, kind, in);
    }

    private void start(Session session, Table table) throws IOException {
        int others = 0;
        boolean allReady = true;
        for (int i = 0; i < table.seats.length; i++) {
            if (table.seats[i] != null && table.seats[i] != session) {
                others++;
                allReady &= table.ready[i];
            }
        }
        if (table.owner != session.account.id || table.playing || others == 0 || !allReady) {
            Packet p = new Packet(-9);
            p.out.writeUTF("Đối thủ chưa sẵn sàng");
            session.send(p);
            return;
        }
        table.playing = true;
        table.drawOffer = -1;
        table.lastPlayer = -1;
        for (int i = 0; i < table.seats.length; i++) {
            table.ready[i] = false;
            table.passed[i] = false;
        }
        table.hands.removeAllElements();
        if (table.game == 3 || table.game == 7) {
            Vector<Integer> deck = new Vector<Integer>();
            for (int c = 0; c < 52; c++) {
                deck.insertElementAt(Integer.valueOf(c), random.nextInt(deck.size() + 1));
            }
            for (int c = nextDeal == null ? -1 : nextDeal.length - 1; c >= 0; c--) {
                deck.removeElement(Integer.valueOf(nextDeal[c]));
                deck.addElement(Integer.valueOf(nextDeal[c]));
            }
            nextDeal = null;
            for (int i = 0; i < table.seats.length; i++) {
                Vector<Integer> hand = new Vector<Integer>();
                for (int n = 0; table.seats[i] != null && n < (table.game == 3 ? 13 : 9); n++) {
                    hand.addElement(deck.remove(deck.size() - 1));
                }
                table.hands.addElement(hand);
            }
            if (table.game == 7) {
                table.phom = new Phom(table, deck);
                return;
            }
            // Tiến lên: the holder of the lowest card begins
            int first = 0;
            for (int i = 0; i < table.seats.length; i++) {
                if (lowest(table.hands.elementAt(i)) < lowest(table.hands.elementAt(first))) {
                    first = i;
                }
            }
            table.turn = first;
            for (int i = 0; i < table.seats.length; i++) {
                if (table.seats[i] != null) {
                    Packet p = table.packet(20);
                    p.out.writeByte(i);
                    Vector<Integer> hand = table.hands.elementAt(i);
                    for (int n = 0; n < 13; n++) {
                        p.out.writeByte(hand.elementAt(n).intValue());
                    }
                    p.out.writeInt(table.id(first));
                    table.seats[i].send(p);
                }
            }
            return;
        }
        // Caro, Cờ tướng: the first mover changes every game
        int first = -1;
        for (int i = table.seats.length - 1; i >= 0; i--) {
            if (table.seats[i] != null && table.id(i) != table.firstMover) {
                first = i;
            }
        }
        table.firstMover = table.id(first);
        table.turn = first;
        table.deadline = System.currentTimeMillis() + turnSeconds * 1000L;
        Packet p = table.packet(20);
        p.out.writeByte(turnSeconds);
        p.out.writeInt(table.firstMover);
        table.sendAll(p);
    }

    private static int lowest(Vector<Integer> hand) {
        int low = 99;
        for (int i = 0; i < hand.size(); i++) {
            low = Math.min(low, hand.elementAt(i).intValue());
        }
        return low;
    }

    /** Caro and Cờ tướng: 21 move, 22 win claim, 24 draw offer/answer, 27 surrender. */
    private boolean board(Table table, int seat, int kind, DataInputStream in) throws IOException {
        int other = table.next(seat, false);
        switch (kind) {
        case 21: {
            if (table.turn != seat) {
                return true;
            }
            Packet p = table.packet(21);
            p.out.writeInt(table.id(seat));
            p.out.writeByte(in.readByte());
            p.out.writeByte(in.readByte());
            p.out.writeInt(table.id(other));
            table.sendAll(p);
            table.turn = other;
            table.deadline = System.currentTimeMillis() + turnSeconds * 1000L;
            return true;
        }
        case 22: {
            if (table.turn != seat) {
                return true;
            }
            Packet p = table.packet(22);
            p.out.writeInt(table.id(seat));
            p.out.writeByte(in.readByte());
            p.out.writeByte(in.readByte());
            table.sendAll(p);
            results(table, seat);
            return true;
        }
        case 24: {
            boolean yes = in.readBoolean();
            if (table.drawOffer == other) {
                table.drawOffer = -1;
                if (yes) {
                    table.sendAll(table.packet(25));
                    results(table, -1);
                } else {
                    table.seats[other].send(table.packet(26));
                }
            } else {
                table.drawOffer = seat;
                table.seats[other].send(table.packet(24));
            }
            return true;
        }
        case 27: {
            Packet p = table.packet(27);
            p.out.writeInt(table.id(seat));
            table.sendAll(p);
            results(table, other);
            return true;
        }
        default:
            return false;
        }
    }

    /** Ends a Caro/Cờ tướng game (-1 = draw); 37 to both: the loser pays the winner the stake, or all it has if less. */
    private void results(Table table, int winner) throws IOException {
        table.playing = false;
        table.turn = -1;
        Packet p = new Packet(37);
        int amount = winner < 0 ? 0 : Math.min(table.stake, money(table.seats[table.next(winner, false)].account));
        for (int i = 0; i < table.seats.length; i++) {
            if (table.seats[i] == null) {
                continue;
            }
            Account a = table.seats[i].account;
            int outcome = winner < 0 ? 0 : winner == i ? 1 : -1;
            int gain = outcome * amount;
            int xp = outcome > 0 ? 10 : outcome == 0 ? 3 : 1;
            a.xu += gain;
            experience.put(Integer.valueOf(a.id), Integer.valueOf(exp(a) + xp));
            p.out.writeByte(outcome);
            p.out.writeInt(a.id);
            p.out.writeInt(xp);
            p.out.writeInt(gain);
        }
        table.sendAll(p);
    }

    /** A player leaving a running game loses it. */
    private void forfeit(Table table, int seat) throws IOException {
        if (table.game == 3 || table.game == 7) {
            table.playing = false;
            Packet p = new Packet(52);
            p.out.writeByte(table.room);
            p.out.writeByte(table.number);
            p.out.writeInt(table.id(seat));
            int loss = Math.min(table.stake, money(table.seats[seat].account));
            table.seats[seat].account.xu -= loss;
            p.out.writeInt(-loss);
            p.out.writeUTF("Bỏ cuộc");
            table.sendAll(p);
            Packet end = table.packet(table.game == 3 ? 50 : 70);
            if (table.game == 7) {
                end.out.writeInt(0);
            }
            table.sendAll(end);
            return;
        }
        Packet p = table.packet(27);
        p.out.writeInt(table.id(seat));
        table.sendAll(p);
        results(table, table.next(seat, false));
    }

    /** Turn clock of Caro/Cờ tướng: the player to move who lets the time run out loses (23). */
    private synchronized void tick() throws IOException {
        for (Table[][] hall : halls.values()) {
            for (int r = 0; r < ROOMS; r++) {
                for (int t = 0; t < TABLES; t++) {
                    Table table = hall[r][t];
                    if (table.playing && !table.cardGame() && System.currentTimeMillis() > table.deadline + 1000) {
                        Packet p = table.packet(23);
                        p.out.writeInt(table.id(table.turn));
                        table.sendAll(p);
                        results(table, table.next(table.turn, false));
                    }
                }
            }
        }
    }

    /** Tiến lên: 21 play {n, n cards}, 49 pass, 53 instant win claimed by the client. */
    private boolean tienLen(Table table, int seat, int kind, DataInputStream in) throws IOException {
        Vector<Integer> hand = table.hands.elementAt(seat);
        switch (kind) {
        case 21: {
            byte[] cards = new byte[in.readByte()];
            in.readFully(cards);
            boolean held = table.turn == seat && cards.length > 0;
            for (int i = 0; i < cards.length; i++) {
                held &= hand.contains(Integer.valueOf(cards[i]));
            }
            if (!held) {
                Packet p = table.packet(54);
                p.out.writeUTF("Không được đánh.");
                table.seats[seat].send(p);
                return true;
            }
            for (int i = 0; i < cards.length; i++) {
                hand.removeElement(Integer.valueOf(cards[i]));
            }
            table.lastPlayer = seat;
            int next = table.next(seat, true);
            Packet p = table.packet(21);
            p.out.writeInt(table.id(seat));
            p.out.writeByte(cards.length);
            p.out.write(cards);
            p.out.writeInt(hand.size() == 0 ? -1 : table.id(next));
            table.sendAll(p);
            table.turn = next;
            if (hand.size() == 0) {
                tienLenEnd(table, seat, false);
            }
            return true;
        }
        case 49: {
            if (table.turn != seat || table.lastPlayer < 0 || table.lastPlayer == seat) {
                return true;
            }
            table.passed[seat] = true;
            int next = table.next(seat, true);
            boolean newRound = next == table.lastPlayer;
            if (newRound) {
                for (int i = 0; i < table.passed.length; i++) {
                    table.passed[i] = false;
                }
                table.lastPlayer = -1;
            }
            Packet p = table.packet(49);
            p.out.writeInt(table.id(seat));
            p.out.writeInt(table.id(next));
            p.out.writeBoolean(newRound);
            table.sendAll(p);
            table.turn = next;
            return true;
        }
        case 53: {
            Packet p = table.packet(53);
            p.out.writeInt(table.id(seat));
            for (int i = 0; i < hand.size(); i++) {
                p.out.writeByte(hand.elementAt(i).intValue());
            }
            table.sendAll(p);
            tienLenEnd(table, seat, true);
            return true;
        }
        default:
            return false;
        }
    }

    /** The first player out wins: the others show their cards (50), are placed by cards left (51) and pay (52). */
    private void tienLenEnd(Table table, int winner, boolean instant) throws IOException {
        table.playing = false;
        table.turn = -1;
        if (!instant) {
            table.sendAll(table.packet(50));
        }
        int won = 0;
        Vector<Integer> order = new Vector<Integer>();
        for (int i = 0; i < table.seats.length; i++) {
            if (table.seats[i] != null && i != winner) {
                int at = 0;
                while (at < order.size() && table.hands.elementAt(order.elementAt(at)).size() <= table.hands.elementAt(i).size()) {
                    at++;
                }
                order.insertElementAt(Integer.valueOf(i), at);
            }
        }
        order.insertElementAt(Integer.valueOf(winner), 0);
        for (int place = 0; place < order.size(); place++) {
            int s = order.elementAt(place).intValue();
            Vector<Integer> hand = table.hands.elementAt(s);
            if (place > 0 && !instant) {
                Packet reveal = table.packet(50);
                reveal.out.writeInt(table.id(s));
                reveal.out.writeByte(hand.size());
                for (int i = 0; i < hand.size(); i++) {
                    reveal.out.writeByte(hand.elementAt(i).intValue());
                }
                table.sendAll(reveal);
            }
            Packet p = table.packet(51);
            p.out.writeInt(table.id(s));
            p.out.writeByte(place == order.size() - 1 && place > 0 ? 3 : place);
            p.out.writeInt(0);
            p.out.writeInt(place == 0 ? 0 : hand.size());
            table.sendAll(p);
            if (place > 0) {
                int loss = Math.min(table.stake, money(table.seats[s].account));
                table.seats[s].account.xu -= loss;
                won += loss;
                money(table, s, -loss, "Thua");
            }
        }
        table.seats[winner].account.xu += won;
        money(table, winner, won, "Thắng");
    }

    /** 52: a player's money changed by delta (bubble text). */
    void money(Table table, int seat, int delta, String text) throws IOException {
        Packet p = table.packet(52);
        p.out.writeInt(table.id(seat));
        p.out.writeInt(delta);
        p.out.writeUTF(text);
        table.sendAll(p);
    }

    /**
     * Phỏm (Tá lả): 9 cards each; a turn is draw (63) or eat the last discard (64), then discard (21); on the fourth
     * turn the player lays down its melds (65) before the last discard. After every player's fourth discard the
     * game ends (51): the player with the fewest points left in hand wins, one without melds is "móm"; the others
     * pay the stake to the winner (52). The client forms the melds; the server keeps whose cards are where and refuses a
     * laid-down group (65) or the new group of an eaten card (68) that is not a phỏm.
     */
    final class Phom {
        final Table table;
        final Vector<Integer> deck;
        final Vector<Vector<Integer>> discards = new Vector<Vector<Integer>>();
        final Vector<Vector<Integer>> laid = new Vector<Vector<Integer>>();
        final boolean[] down;
        final int[] taken = new int[4];
        boolean drawn;
        int star;
        int lastCard = -1;
        int lastFrom = -1;

        Phom(Table table, Vector<Integer> deck) throws IOException {
            this.table = table;
            this.deck = deck;
            this.down = new boolean[table.seats.length];
            for (int i = 0; i < table.seats.length; i++) {
                discards.addElement(new Vector<Integer>());
                laid.addElement(new Vector<Integer>());
            }
            table.turn = table.next(table.seats.length - 1, false);
            star = table.turn;
            for (int i = 0; i < table.seats.length; i++) {
                if (table.seats[i] != null) {
                    Packet p = table.packet(20);
                    p.out.writeByte(60);
                    for (int n = 0; n < 9; n++) {
                        p.out.writeByte(table.hands.elementAt(i).elementAt(n).intValue());
                    }
                    p.out.writeInt(table.id(table.turn));
                    p.out.writeInt(table.id(star));
                    table.seats[i].send(p);
                }
            }
        }

        boolean handle(int seat, int kind, DataInputStream in) throws IOException {
            Vector<Integer> hand = table.hands.elementAt(seat);
            if (seat != table.turn) {
                return true;
            }
            switch (kind) {
            case 63: {
                if (drawn || deck.size() == 0) {
                    return true;
                }
                drawn = true;
                Integer card = deck.remove(deck.size() - 1);
                hand.addElement(card);
                Packet p = table.packet(63);
                p.out.writeByte(card.intValue());
                table.seats[seat].send(p);
                return true;
            }
            case 64: {
                int used = 0;
                for (int i = 0; i < 5; i++) {
                    used += in.readByte() >= 0 ? 1 : 0;
                }
                boolean ok = !drawn && lastCard >= 0;
                Packet p = table.packet(64);
                p.out.writeInt(table.id(lastFrom < 0 ? star : lastFrom));
                p.out.writeBoolean(ok);
                if (ok) {
                    drawn = true;
                    hand.addElement(Integer.valueOf(lastCard));
                    laid.elementAt(seat).addElement(Integer.valueOf(lastCard));
                    discards.elementAt(lastFrom).removeElement(Integer.valueOf(lastCard));
                    taken[lastFrom]++;
                    p.out.writeByte(used);
                    lastCard = -1;
                }
                p.out.writeByte(discards.elementAt(lastFrom < 0 ? star : lastFrom).size());
                table.sendAll(p);
                return true;
            }
            case 21: {
                int card = in.readByte();
                Packet p = table.packet(21);
                if (!drawn || !hand.contains(Integer.valueOf(card))) {
                    p.out.writeInt(table.id(seat));
                    p.out.writeInt(table.id(seat));
                    p.out.writeByte(-1);
                    table.seats[seat].send(p);
                    return true;
                }
                hand.removeElement(Integer.valueOf(card));
                Vector<Integer> row = discards.elementAt(seat);
                row.addElement(Integer.valueOf(card));
                lastCard = card;
                lastFrom = seat;
                drawn = false;
                boolean over = true;
                for (int i = 0; i < table.seats.length; i++) {
                    over &= table.seats[i] == null || discards.elementAt(i).size() + count(i) >= 4;
                }
                table.turn = table.next(seat, false);
                p.out.writeInt(over ? -1 : table.id(table.turn));
                p.out.writeInt(table.id(seat));
                p.out.writeByte(card);
                p.out.writeByte(row.size() - 1);
                table.sendAll(p);
                if (over) {
                    end(-1);
                } else {
                    // the last discarder's card is the one to eat
                    Packet turn = table.packet(49);
                    turn.out.writeInt(table.id(table.turn));
                    turn.out.writeInt(table.id(seat));
                    table.sendAll(turn);
                }
                return true;
            }
            case 65: {
                byte[] cards = new byte[10];
                byte[] groups = new byte[10];
                for (int i = 0; i < 10; i++) {
                    cards[i] = in.readByte();
                    groups[i] = in.readByte();
                }
                boolean valid = true;
                for (int g = 1; g < 10; g++) {
                    Vector<Integer> group = new Vector<Integer>();
                    for (int i = 0; i < 10; i++) {
                        if (groups[i] == g && cards[i] >= 0) {
                            group.addElement(Integer.valueOf(cards[i]));
                        }
                    }
                    valid &= group.size() == 0 || phom(hand, group);
                }
                Packet p = table.packet(65);
                p.out.writeInt(table.id(seat));
                p.out.writeBoolean(valid);
                p.out.writeBoolean(false);
                for (int i = 0; i < 4; i++) {
                    p.out.writeInt(0);
                }
                if (!valid) {
                    // "Không đúng phỏm." for the player who laid them; nothing is laid down
                    table.seats[seat].send(p);
                    return true;
                }
                Vector<Integer> group = new Vector<Integer>();
                for (int g = 1; g < 10; g++) {
                    int before = group.size();
                    for (int i = 0; i < 10; i++) {
                        if (groups[i] == g && cards[i] >= 0 && hand.contains(Integer.valueOf(cards[i]))) {
                            group.addElement(Integer.valueOf(cards[i]));
                            if (!laid.elementAt(seat).contains(Integer.valueOf(cards[i]))) {
                                laid.elementAt(seat).addElement(Integer.valueOf(cards[i]));
                            }
                            p.out.writeByte(cards[i]);
                        }
                    }
                    if (group.size() > before) {
                        p.out.writeByte(-1);
                    }
                }
                down[seat] = true;
                table.sendAll(p);
                int left = 0;
                for (int i = 0; i < hand.size(); i++) {
                    left += laid.elementAt(seat).contains(hand.elementAt(i)) ? 0 : 1;
                }
                if (left <= 1 && discards.elementAt(seat).size() + taken[seat] < 3) {
                    // Ù: every card but the one to discard is in a meld before the last round
                    Packet u = table.packet(69);
                    u.out.writeInt(table.id(seat));
                    for (int i = 0; i < 4; i++) {
                        u.out.writeInt(0);
                    }
                    table.sendAll(u);
                    end(seat);
                }
                return true;
            }
            case 67: {
                int card = -1;
                for (int i = 0; i < 6; i++) {
                    int c = in.readByte();
                    if (c >= 0 && hand.contains(Integer.valueOf(c)) && !laid.elementAt(seat).contains(Integer.valueOf(c))) {
                        card = c;
                    }
                }
                Packet p = table.packet(67);
                p.out.writeBoolean(card >= 0 && down[seat]);
                if (card >= 0 && down[seat]) {
                    laid.elementAt(seat).addElement(Integer.valueOf(card));
                    p.out.writeByte(card);
                }
                table.sendAll(p);
                return true;
            }
            case 68: {
                // an eaten card moved: its new group (5 cards, -1 padded), then the card; 0 = accepted
                Vector<Integer> group = new Vector<Integer>();
                for (int i = 0; i < 5; i++) {
                    int c = in.readByte();
                    if (c >= 0) {
                        group.addElement(Integer.valueOf(c));
                    }
                }
                Packet p = table.packet(68);
                p.out.writeByte(group.contains(Integer.valueOf(in.readByte())) && phom(hand, group) ? 0 : 1);
                table.seats[seat].send(p);
                return true;
            }
            default:
                return false;
            }
        }

        /**
         * A phỏm as the game's CardTable.isTriplet/isSequence see it: three or more cards of the hand, all of one rank,
         * or of one suit with ranks one after another (card id / 4: A = 0 ... K = 12; id % 4 the suit).
         */
        private boolean phom(Vector<Integer> hand, Vector<Integer> group) {
            int[] c = new int[group.size()];
            for (int i = 0; i < c.length; i++) {
                c[i] = group.elementAt(i).intValue();
                if (!hand.contains(group.elementAt(i))) {
                    return false;
                }
            }
            java.util.Arrays.sort(c);
            boolean rank = c.length >= 3;
            boolean run = c.length >= 3;
            for (int i = 1; i < c.length; i++) {
                rank &= c[i] / 4 == c[0] / 4 && c[i] != c[i - 1];
                run &= c[i] / 4 - c[i - 1] / 4 == 1 && c[i] % 4 == c[0] % 4;
            }
            return rank || run;
        }

        /** Cards eaten from this seat's discards (they count as its discards for the end of the game). */
        private int count(int seat) {
            return taken[seat];
        }

        /** Points left in hand (A = 1 ... K = 13) of the cards not laid down; -2 = móm (nothing laid down); u = the seat that made Ù. */
        private void end(int u) throws IOException {
            table.playing = false;
            table.turn = -1;
            int[] score = new int[4];
            int winner = -1;
            for (int i = 0; i < 4; i++) {
                score[i] = -1;
                if (i < table.seats.length && table.seats[i] != null) {
                    score[i] = laid.elementAt(i).size() == 0 ? -2 : 0;
                    Vector<Integer> hand = table.hands.elementAt(i);
                    for (int n = 0; n < hand.size() && score[i] >= 0; n++) {
                        if (!laid.elementAt(i).contains(hand.elementAt(n))) {
                            score[i] += hand.elementAt(n).intValue() / 4 + 1;
                        }
                    }
                    if (score[i] >= 0 && (winner < 0 || score[i] < score[winner])) {
                        winner = i;
                    }
                }
            }
            if (u >= 0) {
                winner = u;
                score[u] = 0;
            }
            Packet p = table.packet(51);
            for (int i = 0; i < 4; i++) {
                p.out.writeInt(0);
            }
            for (int i = 0; i < 4; i++) {
                p.out.writeInt(score[i]);
            }
            for (int i = 0; i < 4; i++) {
                for (int n = 0; i < table.seats.length && n < table.hands.elementAt(i).size(); n++) {
                    if (!laid.elementAt(i).contains(table.hands.elementAt(i).elementAt(n))) {
                        p.out.writeByte(table.hands.elementAt(i).elementAt(n).intValue());
                    }
                }
                if (i < 3) {
                    p.out.writeByte(-1);
                }
            }
            table.sendAll(p);
            int won = 0;
            for (int i = 0; i < table.seats.length; i++) {
                if (table.seats[i] != null && i != winner) {
                    int loss = Math.min(table.stake, money(table.seats[i].account));
                    table.seats[i].account.xu -= loss;
                    won += loss;
                    money(table, i, -loss, score[i] == -2 ? "Móm" : "Thua");
                }
            }
            if (winner >= 0) {
                table.seats[winner].account.xu += won;
                money(table, winner, won, "Nhất");
            }
        }
    }
}
