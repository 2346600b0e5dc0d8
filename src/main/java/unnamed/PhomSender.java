package unnamed;

// Phỏm requests of CardTable; every request starts with room, table and is answered by the reply of the same kind.
public final class PhomSender {
    private static final byte KIND_DISCARD = 21;
    private static final byte KIND_DRAW = 63;
    private static final byte KIND_EAT = 64;
    private static final byte KIND_LAY_DOWN = 65;
    private static final byte KIND_SEND_CARD = 67;
    private static final byte KIND_MOVE_EATEN = 68;
    private static PhomSender instance;
    private DataStreamBuffer message;
    private NetworkConnection connection;

    public PhomSender() {
        this.connection = NetworkConnection.getInstance();
    }

    public static PhomSender getInstance() {
        if (PhomSender.instance == null) {
            PhomSender.instance = new PhomSender();
        }
        return PhomSender.instance;
    }

    /**
     * Every request starts with a new buffer, and room then table are always its first two bytes.
     */
    private void begin(final byte kind, final byte room, final byte table) throws Exception {
        this.message = new DataStreamBuffer(kind);
        this.message.getOutput().writeByte(room);
        this.message.getOutput().writeByte(table);
    }

    /**
     * The caller decides the count. Each int goes out as one byte, so a -1 pad is sent as 0xFF and
     * values above 255 lose their high bits.
     */
    private void writeCards(final int[] cards) throws Exception {
        for (int i = 0; i < cards.length; ++i) {
            this.message.getOutput().writeByte(cards[i]);
        }
    }

    /**
     * The buffer is closed once it is handed to the connection. The next request builds its own in
     * begin.
     */
    private void send() {
        this.connection.send(this.message);
        this.message.close();
    }

    // discard: byte card
    public final void sendDiscard(final byte room, final byte table, final byte card) {
        try {
            this.begin(KIND_DISCARD, room, table);
            this.message.getOutput().writeByte(card);
        } catch (Exception ex) {
        }
        this.send();
    }

    // draw a card from the deck
    public final void sendDraw(final byte room, final byte table) {
        try {
            this.begin(KIND_DRAW, room, table);
        } catch (Exception ex) {
        }
        this.send();
    }

    // eat the last discard: 5 x byte own cards (-1 padded), byte meld kind (0 triplet, 1 sequence)
    public final void sendEat(final byte room, final byte table, final int[] cards, final byte meldKind) {
        try {
            this.begin(KIND_EAT, room, table);
            this.writeCards(cards);
            this.message.getOutput().writeByte(meldKind);
        } catch (Exception ex) {
        }
        this.send();
    }

    // lay down: per hand slot byte card, byte group (0 = not in a meld)
    public final void sendLayDown(final byte room, final byte table, final Card[] hand) {
        try {
            this.begin(KIND_LAY_DOWN, room, table);
            for (int i = 0; i < hand.length; ++i) {
                // An empty slot is sent as card -1, group 0. Every slot therefore takes exactly
                // two bytes: a 10-slot hand always sends 20 bytes after room and table.
                this.message.getOutput().writeByte(hand[i] == null ? -1 : hand[i].cardId);
                this.message.getOutput().writeByte(hand[i] == null ? 0 : hand[i].status);
            }
        } catch (Exception ex) {
        }
        this.send();
    }

    // send a card to a laid-down meld: 6 x byte (the meld and the card, -1 padded)
    public final void sendToMeld(final byte room, final byte table, final int[] cards) {
        try {
            this.begin(KIND_SEND_CARD, room, table);
            this.writeCards(cards);
        } catch (Exception ex) {
        }
        this.send();
    }

    // move an eaten card into another group: 5 x byte the new group (-1 padded), byte eaten card
    public final void sendMoveEaten(final byte room, final byte table, final int[] cards, final int card) {
        try {
            this.begin(KIND_MOVE_EATEN, room, table);
            this.writeCards(cards);
            this.message.getOutput().writeByte(card);
        } catch (Exception ex) {
        }
        this.send();
    }
}
