/*
 * Holds the state of one card table and keeps it in step with server events: dealCards, playCards,
 * passTurn, revealCards, showResult and endGame update the hand, the cards on the table, per-seat
 * counts and results. Player input goes through updateInput (cursor and selection) to playTurn and
 * pass, which check the play locally with HandRules and send it to the server. The hand itself
 * shrinks only in playCards. The static endGame and showResult work on the instance made by
 * getInstance, so that instance must exist first. paint draws everything from these same fields.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

// Tiến lên table: the hand, choosing cards, playing them (kind 21) and passing (kind 49); the rules are HandRules'.
public final class Board extends GameTable {
    /**
     * Shared table created lazily by getInstance; the static endGame and showResult read it.
     */
    private static Board instance;
    public boolean firstGame = true;
    /**
     * Set from outside; updateLogic clears it after wiping counts, revealed cards and results of
     * seats whose player has amount -1.
     */
    public boolean dirty;
    /**
     * Index into hand of the cursor card: 0 after a deal, -1 when the hand is empty.
     */
    public int selectedIndex = -1;
    private Vector hand = new Vector();
    /**
     * Cards now on the table, sorted; null while a round is open, which also removes the pass
     * command.
     */
    private byte[] lastPlay;
    private int lastPlayerId = -1;
    /**
     * Cards still held by each seat, indexed like players (at most 4); each play subtracts its
     * card count.
     */
    private int[] cardsLeft = new int[4];
    /**
     * Cards shown for each seat after a game; paint draws them under other players' seats only.
     */
    private byte[][] revealed = new byte[4][];
    private String[] results = new String[4];
    /**
     * Horizontal step between overlapping cards in every row drawn.
     */
    private int spacing;
    private MenuItem passMenu;
    private MenuItem continueMenu;

    public static Board getInstance() {
        if (instance == null) {
            instance = new Board();
        }
        return instance;
    }

    public Board() {
        // A 240-pixel-wide screen gives min(15, 180/12) = 15; a 176-pixel one gives 116/12 = 9, so
        // 13 cards still fit across.
        this.spacing = Math.min(15, (GameScreen.screenWidth - 60) / 12);
        this.passMenu = new MenuItem("Bỏ lượt", new SkipAction(this));
        this.continueMenu = new MenuItem("Tiếp tục", new RefreshTask(this));
    }

    public final void setActive(boolean active) {
        if (!active) {
            // Leaving the table drops all game state.
            this.refresh();
        }
    }

    // Back to waiting: no hand, no cards on the table, no results.
    public final void refresh() {
        this.hand.removeAllElements();
        this.lastPlay = null;
        this.lastPlayerId = -1;
        this.selectedIndex = -1;
        this.centerCommand = null;
        for (int i = 0; i < 4; ++i) {
            this.cardsLeft[i] = 0;
            this.revealed[i] = null;
            this.results[i] = null;
        }
        // The layout is rebuilt only for the table on show, and never during a game.
        if (GameTable.current == this && !playing) {
            this.refreshLayout();
        }
    }

    public final void dealCards(int currentPlayerId, byte startSeat, Vector cards) {
        // Clears the previous game before the base class registers the new one.
        this.refresh();
        super.onGameStarted(currentPlayerId, startSeat);
        // sorted in place: HandRules.isStrongHand reads the same Vector in ascending order
        for (int i = 0; i < cards.size() - 1; ++i) {
            for (int j = i + 1; j < cards.size(); ++j) {
                Card a = (Card) cards.elementAt(i);
                Card b = (Card) cards.elementAt(j);
                if (a.cardId > b.cardId) {
                    cards.setElementAt(b, i);
                    cards.setElementAt(a, j);
                }
            }
        }
        this.hand = cards;
        for (int i = 0; i < players.size() && i < 4; ++i) {
            // Every occupied seat starts with as many cards as this player's hand, e.g. 13; seats
            // whose player has amount -1 hold 0.
            this.cardsLeft[i] = ((Character) players.elementAt(i)).amount != -1 ? cards.size() : 0;
        }
        this.selectedIndex = 0;
        this.turnPlayerId = currentPlayerId;
        playing = true;
        resetRound();
        this.updateTurnCommands();
    }

    public final void playCards(int playerId, byte[] cards, int nextPlayerId) {
        // Sorted so that drawing and the hand-type check see the same order as in playTurn.
        HandRules.sortCards(cards);
        this.lastPlay = cards;
        this.lastPlayerId = playerId;
        int seat = Character.indexById(players, playerId);
        if (seat >= 0 && seat < 4) {
            this.cardsLeft[seat] -= cards.length;
        }
        // Only this player's own plays remove cards from the hand; each played id removes the
        // first card with that id.
        if (playerId == GameMidlet.player.amount) {
            for (int i = 0; i < cards.length; ++i) {
                for (int j = 0; j < this.hand.size(); ++j) {
                    if (((Card) this.hand.elementAt(j)).cardId == cards[i]) {
                        this.hand.removeElementAt(j);
                        break;
                    }
                }
            }
            // Keeps the cursor inside the smaller hand: 3 cards with the cursor on 2, playing 2
            // leaves 1 card and cursor 0; an empty hand gives -1.
            if (this.selectedIndex >= this.hand.size()) {
                this.selectedIndex = this.hand.size() - 1;
            }
        }
        byte type = HandRules.getHandType(cards);
        // Combinations whose type is 4 or higher are announced in a bubble under their name.
        if (type >= 4) {
            showBubble(playerId, HandRules.handTypeNames[type]);
        }
        this.turnPlayerId = nextPlayerId;
        this.updateTurnCommands();
    }

    public final void passTurn(int playerId, int nextPlayerId, boolean newRound) {
        showBubble(playerId, "Bỏ lượt");
        // A new round clears the table, so the next player must lead and gets no pass command.
        if (newRound) {
            this.lastPlay = null;
            this.lastPlayerId = -1;
        }
        this.turnPlayerId = nextPlayerId;
        this.updateTurnCommands();
    }

    /**
     * Stops the game and leaves "Tiếp tục" as the only soft key; updateLogic then keeps it instead
     * of calling updateCommands.
     */
    public static void endGame() {
        playing = false;
        inProgress = false;
        instance.turnPlayerId = -1;
        instance.centerCommand = instance.continueMenu;
        instance.rightCommand = null;
    }

    public final void revealCards(int playerId, byte[] cards) {
        int seat = Character.indexById(players, playerId);
        if (seat >= 0 && seat < 4) {
            HandRules.sortCards(cards);
            this.revealed[seat] = cards;
        }
    }

    // Result of one player: place (0 = first), rate, cards still in hand.
    public static void showResult(int playerId, byte place, int rate, int cardsLeft) {
        int seat = Character.indexById(players, playerId);
        if (seat >= 0 && seat < 4) {
            String[] places = { "Nhất", "Nhì", "Ba", "Bét" };
            // Places outside 0..3 give an empty label; place 3 with 2 cards left reads "Bét (còn 2
            // lá)".
            StringBuffer text = new StringBuffer(place >= 0 && place < 4 ? places[place] : "");
            if (cardsLeft > 0) {
                text.append(" (còn ").append(cardsLeft).append(" lá)");
            }
            instance.results[seat] = text.toString();
        }
    }

    public final void showNotice(String text) {
        showMessage(text, 65, null);
        this.updateTurnCommands();
    }

    public final void refreshLayout() {
        this.resetState();
        super.refreshLayout();
    }

    private boolean isMyTurn() {
        return playing && this.turnPlayerId == GameMidlet.player.amount;
    }

    private void updateTurnCommands() {
        // Only the player whose turn it is gets commands: play always, pass only when there are
        // cards on the table to beat.
        if (this.isMyTurn()) {
            this.centerCommand = playCommand;
            this.rightCommand = this.lastPlay != null ? this.passMenu : null;
        } else {
            this.centerCommand = null;
            this.rightCommand = null;
        }
    }

    private byte[] selectedCards() {
        // Two passes: the first counts the selected cards to size the array, the second copies
        // their ids in hand order.
        int count = 0;
        for (int i = 0; i < this.hand.size(); ++i) {
            if (((Card) this.hand.elementAt(i)).selected) {
                ++count;
            }
        }
        byte[] cards = new byte[count];
        count = 0;
        for (int i = 0; i < this.hand.size(); ++i) {
            Card card = (Card) this.hand.elementAt(i);
            if (card.selected) {
                cards[count++] = card.cardId;
            }
        }
        return cards;
    }

    // "Đánh": play the selected cards if they form a combination that beats the cards on the table.
    public final void playTurn() {
        if (!this.isMyTurn()) {
            return;
        }
        byte[] cards = this.selectedCards();
        if (cards.length == 0) {
            GameScreen.showMessage("Bạn chưa chọn bài.");
            return;
        }
        HandRules.sortCards(cards);
        byte type = HandRules.getHandType(cards);
        if (type == -1) {
            GameScreen.showMessage("Bài không hợp lệ.");
            return;
        }
        // When leading (no lastPlay), any valid combination is accepted; otherwise it must beat
        // the table according to HandRules.beats.
        if (this.lastPlay != null && !HandRules.beats(cards, type, this.lastPlay, HandRules.getHandType(this.lastPlay))) {
            GameScreen.showMessage("Bài không chặn được.");
            return;
        }
        // The hand is not touched here; cards leave it only in playCards, for this player's id.
        this.showWaitMenu();
        PacketSender.getInstance().sendData(roomNumber, tableNumber, cards);
    }

    // "Bỏ lượt"
    final void pass() {
        // Passing is refused while leading, matching the missing pass command.
        if (this.isMyTurn() && this.lastPlay != null) {
            this.showWaitMenu();
            PacketSender.getInstance().sendCommand(roomNumber, tableNumber);
        }
    }

    public final void updateLogic() {
        super.updateLogic();
        if (this.dirty) {
            this.dirty = false;
            for (int i = 0; i < players.size() && i < 4; ++i) {
                if (((Character) players.elementAt(i)).amount == -1) {
                    this.cardsLeft[i] = 0;
                    this.revealed[i] = null;
                    this.results[i] = null;
                }
            }
        }
        // After endGame the continue command stays up; otherwise, between games, the base commands
        // are recomputed every update.
        if (!playing && this.centerCommand != this.continueMenu) {
            this.updateCommands();
        }
    }

    public final void updateInput() {
        super.updateInput();
        // Keys do nothing between games or with an empty hand.
        if (!playing || this.hand.size() == 0) {
            return;
        }
        // Left (flag 4) and right (flag 6) move the cursor with wrap-around; each flag is cleared,
        // so one press moves one step.
        if (GameScreen.keyPressedFlags[4]) {
            GameScreen.keyPressedFlags[4] = false;
            if (--this.selectedIndex < 0) {
                this.selectedIndex = this.hand.size() - 1;
            }
        } else if (GameScreen.keyPressedFlags[6]) {
            GameScreen.keyPressedFlags[6] = false;
            if (++this.selectedIndex >= this.hand.size()) {
                this.selectedIndex = 0;
            }
        } else if (this.selectedIndex >= 0 && this.selectedIndex < this.hand.size()) {
            // Flag 2 puts the cursor card into the selection and flag 8 takes it out; other keys
            // leave it alone.
            if (GameScreen.keyPressedFlags[2]) {
                GameScreen.keyPressedFlags[2] = false;
                ((Card) this.hand.elementAt(this.selectedIndex)).selected = true;
            } else if (GameScreen.keyPressedFlags[8]) {
                GameScreen.keyPressedFlags[8] = false;
                ((Card) this.hand.elementAt(this.selectedIndex)).selected = false;
            }
        }
    }

    private void drawCards(Graphics g, byte[] cards, int x, int y) {
        for (int i = 0; i < cards.length; ++i) {
            Card card = new Card(cards[i]);
            card.posX = x + i * this.spacing;
            card.posY = y;
            // The last card of a row is drawn with drawFaceMirrored, the others with drawFace.
            if (i < cards.length - 1) {
                card.drawFace(g);
            } else {
                card.drawFaceMirrored(g);
            }
        }
    }

    public final void paint(Graphics g) {
        this.paintBoard(g);
        this.paintPlayers(g);
        // Seat data and cards are drawn while a game runs, and also after it while a hand or table
        // cards remain.
        if (playing || this.hand.size() > 0 || this.lastPlay != null) {
            for (int i = 0; i < players.size() && i < 4; ++i) {
                Character player = (Character) players.elementAt(i);
                if (player.amount == -1) {
                    continue;
                }
                Point seat = seatPositions[seatOrder[i]];
                // Card counts and revealed cards are shown for other players only; results are
                // shown for everyone.
                if (player.amount != GameMidlet.player.amount && this.cardsLeft[i] > 0) {
                    Drawer.infoFont.drawString(g, new StringBuffer().append(this.cardsLeft[i]).append(" lá").toString(), seat.x, seat.y + 10, 2);
                }
                if (this.revealed[i] != null && player.amount != GameMidlet.player.amount) {
                    this.drawCards(g, this.revealed[i], seat.x - this.revealed[i].length * this.spacing / 2, seat.y + 40);
                }
                if (this.results[i] != null) {
                    Drawer.titleFont.drawString(g, this.results[i], seat.x, seat.y - 20, 2);
                }
            }
            if (this.lastPlay != null) {
                this.drawCards(g, this.lastPlay, GameScreen.centerX - this.lastPlay.length * this.spacing / 2, GameScreen.centerY);
            }
            // Centres the hand: 13 cards, spacing 15 and centerX 120 give x = 120 - 90 = 30, so
            // the last card is at 210.
            int x = GameScreen.centerX - (this.hand.size() - 1) * this.spacing / 2;
            int y = GameScreen.screenHeight - 30;
            for (int i = 0; i < this.hand.size(); ++i) {
                Card card = (Card) this.hand.elementAt(i);
                card.posX = x + i * this.spacing;
                // Selected cards are drawn 10 pixels higher.
                card.posY = card.selected ? y - 10 : y;
                if (i < this.hand.size() - 1) {
                    card.drawFace(g);
                } else {
                    card.drawFaceMirrored(g);
                }
            }
            if (playing && this.selectedIndex >= 0 && this.selectedIndex < this.hand.size()) {
                // The arrow frame is placed 24 pixels left of and 60 pixels above the cursor card.
                CityMapScreen.arrowImage.paintFrameAt(0, x + this.selectedIndex * this.spacing - 24, y - 60, 0, g);
            }
        }
        // The base class paints last, on top of the cards.
        super.paint(g);
    }
}
