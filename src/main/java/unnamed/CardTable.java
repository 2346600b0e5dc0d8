/*
 * Runs the local player's view of a four-seat card table. Server callbacks such as beginRound,
 * onDiscard, onEatResult, onCardDrawn, onRevealResult and onExposeResult fill per-seat rows of
 * discarded, claimed, laid and shown card ids, while updateInput moves a cursor over a ten-slot
 * hand, raises cards and lifts one card out to re-slot it. Requests go out through PhomSender
 * after local checks: isSequence and isTriplet decide whether a set of ids forms a group, and
 * canDiscardAt decides whether a card may leave its group. updateLogic moves the flying discard,
 * drawn and claimed cards a half-step per frame and acts for the player when the turn timer runs
 * out, and paint draws everything in a fixed layer order. Hand cards carry a status tag: 0 marks a
 * loose card, claimed groups are tagged with turnCount, and groups found by regroupHand are tagged
 * from phase, which starts at 3.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameScreen;

/**
 * Single table reached through getInstance. Per-seat arrays are indexed by a seat's position in
 * the players list, found with Character.indexById, and seatOrder maps that index to a screen
 * side; the point tables put side 0 at the top, 1 at the left, 2 at the bottom and 3 at the right.
 */
public final class CardTable extends GameTable {
    private static CardTable instance;
    /**
     * Horizontal pixel step between neighbouring cards; rows are centred by subtracting count *
     * cellSpacing / 2, so three cards at spacing 10 sit at offsets -15, -5 and 5.
     */
    private int cellSpacing = 10;
    /**
     * Step between cards of a shown hand, and also the y of the top discard row in the wide
     * layout.
     */
    private int rowStep = 16;
    /**
     * Discards per seat, read only to centre the discard rows; onDiscard adds one and onEatResult
     * resets it from discardSlots.
     */
    private int[] discardCounts = new int[4];
    /**
     * Up to four discarded ids per seat, -1 for empty; painting stops at the first -1, so an id
     * placed after a gap is not drawn.
     */
    private int[][] discards = new int[4][4];
    /**
     * Left anchor of the hand row; slot i is drawn at handPoint.x + i * cellSpacing.
     */
    private Point handPoint;
    /**
     * Position of the flying discard, moved toward the discarder's row by updateLogic.
     */
    private Point dragPosition;
    /**
     * Label anchors per screen side, where the money text and the star are drawn.
     */
    private static Point[] seatPoints;
    /**
     * Per-side positions of the status strips drawn by paintReveal.
     */
    private static Point[] statusPoints;
    /**
     * Per-side origin of the discard rows; shown hands also use it, and it is the flying discard's
     * target.
     */
    private static Point[] discardPoints;
    /**
     * Per-side origin of the laid and claimed card rows.
     */
    private static Point[] laidPoints;
    /**
     * Anchor of the cursor arrow; paint bobs its y by 2 pixels.
     */
    private Point rackPosition;
    /**
     * Per hand slot, 0 when the card is raised for a discard or a claim and -1 otherwise; removeAt
     * clears the flag at the removed index without shifting the other flags.
     */
    private int[] selectFlags = new int[10];
    private boolean dragging;
    private Card tempCard;
    /**
     * Ten hand slots; an empty slot holds a Card with id -1, and a card's status is 0 when loose
     * or the tag shared by the cards of one group.
     */
    private Card[] hand = new Card[10];
    private Card[] auxGroup = new Card[10];
    /**
     * Claimed discards now in the hand, filled in order by onEatResult; they are the same Card
     * objects as the hand slots, so their status follows the group tag, and isEatenGroup stops at
     * the first entry whose status is 0.
     */
    private Card[] eatenInHand = new Card[3];
    /**
     * Laid ids per seat in twelve columns; a -1 column ends a group, which is how onExposeResult
     * and the auto-group step in updateLogic split the row.
     */
    private int[][] laidCards = new int[4][12];
    private int[][] pendingTiles = new int[4][10];
    /**
     * Discards each seat has claimed, up to three, -1 for empty.
     */
    private int[][] eatenCards = new int[4][3];
    /**
     * Claim counts per seat, used to centre the claimed rows.
     */
    private int[] eatenCounts = new int[4];
    /**
     * Non-empty laid columns per seat, recounted by onRevealResult for centring.
     */
    private int[] laidCounts = new int[4];
    private int[] targetAdjustments = new int[4];
    /**
     * Cards shown at the end of a round; setSeatStates replaces the whole array, and shownCounts
     * holds the index of each row's first -1.
     */
    private int[][] shownHands = new int[4][11];
    private byte[] shownCounts = new byte[4];
    /**
     * Server-given index in each seat's discard row where its latest discard is written when the
     * flight lands.
     */
    private byte[] discardSlots = new byte[4];
    /**
     * Number of claims the local player has made this round; onEatResult uses it as the tag of the
     * new claimed group, and regroupHand adds it to the number of groups it formed.
     */
    private int turnCount;
    /**
     * Tag counter for groups found by regroupHand: it restarts at 3 and is raised before each use,
     * so those groups get 4, 5, 6 and so on, apart from the claim tags; clearGroupFlags lowers it
     * once per group it loosens.
     */
    private int phase;
    private int phaseIndex;
    /**
     * Player id of whoever made the latest discard.
     */
    private int currentSeat;
    /**
     * Id of the latest discard, -1 before any; this is the card offered for claiming and the one
     * eatDiscard adds to the raised cards.
     */
    private int lastDiscard;
    /**
     * Player id whose label gets the star; beginRound, setActiveSeat and onEatResult move it.
     */
    private int activeSeat;
    /**
     * A hand card lifted out to be re-slotted, id -1 when nothing is held; while held, the slot
     * under the cursor is an empty gap that moves with the cursor.
     */
    private Card heldCard;
    /**
     * Slot the held card came from; returnHeldCard puts it back there, and a drop on that same
     * slot sends no request.
     */
    private int heldIndex;
    /**
     * True while the end-of-round display is up; it hides the discards, the cursor arrow and the
     * star.
     */
    private boolean showingReveal;
    /**
     * Seat drawn with the first status strip in paintReveal.
     */
    private int highlightSeat;
    private int targetSeat;
    /**
     * When true, paintReveal draws only the turn owner's strip and, if targetSeat is set, the
     * target's.
     */
    private boolean meldPhase;
    /**
     * Set once the local player has laid groups; from then on a drawn card is tested against the
     * laid groups instead of the hand being regrouped.
     */
    private boolean autoGroup;
    /**
     * End-of-round state per seat from setSeatStates; -1 hides the seat's strip and -2 selects a
     * different strip.
     */
    private int[] seatStates = new int[4];
    /**
     * Vertical cursor level from 0 to 2: reaching 2 raises the card under the cursor, reaching 0
     * lifts it out as heldCard.
     */
    private int cursorLevel;
    /**
     * Set by sendMeld and cleared by handleChoice, so the hand cannot change while a move waits
     * for the server.
     */
    private boolean ignoreInput;
    /**
     * True while a drawn card flies toward slot animIndex.
     */
    private boolean animating;
    /**
     * True while a claimed discard flies from the discarder to the claimer.
     */
    private boolean showingOpponent;
    private Point animPosition;
    private Card animCard;
    private Card opponentCard;
    /**
     * Marker colours; paintMarker maps tags 1 and 4 to colorOne, 2 and 5 to colorTwo, 3 and 6 to
     * colorThree.
     */
    private int colorOne = 473848;
    private int colorTwo = 517368;
    private int colorThree = 522270;
    /**
     * Pointer y when the current touch entered the hand strip, 0 while no touch is tracked.
     */
    private int touchStartY;
    private Image spriteSheet;
    private Image starImage;
    private MenuItem confirmButton;
    private MenuItem takeButton;
    private MenuItem skipButton;
    /**
     * Undo data for a move sent by sendMeld: -2 for none, -1 when a claimed-group card was moved
     * out, or the held card's old tag when it was joined to a claimed group; handleChoice reads it
     * and resets it to -2.
     */
    private int pendingAction = -2;
    /**
     * Frame counter from 1 to 8 driving the cursor bob.
     */
    private int frameTick;
    /**
     * Ids of up to five raised cards sent with a claim; onEatResult reads them back to move those
     * cards into the new group.
     */
    private int[] selectedCardIds = new int[5];
    /**
     * Destination slot of the drawn card.
     */
    private int animIndex = 0;

    /**
     * The table is built on the first call, which loads images and computes the layout; later
     * calls return the same object.
     */
    public static CardTable getInstance() {
        if (instance == null) {
            return instance = new CardTable();
        }
        return instance;
    }

    /**
     * Clears this table's round state before the superclass resets its own.
     */
    public final void resetState() {
        resetAll();
        super.resetState();
    }

    /**
     * Returns the per-round fields to their empty values: fresh empty Card objects, -1 ids and
     * zero counts. It reads handPoint, so handPoint must exist before the first call.
     */
    private void resetAll() {
        for (int i = 0; i < 10; i++) {
            hand[i] = new Card((byte) -1, true);
            auxGroup[i] = new Card((byte) -1, true);
            selectFlags[i] = -1;
            if (i < 3) {
                eatenInHand[i] = new Card((byte) -1, true);
            }
        }
        cursorSlot = 0;
        lastDiscard = -1;
        dragPosition = new Point();
        dragPosition.x = handPoint.x;
        dragPosition.y = handPoint.y;
        dragging = false;
        for (int seat = 0; seat < 4; seat++) {
            for (int k = 0; k < 4; k++) {
                discards[seat][k] = -1;
                if (k < 3) {
                    eatenCards[seat][k] = -1;
                }
            }
            for (int k = 0; k < 12; k++) {
                laidCards[seat][k] = -1;
                if (k < 11) {
                    shownHands[seat][k] = -1;
                }
            }
            for (int k = 0; k < 10; k++) {
                pendingTiles[seat][k] = -1;
            }
            seatStates[seat] = -1;
            discardCounts[seat] = 0;
            eatenCounts[seat] = 0;
            laidCounts[seat] = 0;
            shownCounts[seat] = 0;
            targetAdjustments[seat] = 0;
            discardSlots[seat] = 0;
        }
        turnCount = 0;
        phase = 3;
        phaseIndex = 0;
        heldCard = new Card((byte) -1, true);
        heldIndex = -1;
        cursorLevel = 1;
        showingReveal = false;
        highlightSeat = -1;
        meldPhase = false;
        autoGroup = false;
        pendingAction = -2;
        ignoreInput = false;
        targetSeat = -1;
        activeSeat = -1;
        animating = false;
        showingOpponent = false;
        // Drawn cards start their flight from the screen centre.
        animPosition = new Point(GameScreen.centerX, GameScreen.centerY, 3);
        animCard = new Card((byte) -1, true);
        opponentCard = new Card((byte) -1, true);
        touchStartY = 0;
    }

    /**
     * Loads the two images from the archive and releases it, then derives the anchors from the
     * screen size before the first resetAll.
     */
    public CardTable() {
        ResourceArchive.load("/ongame.av");
        this.spriteSheet = ResourceArchive.getImage("text1");
        this.starImage = ResourceArchive.getImage("star");
        ResourceArchive.release();
        this.handPoint = new Point();
        this.handPoint.x = GameScreen.centerX - 27;
        // Screens wider than 128 pixels leave a 15-pixel margin below the hand.
        if (GameScreen.screenWidth > 128) {
            this.handPoint.y = GameScreen.screenHeight - 15;
        } else {
            this.handPoint.y = GameScreen.screenHeight;
        }

        this.rackPosition = new Point();
        // The arrow anchor sits 24 pixels left of and 47 pixels above the hand.
        this.rackPosition.x = this.handPoint.x - 24;
        this.rackPosition.y = this.handPoint.y - 47;
        Point[] labelPoints = new Point[]{new Point(GameScreen.centerX + 5, 5, 0), new Point(5, GameScreen.centerY, 0), new Point(GameScreen.centerX + 5, GameScreen.screenHeight - 50, 0), new Point(GameScreen.screenWidth - 5, GameScreen.centerY, 1)};
        // The point arrays are static, so a new construction overwrites them.
        seatPoints = new Point[]{new Point(GameScreen.centerX, GameScreen.screenHeight / 4 - 10, 2), new Point(GameScreen.screenWidth / 4 + 5, GameScreen.centerY - 15, 0), new Point(GameScreen.centerX, GameScreen.screenHeight - 50 - GameScreen.screenHeight / 4, 2), new Point(GameScreen.screenWidth - GameScreen.screenWidth / 4 - 5, GameScreen.centerY - 15, 1)};
        statusPoints = new Point[]{new Point(GameScreen.centerX, 2, 3), new Point(10, GameScreen.centerY, 20), new Point(GameScreen.centerX - 10, GameScreen.screenHeight - 75, 3), new Point(GameScreen.screenWidth - 60, GameScreen.centerY, 3)};
        // Three layouts: wider than 176, exactly 128, and the rest; the last two differ only in
        // the bottom seat's discard and laid rows.
        if (GameScreen.screenWidth > 176) {
            discardPoints = new Point[]{new Point(GameScreen.centerX, this.rowStep, 0), new Point(27 + this.cellSpacing, GameScreen.centerY - 20, 0), new Point(GameScreen.centerX, GameScreen.screenHeight - 60, 0), new Point(GameScreen.screenWidth - 27 - this.cellSpacing, GameScreen.centerY - 20, 0)};
            laidPoints = new Point[]{new Point(GameScreen.centerX, -12, 0), new Point(27, GameScreen.centerY - 20, 0), new Point(GameScreen.centerX, GameScreen.screenHeight - 32, 0), new Point(GameScreen.screenWidth + (13 - this.cellSpacing), GameScreen.centerY - 20, 0)};
        } else if (GameScreen.screenWidth == 128) {
            discardPoints = new Point[]{new Point(GameScreen.centerX + 20, this.rowStep + 36, 0), new Point(27 + this.cellSpacing, GameScreen.centerY - 5, 0), new Point(GameScreen.centerX + 20, GameScreen.screenHeight - 30, 0), new Point(GameScreen.screenWidth - 8, GameScreen.centerY - 5, 0)};
            laidPoints = new Point[]{new Point(GameScreen.centerX + 20, 32, 0), new Point(27, GameScreen.centerY - 5, 0), new Point(GameScreen.centerX, GameScreen.screenHeight - 20, 0), new Point(GameScreen.screenWidth + 3, GameScreen.centerY - 5, 0)};
        } else {
            discardPoints = new Point[]{new Point(GameScreen.centerX + 20, this.rowStep + 36, 0), new Point(27 + this.cellSpacing, GameScreen.centerY - 5, 0), new Point(GameScreen.centerX + 20, GameScreen.screenHeight - 47, 0), new Point(GameScreen.screenWidth - 8, GameScreen.centerY - 5, 0)};
            laidPoints = new Point[]{new Point(GameScreen.centerX + 20, 32, 0), new Point(27, GameScreen.centerY - 5, 0), new Point(GameScreen.centerX, GameScreen.screenHeight - 32, 0), new Point(GameScreen.screenWidth + 3, GameScreen.centerY - 5, 0)};
        }

        // resetAll copies handPoint into dragPosition, so it has to run after handPoint is set.
        this.resetAll();
        // updateLogic compares the current commands with these buttons by reference to choose the
        // timeout action.
        this.confirmButton = new MenuItem("\u0103n", new EatAction(this));
        this.takeButton = new MenuItem("Nhận", new TakeAction(this));
        this.skipButton = new MenuItem("Hạ Phỏm", new SkipAction(this));
    }

    /**
     * Claim plus draw pair offered when the turn reaches the local player; the timeout in
     * updateLogic looks for this exact pair.
     */
    private void showConfirmButtons() {
        this.centerCommand = this.confirmButton;
        this.rightCommand = this.takeButton;
    }

    /**
     * Discard state, where the player sends a card through playTurn.
     */
    private void showPlayState() {
        this.centerCommand = playCommand;
        this.rightCommand = null;
    }

    private void clearButtons() {
        this.centerCommand = null;
        this.rightCommand = null;
    }

    private void showSkipButton() {
        this.centerCommand = this.skipButton;
        this.rightCommand = null;
    }

    private void showRevealState() {
        this.centerCommand = continueCommand;
        this.rightCommand = null;
    }

    /**
     * Closes the reveal display and resets the round before the superclass refresh.
     */
    public final void refreshLayout() {
        this.showingReveal = false;
        this.resetState();
        super.refreshLayout();
    }

    /**
     * removeAt closes the gap under the cursor, insertAt reopens one at heldIndex, and the card
     * fills it; a card lifted from slot 2 and carried to slot 5 leaves the gap at 5, and
     * afterwards the others are back in order with the card at 2. Nothing happens when no card is
     * held.
     */
    private void returnHeldCard() {
        if (this.heldIndex != -1 && this.heldCard.cardId != -1) {
            if (GameScreen.instance.hasPointerEvents()) {
                this.removeAt(this.cursorSlot);
                this.insertAt(this.heldIndex);
                this.hand[this.heldIndex] = this.heldCard;
                this.heldCard = new Card((byte) -1, true);
                return;
            }
            this.removeAt(this.cursorSlot);
            this.insertAt(this.heldIndex);
            this.hand[this.heldIndex] = this.heldCard;
            this.heldCard = new Card((byte) -1, true);
        }
    }

    /**
     * A new empty Card replaces the slot instead of the old one being changed, because that object
     * may also be referenced by heldCard or eatenInHand.
     */
    private void clearSlot(int slot) {
        this.hand[slot] = new Card((byte) -1, true);
    }

    /**
     * Restarts the turn timer; updateLogic measures elapsed seconds from currentTime.
     */
    private static void resetClock() {
        currentTime = System.currentTimeMillis() / 1000L;
    }

    /**
     * Input is ignored while a move waits for the server, while joining a game in progress, when
     * not playing, while the wait command shows and while a discard is flying. Every handler works
     * on cursorSlot and, while a card is held, drags the empty gap along with it.
     */
    public final void updateInput() {
        super.updateInput();
        if (!this.ignoreInput && !inProgress && playing && centerCommand != waitCommand && !this.dragging) {
            int offset;
            // A touch counts when it lies right of the hand's left edge, handPoint.x - 27, and
            // within 28 pixels of the hand row vertically.
            if (GameScreen.pointerDown && (offset = GameScreen.pointerX - (this.handPoint.x - 27)) >= 0 && Math.abs(GameScreen.pointerY - this.handPoint.y) < 28) {
                int touchedSlot;
                // On pointer devices the cards after the cursor are drawn one cellSpacing further
                // right, so a touch past the cursor is shifted back: with spacing 10, cursor 2 and
                // offset 45, 45 / 10 = 4 lies past 2, giving slot (45 - 10) / 10 = 3.
                if ((touchedSlot = offset / this.cellSpacing) > this.cursorSlot) {
                    touchedSlot = (offset - this.cellSpacing) / this.cellSpacing;
                }
                int lastSlot;
                // lastSlot is the last used slot, one before the first free slot or 9 when full;
                // findFreeSlot skips the held gap, so the gap counts as used.
                if ((lastSlot = this.findFreeSlot()) == -1) {
                    lastSlot = 9;
                } else {
                    lastSlot--;
                }
                if (touchedSlot >= 0 && touchedSlot <= lastSlot) {
                    if (this.heldCard.cardId != -1) {
                        // With a card held, the gap moves to the touched slot.
                        this.removeAt(this.cursorSlot);
                        this.insertAt(touchedSlot);
                    }
                    this.cursorSlot = touchedSlot;
                    if (this.touchStartY == 0) {
                        this.touchStartY = GameScreen.pointerY;
                    }
                }
            }

            if (GameScreen.pointerReleased) {
                if (this.touchStartY != 0) {
                    int swipe;
                    // swipe up selects or drops, swipe down deselects or picks up
                    if ((swipe = this.touchStartY - GameScreen.pointerY) > 0 && swipe > 10) {
                        // A swipe up of more than 10 pixels drops the held card, or raises the
                        // card under the cursor.
                        if (this.heldCard.cardId != -1) {
                            this.dropHeldCard();
                        } else if (this.selectFlags[this.cursorSlot] == -1) {
                            this.selectFlags[this.cursorSlot] = 0;
                        }
                    }
                    // A swipe down of more than 10 pixels lowers a raised card, or lifts an
                    // unraised card out unless it is a claimed card.
                    if (swipe < 0 && swipe < -10) {
                        if (this.selectFlags[this.cursorSlot] == 0) {
                            this.selectFlags[this.cursorSlot] = -1;
                        } else if (this.selectFlags[this.cursorSlot] == -1) {
                            this.selectFlags[this.cursorSlot] = -1;
                            if (this.heldCard.cardId == -1) {
                                for (int k = 0; k < 3; k++) {
                                    if (this.eatenInHand[k].cardId == this.hand[this.cursorSlot].cardId) {
                                        return;
                                    }
                                }
                                this.heldCard = this.hand[this.cursorSlot];
                                this.clearSlot(this.cursorSlot);
                                this.heldIndex = this.cursorSlot;
                            }
                        }
                    }
                }
                this.touchStartY = 0;
                GameScreen.pointerReleased = false;
            }

            // Key flag 2 raises the level: leaving 0 drops the held card, reaching 2 raises the
            // card under the cursor. A claimed card under the cursor blocks the key.
            if (GameScreen.keyPressedFlags[2]) {
                GameScreen.keyPressedFlags[2] = false;
                for (int k = 0; k < 3; k++) {
                    if (this.eatenInHand[k].cardId == this.hand[this.cursorSlot].cardId && this.eatenInHand[k].cardId != -1) {
                        return;
                    }
                }
                if (this.cursorLevel < 2) {
                    this.cursorLevel++;
                }
                if (this.cursorLevel > 0 && this.heldCard.cardId != -1) {
                    this.dropHeldCard();
                }
                if (this.cursorLevel == 2) {
                    this.selectFlags[this.cursorSlot] = 0;
                    return;
                }
                return;
            }
            // Key flag 8 lowers the level: below 2 the card is lowered, and at 0 with nothing held
            // it is lifted out, except a claimed card.
            if (GameScreen.keyPressedFlags[8]) {
                GameScreen.keyPressedFlags[8] = false;
                if (this.cursorLevel > 0) {
                    this.cursorLevel--;
                }
                if (this.cursorLevel < 2) {
                    this.selectFlags[this.cursorSlot] = -1;
                }
                if (this.cursorLevel == 0 && this.heldCard.cardId == -1) {
                    for (int k = 0; k < 3; k++) {
                        if (this.eatenInHand[k].cardId == this.hand[this.cursorSlot].cardId) {
                            return;
                        }
                    }
                    this.heldCard = this.hand[this.cursorSlot];
                    this.clearSlot(this.cursorSlot);
                    this.heldIndex = this.cursorSlot;
                    return;
                }
            } else if (GameScreen.keyPressedFlags[4]) {
                GameScreen.keyPressedFlags[4] = false;
                int lastSlot;
                if ((lastSlot = this.findFreeSlot()) == -1) {
                    lastSlot = 9;
                } else {
                    lastSlot--;
                }
                if (this.heldCard.cardId != -1) {
                    if (this.cursorSlot > 0) {
                        this.hand[this.cursorSlot] = this.hand[this.cursorSlot - 1];
                        this.clearSlot(this.cursorSlot - 1);
                    } else {
                        this.removeAt(0);
                    }
                }
                if (this.cursorSlot > 0) {
                    this.cursorSlot--;
                    return;
                }
                this.cursorSlot = lastSlot;
            } else if (GameScreen.keyPressedFlags[6]) {
                int lastSlot;
                if ((lastSlot = this.findFreeSlot()) == -1) {
                    lastSlot = 9;
                } else {
                    lastSlot--;
                }
                if (this.heldCard.cardId != -1) {
                    if (this.cursorSlot < lastSlot) {
                        this.hand[this.cursorSlot] = this.hand[this.cursorSlot + 1];
                        this.clearSlot(this.cursorSlot + 1);
                    } else {
                        this.insertAt(0);
                    }
                }
                if (this.cursorSlot < lastSlot) {
                    this.cursorSlot++;
                } else {
                    this.cursorSlot = 0;
                }
                GameScreen.keyPressedFlags[6] = false;
            }
        }
    }

    /**
     * While playing or joining, it advances the three flights and checks the turn timer; otherwise
     * it only refreshes the commands.
     */
    public final void updateLogic() {
        super.updateLogic();
        if (playing || inProgress) {
            int seat;
            // The discard covers half the remaining distance per frame with integer division: from
            // 20 pixels it steps 10, 5, 2, 1, 1 and lands when within 1 pixel.
            if (this.dragging && (seat = Character.indexById(players, this.currentSeat)) != -1) {
                int order = seatOrder[seat];
                int targetX = discardPoints[order].x;
                int targetY = discardPoints[order].y;
                this.dragPosition.x += (targetX - this.dragPosition.x) / 2;
                this.dragPosition.y += (targetY - this.dragPosition.y) / 2;
                if (Math.abs(targetX - this.dragPosition.x) <= 1 && Math.abs(targetY - this.dragPosition.y) <= 1) {
                    int landingSeat = Character.indexById(players, this.currentSeat);
                    // The id is written at the slot index the server sent with the discard.
                    this.discards[landingSeat][this.discardSlots[landingSeat]] = this.lastDiscard;
                    // The local player's card leaves the hand here, when the flight ends, not when
                    // playTurn sends it.
                    if (this.currentSeat == GameMidlet.player.amount) {
                        for (int i = 0; i < 10; i++) {
                            if (this.hand[i].cardId == this.lastDiscard) {
                                this.removeAt(i);
                                break;
                            }
                        }
                        // A cursor left on an empty slot moves to the last card.
                        if (this.hand[this.cursorSlot].cardId == -1) {
                            this.cursorSlot = this.findFreeSlot() - 1;
                        }
                    }
                    this.dragging = false;
                    this.clearSelections();
                }
            }

            if (this.animating) {
                // The landing test halves the distance first, so a drawn card lands once within 3
                // pixels.
                int targetX = this.handPoint.x + this.animIndex * this.cellSpacing;
                int targetY = this.handPoint.y;
                this.animPosition.x += (targetX - this.animPosition.x) / 2;
                this.animPosition.y += (targetY - this.animPosition.y) / 2;
                if (Math.abs((targetX - this.animPosition.x) / 2) <= 1 && Math.abs((targetY - this.animPosition.y) / 2) <= 1) {
                    this.hand[this.animIndex] = this.animCard;
                    // With three cards already in the local discard row the turn owner gets the
                    // lay-down button, otherwise the discard state.
                    if (indexOfEmpty(this.discards[selfIndex]) == 3) {
                        if (GameMidlet.player.amount == this.turnOwnerId) {
                            this.showSkipButton();
                        }
                    } else if (GameMidlet.player.amount == this.turnOwnerId) {
                        this.showPlayState();
                    }

                    // After laying down, ids up to each -1 column are collected in group[0..4],
                    // the drawn card goes in group[5], and the first laid group it completes is
                    // sent as a meld request.
                    if (this.autoGroup) {
                        int drawnSlot = this.animIndex;
                        int[] group = new int[6];
                        for (int k = 0; k < 5; k++) {
                            group[k] = -1;
                        }
                        int count = 0;
                        for (int col = 0; col < 12; col++) {
                            if (this.laidCards[selfIndex][col] == -1) {
                                count = 0;
                                group[5] = this.animCard.cardId;
                                sortCardIds(group);
                                if (!this.isSequence(group) && !this.isTriplet(group)) {
                                    for (int k = 0; k < 6; k++) {
                                        group[k] = -1;
                                    }
                                    continue;
                                }
                                PhomSender.getInstance().sendToMeld(roomNumber, tableNumber, group);
                                break;
                            }
                            group[count] = this.laidCards[selfIndex][col];
                            count++;
                        }
                    } else {
                        // Before any lay-down, the hand's groups are rebuilt including the new
                        // card.
                        this.clearGroupFlags();
                        this.regroupHand();
                    }

                    this.animIndex = 0;
                    this.animating = false;
                    // The next draw starts from the centre again.
                    this.animPosition = new Point(GameScreen.centerX, GameScreen.centerY, 3);
                }
            }

            if (this.showingOpponent) {
                // The claimed card flies toward the turn owner's seat; onEatResult counts the
                // claim for that same seat.
                int turnSeat = Character.indexById(players, this.turnOwnerId);
                int stepX = (seatPositions[seatOrder[turnSeat]].x - this.opponentCard.posX) / 2;
                int stepY = (seatPositions[seatOrder[turnSeat]].y - this.opponentCard.posY) / 2;
                this.opponentCard.posX += stepX;
                this.opponentCard.posY += stepY;
                if (Math.abs(stepX) <= 1 && Math.abs(stepY) <= 1) {
                    this.showingOpponent = false;
                }
            }

            // turnStartTime receives the seconds since the last resetClock, and the turn has run
            // out once it passes turnSeconds.
            turnStartTime = (int) (System.currentTimeMillis() / 1000L - currentTime);
            if (turnSeconds - turnStartTime < 0L) {
                // Timeout while the claim/draw pair shows: a card is drawn.
                if (this.centerCommand == this.confirmButton && this.rightCommand == this.takeButton) {
                    this.sendPass();
                    this.clearButtons();
                    return;
                }
                if (this.centerCommand == playCommand) {
                    // time is up: discard the highest ungrouped card
                    this.returnHeldCard();
                    // Picks the largest id among loose cards, so loose ids 7, 30 and 12 give 30; a
                    // grouped slot 0 is replaced by the first loose card found, and with no loose
                    // card slot 0 is sent.
                    int highest = 0;
                    for (int i = 1; i < 10; i++) {
                        if (this.hand[i].status == 0 && (this.hand[highest].status != 0 || this.hand[i].cardId > this.hand[highest].cardId)) {
                            highest = i;
                        }
                    }
                    this.showWaitMenu();
                    PhomSender.getInstance().sendDiscard(roomNumber, tableNumber, this.hand[highest].cardId);
                    return;
                }
                // Timeout on the lay-down button runs its action as if pressed.
                if (this.centerCommand == this.skipButton) {
                    this.returnHeldCard();
                    this.skipButton.action.run();
                }
            }
            return;
        }
        this.updateCommands();
    }

    /**
     * Places the held card at the cursor; depending on where it lands the move stays local, or it
     * goes to the server through sendMeld and leaves pendingAction for handleChoice to finish or
     * undo.
     */
    private void dropHeldCard() {
        byte eatenCardId = -1;
        // eatenCardId becomes the id of a claimed card whose tag matches the held card's.
        for (int i = 0; i < 3; i++) {
            if (this.heldCard.status == this.eatenInHand[i].status) {
                eatenCardId = this.eatenInHand[i].cardId;
            }
        }

        // The card is put down so canDiscardAt can test taking it out of its claimed group; the
        // slot is emptied again right after.
        this.hand[this.cursorSlot] = this.heldCard;
        if (eatenCardId != -1) {
            // If the claimed group would break without it, the card goes back to heldIndex.
            if (!this.canDiscardAt(this.cursorSlot)) {
                this.heldCard = this.hand[this.cursorSlot];
                this.clearSlot(this.cursorSlot);
                this.returnHeldCard();
                return;
            }
            this.clearSlot(this.cursorSlot);
        }

        // A grouped card dropped next to a member of its own group simply stays there.
        if (this.heldCard.status != 0 && (this.cursorSlot > 0 && this.hand[this.cursorSlot - 1].status == this.heldCard.status || this.cursorSlot < 9 && this.hand[this.cursorSlot + 1].status == this.heldCard.status)) {
            this.hand[this.cursorSlot] = this.heldCard;
            this.heldCard = new Card((byte) -1, true);
            return;
        }

        // A claimed-group card dropped away from its group stays held while sendMeld reports the
        // change; handleChoice places or returns it.
        if (eatenCardId != -1 && this.heldCard.status != 0) {
            if (eatenCardId != -1) {
                this.pendingAction = -1;
                if (this.heldIndex != this.cursorSlot) {
                    this.sendMeld(this.heldCard, eatenCardId);
                }
            }
            return;
        }

        // A card dropped just left of a claimed group is tested as an addition: the group's ids
        // plus the held id must still be a sequence or triplet. If so, the card takes the group's
        // tag, its old tag goes to pendingAction, and the group is sent.
        if (this.cursorSlot < 9) {
            for (int i = 0; i < 3; i++) {
                if (this.eatenInHand[i].status != 0 && this.hand[this.cursorSlot + 1].status == this.eatenInHand[i].status) {
                    int[] group = new int[10];
                    boolean inserted = false;
                    // The held id takes the first slot that is not a member; later non-members are
                    // -1.
                    for (int k = 0; k < 10; k++) {
                        if (this.hand[k].status == this.eatenInHand[i].status) {
                            group[k] = this.hand[k].cardId;
                        } else {
                            group[k] = -1;
                            if (!inserted) {
                                inserted = true;
                                group[k] = this.heldCard.cardId;
                            }
                        }
                    }
                    int[] sorted = sortCardIds(group);
                    if (!this.isTriplet(sorted) && !this.isSequence(sorted)) {
                        this.returnHeldCard();
                        return;
                    }
                    this.pendingAction = this.heldCard.status;
                    this.heldCard.status = this.eatenInHand[i].status;
                    this.hand[this.cursorSlot] = this.heldCard;
                    if (this.heldIndex != this.cursorSlot) {
                        this.sendMeld(this.eatenInHand[i], this.eatenInHand[i].cardId);
                    }
                    return;
                }
            }
        }

        // Plain drop: the card stays, and if it moved it turns loose and the groups are
        // recomputed.
        this.hand[this.cursorSlot] = this.heldCard;
        this.heldCard = new Card((byte) -1, true);
        if (this.heldIndex != this.cursorSlot) {
            this.hand[this.cursorSlot].status = 0;
            this.clearGroupFlags();
            this.regroupHand();
        }
    }

    /**
     * Sends the claimed group that card belongs to together with cardId, and locks input until
     * handleChoice; it gathers up to six ids carrying card.status, and with six it keeps the three
     * on cardId's side and frees the others.
     */
    private void sendMeld(Card card, int cardId) {
        this.ignoreInput = true;
        int[] claimed = new int[5];
        for (int i = 0; i < 5; i++) {
            claimed[i] = -1;
        }
        int[] group = new int[6];
        for (int i = 0; i < 6; i++) {
            group[i] = -1;
        }
        int count = 0;
        for (int i = 0; i < 10; i++) {
            if (this.hand[i].status == card.status) {
                group[count] = this.hand[i].cardId;
                count++;
            }
        }

        if (group[5] != -1) {
            // six cards share the group: keep the three around the given card, free the rest
            sortCardIds(group);
            // position is cardId's index after sorting; 0 to 2 keep the lower three and 3 to 5 the
            // upper three, so for sorted a to f with cardId e, d, e and f are kept and a, b, c
            // turn loose.
            int position = 0;
            for (int i = 0; i < group.length; i++) {
                if (group[i] == cardId) {
                    position = i;
                }
            }
            int claimedCount = 0;
            if (position < 3) {
                for (int i = 0; i < group.length; i++) {
                    if (i > 2) {
                        for (int slot = 0; slot < 10; slot++) {
                            if (group[i] == this.hand[slot].cardId) {
                                this.hand[slot].status = 0;
                            }
                        }
                    } else {
                        claimed[claimedCount] = group[i];
                        claimedCount++;
                        for (int slot = 0; slot < 10; slot++) {
                            if (group[i] == this.hand[slot].cardId) {
                                // A kept card moves to the first free slot after its old slot
                                // closes, collecting the group toward the end of the hand.
                                Card moved = this.hand[slot];
                                this.removeAt(slot);
                                this.hand[this.findFreeSlot()] = moved;
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < group.length; i++) {
                    if (i < 3) {
                        for (int slot = 0; slot < 10; slot++) {
                            if (group[i] == this.hand[slot].cardId) {
                                this.hand[slot].status = 0;
                            }
                        }
                    } else {
                        claimed[claimedCount] = group[i];
                        claimedCount++;
                        for (int slot = 0; slot < 10; slot++) {
                            if (group[i] == this.hand[slot].cardId) {
                                Card moved = this.hand[slot];
                                this.removeAt(slot);
                                this.hand[this.findFreeSlot()] = moved;
                            }
                        }
                    }
                }
            }
        } else {
            // With five or fewer members, every member is sent.
            int claimedCount = 0;
            for (int i = 0; i < 10; i++) {
                if (this.hand[i].status == card.status) {
                    claimed[claimedCount] = this.hand[i].cardId;
                    claimedCount++;
                }
            }
        }

        // Sorted, with -1 padding last, before sending.
        sortCardIds(claimed);
        PhomSender.getInstance().sendMoveEaten(roomNumber, tableNumber, claimed, cardId);
    }

    /**
     * Finishes a sendMeld move: result 0 accepts it and any other value undoes it, and input
     * unlocks either way.
     */
    public final void handleChoice(byte result) {
        this.ignoreInput = false;
        if (result == 0) {
            // Accepted move of a claimed-group card: it sits at the cursor as a loose card, and
            // the hand is regrouped if it moved.
            if (this.pendingAction == -1) {
                this.hand[this.cursorSlot] = this.heldCard;
                this.hand[this.cursorSlot].status = 0;
                this.heldCard = new Card((byte) -1, true);
                if (this.heldIndex != this.cursorSlot) {
                    this.clearGroupFlags();
                    this.regroupHand();
                }
                this.heldIndex = -1;
            } else if (this.pendingAction >= 0) {
                this.heldCard = new Card((byte) -1, true);
                if (this.heldIndex != this.cursorSlot) {
                    this.hand[this.cursorSlot].status = 0;
                    this.clearGroupFlags();
                    this.regroupHand();
                }
            }
        } else if (this.pendingAction == -1) {
            this.clearSlot(this.cursorSlot);
            this.returnHeldCard();
        } else if (this.pendingAction >= 0) {
            this.clearSlot(this.cursorSlot);
            this.returnHeldCard();
            // A refused join also restores the tag saved in pendingAction.
            this.hand[this.heldIndex].status = (byte) this.pendingAction;
        }
        this.pendingAction = -2;
    }

    /**
     * Opens an empty slot at the index by shifting later cards right; the card in slot 9 is
     * overwritten.
     */
    private void insertAt(int slot) {
        for (int i = 9; i > slot; i--) {
            this.hand[i] = this.hand[i - 1];
        }
        this.clearSlot(slot);
    }

    /**
     * Closes the slot by shifting later cards left and leaves slot 9 empty; only that index's
     * raise flag is cleared.
     */
    private void removeAt(int slot) {
        for (int i = slot; i < 9; i++) {
            this.hand[i] = this.hand[i + 1];
        }
        this.clearSlot(9);
        this.selectFlags[slot] = -1;
    }

    /**
     * Draws board, players and timer, then labels and table cards, flying cards, cursor arrow and
     * star, then the reveal strips; the superclass paints last, on top.
     */
    public final void paint(Graphics graphics) {
        super.paintBoard(graphics);
        this.paintPlayers(graphics);
        long remaining;
        // Remaining turn seconds, shown while positive.
        if (playing && !surrendered && (remaining = turnSeconds - turnStartTime) > 0L) {
            Drawer.font.drawString(graphics, new StringBuffer(String.valueOf(remaining)).toString(), GameScreen.centerX, GameScreen.centerY - 30, 2);
        }

        if (playing) {
            this.paintSeatLabels(graphics);
            this.paintMelds(graphics);
            if (this.animating) {
                this.animCard.posX = this.animPosition.x;
                this.animCard.posY = this.animPosition.y;
                // Wide screens draw with drawFaceMirrored and narrower ones with drawHighlighted;
                // the same split recurs below.
                if (GameScreen.screenWidth > 176) {
                    this.animCard.drawFaceMirrored(graphics);
                } else {
                    this.animCard.drawHighlighted(graphics);
                }
            }

            if (this.showingOpponent) {
                if (GameScreen.screenWidth > 176) {
                    this.opponentCard.drawFaceMirrored(graphics);
                } else {
                    this.opponentCard.drawHighlighted(graphics);
                }
            }

            if (this.dragging) {
                Card card = new Card((byte) this.lastDiscard, true);
                card.posX = this.dragPosition.x;
                card.posY = this.dragPosition.y;
                if (GameScreen.screenWidth > 176) {
                    card.drawFaceMirrored(graphics);
                } else {
                    card.drawHighlighted(graphics);
                }
            }

            if (this.cursorSlot != -1 && !inProgress && !this.showingReveal) {
                // bobbing cursor above the selected slot
                if (this.frameTick == 4) {
                    this.rackPosition.y += 2;
                }
                if (this.frameTick == 8) {
                    this.rackPosition.y -= 2;
                    this.frameTick = 0;
                }
                this.frameTick++;
                // The arrow follows the card: 5 pixels up over a raised card and 10 down over a
                // held one, which is drawn 10 pixels below the row.
                int lift = 0;
                if (this.selectFlags[this.cursorSlot] == 0) {
                    lift = 5;
                }
                if (this.heldCard.cardId != -1) {
                    lift = -10;
                }
                CityMapScreen.arrowImage.paintFrameAt(0, this.rackPosition.x + this.cursorSlot * this.cellSpacing - 2, this.rackPosition.y - 2 - lift, 0, graphics);
            }

            if (!this.showingReveal) {
                // The star marks activeSeat beside its label.
                int seat = Character.indexById(players, this.activeSeat);
                graphics.drawImage(this.starImage, seatPoints[seatOrder[seat]].x + 3, seatPoints[seatOrder[seat]].y - 8, 3);
            }
        }

        this.paintReveal(graphics);
        super.paint(graphics);
    }

    /**
     * Draws 68x18 strips from spriteSheet at seat status points; the source y picks the strip: 72
     * and 90 for the turn owner and target in meld phase, otherwise 18 for highlightSeat, 54 for
     * state -2 and 36 for the rest.
     */
    private void paintReveal(Graphics graphics) {
        if (!this.showingReveal) {
            return;
        }
        if (this.meldPhase) {
            int seat;
            if ((seat = Character.indexById(players, this.turnOwnerId)) == -1) {
                return;
            }
            graphics.drawRegion(this.spriteSheet, 0, 72, 68, 18, 0, statusPoints[seatOrder[seat]].x, statusPoints[seatOrder[seat]].y, 0);
            if (this.targetSeat != -1) {
                graphics.drawRegion(this.spriteSheet, 0, 90, 68, 18, 0, statusPoints[seatOrder[this.targetSeat]].x, statusPoints[seatOrder[this.targetSeat]].y, 0);
            }
            return;
        }
        for (int i = 0; i < 4; i++) {
            MovableEntity player;
            // Seats with no player, amount -1 or state -1 get no strip.
            if ((player = (Character) players.elementAt(i)) != null && player.amount != -1 && this.seatStates[i] != -1) {
                if (i == this.highlightSeat) {
                    graphics.drawRegion(this.spriteSheet, 0, 18, 68, 18, 0, statusPoints[seatOrder[i]].x, statusPoints[seatOrder[i]].y, 0);
                } else if (this.seatStates[i] == -2) {
                    graphics.drawRegion(this.spriteSheet, 0, 54, 68, 18, 0, statusPoints[seatOrder[i]].x, statusPoints[seatOrder[i]].y, 0);
                } else {
                    graphics.drawRegion(this.spriteSheet, 0, 36, 68, 18, 0, statusPoints[seatOrder[i]].x, statusPoints[seatOrder[i]].y, 0);
                }
            }
        }
    }

    /**
     * Each seat's money text goes under its label; the turn owner's shows only when frameCounter %
     * 20 is above 5, 14 frames in 20, so it blinks, and during the reveal it stays on.
     */
    private void paintSeatLabels(Graphics graphics) {
        for (int i = 0; i < 4; i++) {
            Character player;
            if ((player = (Character) players.elementAt(i)).amount != -1) {
                int turnSeat = Character.indexById(players, this.turnOwnerId);
                // the label of the seat whose turn it is blinks
                if (i != turnSeat || GameScreen.frameCounter % 20 > 5 && i == turnSeat || this.showingReveal) {
                    Drawer.textFont.drawString(graphics, player.moneyText, seatPoints[seatOrder[i]].x, seatPoints[seatOrder[i]].y + 11, seatPoints[seatOrder[i]].type);
                }
            }
        }
    }

    /**
     * Paints the card rows in a fixed order, later ones overlapping earlier ones: others' claimed
     * cards and side laid rows, discards unless revealing, the bottom laid row, the top and right
     * seats' rows, the hand with the held card, and shown hands. Side columns step 16 pixels per
     * card (k << 4); horizontal rows step cellSpacing, centred on their count.
     */
    private void paintMelds(Graphics graphics) {
        this.tempCard = new Card((byte) -1, true);
        for (int i = 0; i < 4; i++) {
            MovableEntity player;
            // The local seat is skipped here because its claimed cards are in the hand.
            if ((player = (Character) players.elementAt(i)) != null && player.amount != -1 && this.eatenCards[i][0] != -1 && i != selfIndex) {
                // Left column: claimed cards stacked downward, each with a group marker.
                if (seatOrder[i] == 1) {
                    for (int k = 0; k < 3 && this.eatenCards[i][k] != -1; k++) {
                        Card card = new Card((byte) this.eatenCards[i][k], true);
                        card.posX = laidPoints[seatOrder[i]].x;
                        card.posY = laidPoints[seatOrder[i]].y + (k << 4) - this.eatenCounts[i] * this.cellSpacing / 2 + 10;
                        card.status = 1;
                        if (GameScreen.screenWidth > 176) {
                            card.drawFaceMirrored(graphics);
                        } else {
                            card.drawHighlighted(graphics);
                        }
                        this.paintMarker(1, card.posX, card.posY, seatOrder[i], graphics);
                    }
                    continue;
                }
                // Top and bottom rows; the top one is drawn here only on narrow screens, and the
                // wide top layout follows later.
                if (seatOrder[i] != 3) {
                    for (int k = 0; k < 3; k++) {
                        if (this.eatenCards[i][k] != -1) {
                            Card card = new Card((byte) this.eatenCards[i][k], true);
                            card.posY = laidPoints[seatOrder[i]].y;
                            card.posX = laidPoints[seatOrder[i]].x + k * this.cellSpacing - this.eatenCounts[i] * this.cellSpacing / 2;
                            card.status = 1;
                            if (seatOrder[i] == 2) {
                                if (GameScreen.screenWidth > 176) {
                                    card.drawFaceMirrored(graphics);
                                } else {
                                    card.drawHighlighted(graphics);
                                }
                                this.paintMarker(1, card.posX, card.posY, seatOrder[i], graphics);
                            } else if (GameScreen.screenWidth <= 176) {
                                card.drawHighlighted(graphics);
                                this.paintMarker(1, card.posX, card.posY, seatOrder[i], graphics);
                            }
                        }
                    }
                }
            }
        }

        for (int i = 0; i < 4; i++) {
            MovableEntity player;
            if ((player = (Character) players.elementAt(i)) != null && player.amount != -1) {
                if (seatOrder[i] == 1) {
                    // A row whose first column is -1 is skipped as a whole.
                    for (int k = 0; k < 12 && this.laidCards[i][0] != -1; k++) {
                        if (this.laidCards[i][k] != -1) {
                            this.tempCard = new Card((byte) this.laidCards[i][k], true);
                            this.tempCard.posX = laidPoints[seatOrder[i]].x;
                            this.tempCard.posY = laidPoints[seatOrder[i]].y + (k << 4) - this.laidCounts[i] * this.cellSpacing / 2 + 10;
                            if (GameScreen.screenWidth > 176) {
                                this.tempCard.drawFaceMirrored(graphics);
                            } else {
                                this.tempCard.drawHighlighted(graphics);
                            }
                        }
                    }
                    continue;
                }
                if (seatOrder[i] != 3) {
                    for (int k = 0; k < 12 && this.laidCards[i][0] != -1; k++) {
                        // Top laid row, narrow screens only.
                        if (this.laidCards[i][k] != -1 && seatOrder[i] == 0) {
                            this.tempCard = new Card((byte) this.laidCards[i][k], true);
                            this.tempCard.posX = laidPoints[seatOrder[i]].x + k * this.cellSpacing - this.laidCounts[i] * this.cellSpacing / 2;
                            this.tempCard.posY = laidPoints[seatOrder[i]].y;
                            if (GameScreen.screenWidth <= 176) {
                                this.tempCard.drawHighlighted(graphics);
                            }
                        }
                    }
                }
            }
        }

        // Discards: side columns stack 16 pixels per card, top and bottom rows step cellSpacing.
        if (!this.showingReveal) {
            for (int i = 0; i < 4; i++) {
                MovableEntity player;
                if ((player = (Character) players.elementAt(i)) != null && player.amount != -1) {
                    if (seatOrder[i] != 0 && seatOrder[i] != 2) {
                        for (int k = 0; k < 4 && this.discards[i][k] != -1; k++) {
                            this.tempCard = new Card((byte) this.discards[i][k], true);
                            this.tempCard.posX = discardPoints[seatOrder[i]].x;
                            // Side columns centre on discardCounts + 1.
                            this.tempCard.posY = discardPoints[seatOrder[i]].y + (k << 4) - (this.discardCounts[i] + 1) * this.cellSpacing / 2 + 10;
                            if (GameScreen.screenWidth > 176) {
                                this.tempCard.drawFaceMirrored(graphics);
                            } else {
                                this.tempCard.drawHighlighted(graphics);
                            }
                        }
                        continue;
                    }
                    for (int k = 0; k < 4 && this.discards[i][k] != -1; k++) {
                        this.tempCard = new Card((byte) this.discards[i][k], true);
                        this.tempCard.posX = discardPoints[seatOrder[i]].x + k * this.cellSpacing - this.discardCounts[i] * this.cellSpacing / 2;
                        this.tempCard.posY = discardPoints[seatOrder[i]].y;
                        if (seatOrder[i] == 2) {
                            if (GameScreen.screenWidth > 176) {
                                // On the bottom row a card followed by another uses drawFace and
                                // the last one drawFaceMirrored.
                                if (k < 3 && this.discards[i][k + 1] != -1) {
                                    this.tempCard.drawFace(graphics);
                                } else {
                                    this.tempCard.drawFaceMirrored(graphics);
                                }
                            } else {
                                this.tempCard.drawHighlighted(graphics);
                            }
                        } else if (GameScreen.screenWidth > 176) {
                            // The wide top row runs right to left by flipping the offsets.
                            this.tempCard.posX = discardPoints[seatOrder[i]].x - k * this.cellSpacing + this.discardCounts[i] * this.cellSpacing / 2;
                            this.tempCard.drawFaceMirrored(graphics);
                        } else {
                            this.tempCard.drawHighlighted(graphics);
                        }
                    }
                }
            }
        }

        // Bottom seat's laid row, with the same draw split as its discards.
        for (int i = 0; i < 4; i++) {
            if (seatOrder[i] == 2) {
                for (int k = 0; k < 12 && this.laidCards[i][0] != -1; k++) {
                    if (this.laidCards[i][k] != -1) {
                        this.tempCard = new Card((byte) this.laidCards[i][k], true);
                        this.tempCard.posX = laidPoints[seatOrder[i]].x + k * this.cellSpacing - this.laidCounts[i] * this.cellSpacing / 2;
                        this.tempCard.posY = laidPoints[seatOrder[i]].y;
                        if (GameScreen.screenWidth > 176) {
                            if (k < 11 && this.laidCards[i][k + 1] != -1) {
                                this.tempCard.drawFace(graphics);
                            } else {
                                this.tempCard.drawFaceMirrored(graphics);
                            }
                        } else {
                            this.tempCard.drawHighlighted(graphics);
                        }
                    }
                }
            }
        }

        // Top seat's claimed cards, wide screens only, right to left.
        for (int i = 0; i < 4; i++) {
            MovableEntity player;
            if ((player = (Character) players.elementAt(i)) != null && player.amount != -1 && seatOrder[i] == 0) {
                for (int k = 0; k < 3 && this.eatenCards[i][k] != -1; k++) {
                    Card card = new Card((byte) this.eatenCards[i][k], true);
                    if (GameScreen.screenWidth > 176) {
                        card.posY = laidPoints[seatOrder[i]].y;
                        card.posX = laidPoints[seatOrder[i]].x - k * this.cellSpacing + this.eatenCounts[i] * this.cellSpacing / 2;
                        card.status = 1;
                        card.drawFaceMirrored(graphics);
                        this.paintMarker(1, card.posX, card.posY, 0, graphics);
                    }
                }
            }
        }

        // Top seat's laid row; the scan ends at the first top-side seat whose row is empty.
        for (int i = 0; i < 4; i++) {
            if (seatOrder[i] == 0) {
                if (this.laidCards[i][0] != -1) {
                    for (int k = 0; k < 12; k++) {
                        if (this.laidCards[i][k] != -1) {
                            this.tempCard = new Card((byte) this.laidCards[i][k], true);
                            this.tempCard.posX = laidPoints[seatOrder[i]].x - k * this.cellSpacing + this.laidCounts[i] * this.cellSpacing / 2;
                            this.tempCard.posY = laidPoints[seatOrder[i]].y;
                            if (GameScreen.screenWidth > 176) {
                                this.tempCard.drawFaceMirrored(graphics);
                            }
                        }
                    }
                    continue;
                }
                break;
            }
        }

        // Right seat's claimed column, followed by its laid column.
        for (int i = 0; i < 4; i++) {
            MovableEntity player;
            if ((player = (Character) players.elementAt(i)) != null && player.amount != -1 && seatOrder[i] == 3) {
                for (int k = 0; k < 3 && this.eatenCards[i][k] != -1; k++) {
                    Card card = new Card((byte) this.eatenCards[i][k], true);
                    card.status = 1;
                    card.posX = laidPoints[seatOrder[i]].x;
                    card.posY = laidPoints[seatOrder[i]].y + (k << 4) - this.eatenCounts[i] * this.cellSpacing / 2 + 10;
                    if (GameScreen.screenWidth > 176) {
                        card.drawFaceMirrored(graphics);
                    } else {
                        card.drawHighlighted(graphics);
                    }
                    this.paintMarker(1, card.posX, card.posY, seatOrder[i], graphics);
                }
            }
        }

        for (int i = 0; i < 4; i++) {
            MovableEntity player;
            if ((player = (Character) players.elementAt(i)) != null && player.amount != -1 && seatOrder[i] == 3) {
                for (int k = 0; k < 12 && this.laidCards[i][0] != -1; k++) {
                    if (this.laidCards[i][k] != -1) {
                        this.tempCard = new Card((byte) this.laidCards[i][k], true);
                        this.tempCard.posY = laidPoints[seatOrder[i]].y + (k << 4) - this.laidCounts[i] * this.cellSpacing / 2 + 10;
                        this.tempCard.posX = laidPoints[seatOrder[i]].x;
                        if (GameScreen.screenWidth > 176) {
                            this.tempCard.drawFaceMirrored(graphics);
                        } else {
                            this.tempCard.drawHighlighted(graphics);
                        }
                    }
                }
            }
        }

        // A raised card is lifted 5 pixels, and on pointer devices cards after the cursor move one
        // cellSpacing right, matching the touch mapping in updateInput.
        for (int i = 0; i < 10; i++) {
            int lift = 0;
            if (this.hand[i] != null && this.hand[i].cardId != -1) {
                if (this.selectFlags[i] == 0) {
                    lift = 5;
                }
                if (i > this.cursorSlot && GameScreen.instance.hasPointerEvents()) {
                    this.hand[i].posX = this.handPoint.x + i * this.cellSpacing + this.cellSpacing;
                } else {
                    this.hand[i].posX = this.handPoint.x + i * this.cellSpacing;
                }
                this.hand[i].posY = this.handPoint.y - lift;
                if (GameScreen.screenWidth > 176) {
                    // On wide screens a card covered by the next one uses drawFace, while a raised
                    // card, the last card and the one under the cursor use drawFaceMirrored;
                    // grouped cards get a bar in their tag's colour.
                    if (lift == 0 && i < 9 && this.hand[i + 1].cardId != -1 && i != this.cursorSlot) {
                        this.hand[i].drawFace(graphics);
                        if (this.hand[i].status != 0) {
                            this.paintMarker(this.hand[i].status, this.hand[i].posX, this.hand[i].posY, 2, graphics);
                        }
                    } else {
                        this.hand[i].drawFaceMirrored(graphics);
                        if (this.hand[i].status != 0) {
                            this.paintMarker(this.hand[i].status, this.hand[i].posX, this.hand[i].posY, 2, graphics);
                        }
                    }
                } else {
                    this.hand[i].drawHighlighted(graphics);
                    if (this.hand[i].status != 0) {
                        this.paintMarker(this.hand[i].status, this.hand[i].posX, this.hand[i].posY, 2, graphics);
                    }
                }
            }

            // The held card hangs 10 pixels below its gap at the cursor.
            if (i == this.cursorSlot && this.heldCard.cardId != -1) {
                this.heldCard.posX = this.handPoint.x + this.cursorSlot * this.cellSpacing;
                this.heldCard.posY = this.handPoint.y + 10;
                if (GameScreen.screenWidth > 176) {
                    if (this.cursorSlot < 9) {
                        if (this.hand[this.cursorSlot + 1].cardId != -1 && !GameScreen.instance.hasPointerEvents()) {
                            this.heldCard.drawFace(graphics);
                        } else {
                            this.heldCard.drawFaceMirrored(graphics);
                        }
                    } else {
                        this.heldCard.drawFaceMirrored(graphics);
                    }
                } else {
                    this.heldCard.drawHighlighted(graphics);
                }
            }
        }

        // Shown hands: side seats in columns stepping rowStep, the top seat right to left on wide
        // screens and left to right otherwise.
        for (int i = 0; i < 4; i++) {
            MovableEntity player;
            if ((player = (Character) players.elementAt(i)) != null && player.amount != -1) {
                if (seatOrder[i] == 1 || seatOrder[i] == 3) {
                    for (int k = 0; k < 11 && this.shownHands[i][k] != -1; k++) {
                        this.tempCard = new Card((byte) this.shownHands[i][k], true);
                        this.tempCard.posX = discardPoints[seatOrder[i]].x;
                        this.tempCard.posY = discardPoints[seatOrder[i]].y + k * this.rowStep - this.shownCounts[i] * this.cellSpacing / 2;
                        if (GameScreen.screenWidth > 176) {
                            this.tempCard.drawFaceMirrored(graphics);
                        } else {
                            this.tempCard.drawHighlighted(graphics);
                        }
                    }
                }
                if (seatOrder[i] == 0) {
                    for (int k = 0; k < 11 && this.shownHands[i][k] != -1; k++) {
                        this.tempCard = new Card((byte) this.shownHands[i][k], true);
                        this.tempCard.posX = discardPoints[seatOrder[i]].x - k * this.rowStep + this.shownCounts[i] * this.cellSpacing / 2;
                        this.tempCard.posY = discardPoints[seatOrder[i]].y;
                        if (GameScreen.screenWidth > 176) {
                            this.tempCard.drawFaceMirrored(graphics);
                        } else {
                            this.tempCard.posX = discardPoints[seatOrder[i]].x + k * this.rowStep - this.shownCounts[i] * this.cellSpacing / 2;
                            this.tempCard.drawHighlighted(graphics);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws a 7x2 bar in the colour for markerType, tags 1 to 3 and 4 to 6 sharing three colours
     * and other tags giving 0; side 0 draws at fixed y 1 on wide screens or 8 otherwise, ignoring
     * y, and other sides at (x - 25, y - 14).
     */
    private void paintMarker(int markerType, int x, int y, int side, Graphics graphics) {
        int color = 0;
        switch (markerType) {
            case 1:
            case 4:
                color = this.colorOne;
                break;
            case 2:
            case 5:
                color = this.colorTwo;
                break;
            case 3:
            case 6:
                color = this.colorThree;
                break;
            default:
                break;
        }

        graphics.setColor(color);
        if (side == 0) {
            if (GameScreen.screenWidth > 176) {
                graphics.fillRect(x + 27 - 8, 1, 7, 2);
                return;
            }
            graphics.fillRect(x - 25, 8, 7, 2);
            return;
        }
        graphics.fillRect(x - 27 + 2, y - 36 + 22, 7, 2);
    }

    private void regroupHand() {
        // Tags restart at 4, since phase is raised before use.
        this.phase = 3;
        // mark consecutive free triples that form a meld
        int start = 0;
        // Windows of three slots from the left; the pass stops at a claimed-group card or at the
        // first window holding a non-loose card. A window forming a sequence or triplet gets the
        // next tag and the scan jumps past it, so ids 8, 12, 16 in slots 0 to 2 get tag 4 and
        // scanning resumes at slot 3.
        while (start < 8 && !this.isEatenGroup(this.hand[start].status)) {
            int[] group = new int[6];
            for (int k = 0; k < 6; k++) {
                group[k] = -1;
            }
            boolean free = true;
            for (int k = 0; k < 3; k++) {
                if (this.hand[start + k].status != 0) {
                    free = false;
                    break;
                }
                group[k] = this.hand[start + k].cardId;
            }
            if (!free) {
                break;
            }
            if (this.isSequence(group) || this.isTriplet(group)) {
                this.phase++;
                for (int k = 0; k < 3; k++) {
                    this.hand[start + k].status = (byte) this.phase;
                }
                start += 2;
            }
            start++;
        }

        // attach a loose card to a neighbouring group it extends
        for (int i = 0; i < 10; i++) {
            if (!this.isEatenGroup(this.hand[i].status) && this.hand[i].status == 0 && this.hand[i].cardId != -1) {
                int slot = i;
                if (this.hand[slot].status == 0 && this.hand[slot].cardId != -1) {
                    // Each neighbour group scores the sum of id / 4 + 1 over its members if it
                    // still forms a group with this card, else 0; ids 8, 12, 16 score 3 + 4 + 5 =
                    // 12. The higher score wins and a tie goes left.
                    int leftScore = 0;
                    int rightScore = 0;
                    if (slot > 0 && this.hand[slot - 1].status != 0 && this.hand[slot - 1].cardId != -1) {
                        int[] group = new int[10];
                        for (int k = 0; k < 10; k++) {
                            if (this.hand[k].status == this.hand[slot - 1].status) {
                                group[k] = this.hand[k].cardId;
                                leftScore += group[k] / 4 + 1;
                            } else {
                                group[k] = -1;
                            }
                        }
                        int[] merged = sortCardIds(group);
                        // After sorting, slot 9 is -1 unless all ten slots share the tag, so it
                        // takes the candidate card.
                        merged[9] = this.hand[slot].cardId;
                        int[] sorted = sortCardIds(merged);
                        if (!this.isSequence(sorted) && !this.isTriplet(sorted)) {
                            leftScore = 0;
                        }
                    }
                    // The right group is scored when slot is 0 or its tag differs from the left
                    // neighbour's.
                    if (slot < 9 && (slot == 0 || slot != 0 && this.hand[slot + 1].status != this.hand[slot - 1].status) && this.hand[slot + 1].status != 0
                            && this.hand[slot + 1].cardId != -1) {
                        int[] group = new int[10];
                        for (int k = 0; k < 10; k++) {
                            if (this.hand[k].status == this.hand[slot + 1].status) {
                                group[k] = this.hand[k].cardId;
                                rightScore += group[k] / 4 + 1;
                            } else {
                                group[k] = -1;
                            }
                        }
                        int[] merged = sortCardIds(group);
                        merged[9] = this.hand[slot].cardId;
                        int[] sorted = sortCardIds(merged);
                        if (!this.isSequence(sorted) && !this.isTriplet(sorted)) {
                            rightScore = 0;
                        }
                    }
                    if (leftScore < rightScore) {
                        this.hand[slot].status = this.hand[slot + 1].status;
                    } else if (leftScore > 0) {
                        this.hand[slot].status = this.hand[slot - 1].status;
                    }
                }
            }
        }

        // Claims plus groups formed equalling three brings up the lay-down button.
        if (this.turnCount + (this.phase - 3) == 3) {
            this.centerCommand = this.skipButton;
        }
    }

    /**
     * Loosens cards from slot 0 up to the first claimed-group card, lowering phase once per
     * distinct tag met so tags can be reused; tags 4, 4, 4, 5, 5, 5 lower it by 2. Claimed groups
     * keep their tags because the loop stops at them.
     */
    private void clearGroupFlags() {
        byte lastGroup = 0;
        for (int i = 0; i < 10; i++) {
            if (this.isEatenGroup(this.hand[i].status)) {
                return;
            }
            if (this.hand[i].status != 0 && lastGroup != this.hand[i].status) {
                lastGroup = this.hand[i].status;
                this.phase--;
            }
            this.hand[i].status = 0;
        }
    }

    /**
     * Checks claimed cards in order, stopping at the first with status 0, so tag 0 gives false.
     */
    private boolean isEatenGroup(int group) {
        for (int i = 0; i < 3; i++) {
            if (this.eatenInHand[i].status == 0) {
                return false;
            }
            if (this.eatenInHand[i].status == group) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a dealt round: dealt cards become fresh Card objects from slot 0, the hand is sorted
     * by id and grouped, and the turn owner gets the claim/draw pair. Expects at most ten cards.
     */
    public final void beginRound(byte timeLimit, Vector cards, int turnSeat, int starSeat) {
        super.onGameStarted(turnSeat, timeLimit);
        this.resetAll();
        resetClock();
        this.turnOwnerId = turnSeat;
        this.currentSeat = this.turnOwnerId;
        turnSeconds = timeLimit;
        this.activeSeat = starSeat;
        playing = true;

        for (int i = 0; i < cards.size(); i++) {
            Card card = (Card) cards.elementAt(i);
            this.hand[i] = new Card(card.cardId, true);
        }

        sortCards(this.hand);
        this.regroupHand();
        if (this.turnOwnerId == GameMidlet.player.amount) {
            this.showConfirmButtons();
        } else {
            this.clearButtons();
        }
        resetRound();
    }

    /**
     * Discards the single raised card after the held card is returned; more than one or none shows
     * a message. A grouped card passes only if canDiscardAt lets it leave, which may loosen that
     * group's tags, and it leaves the hand when its flight lands in updateLogic.
     */
    public final void playTurn() {
        super.playTurn();
        this.returnHeldCard();
        int selectedCount = 0;
        int selectedSlot = -1;
        for (int i = 0; i < 10; i++) {
            if (this.selectFlags[i] == 0) {
                selectedCount++;
                selectedSlot = i;
            }
        }

        if (selectedCount > 1) {
            GameScreen.showMessage("Bạn chỉ được đánh một lá.");
            return;
        }
        if (selectedSlot == -1) {
            GameScreen.showMessage("Bạn chưa chọn bài.");
            return;
        }

        boolean allowed;
        if (this.hand[selectedSlot].status != 0 && !this.canDiscardAt(selectedSlot)) {
            GameScreen.showMessage("Nếu đánh lá này bạn sẽ phá phỏm");
            allowed = false;
        } else {
            allowed = true;
        }
        if (!allowed) {
            return;
        }

        this.clearButtons();
        this.showWaitMenu();
        PhomSender.getInstance().sendDiscard(roomNumber, tableNumber, this.hand[selectedSlot].cardId);
    }

    /**
     * Server notice of a discard; tile -1 means the local discard was refused, so the discard
     * state returns. Otherwise the timer restarts and the card flies from the discarder's seat, or
     * from the local cursor slot, toward its row.
     */
    public final void onDiscard(int turnSeat, int playerId, int tile, byte slot) {
        if (tile == -1) {
            this.showPlayState();
            GameScreen.showMessage("Lá bài bạn đánh không có thực.");
            return;
        }
        this.clearButtons();
        resetClock();
        int seat;
        if ((seat = Character.indexById(players, playerId)) == -1) {
            return;
        }

        this.dragPosition.x = seatPositions[seatOrder[seat]].x;
        if (playerId == GameMidlet.player.amount) {
            this.dragPosition.x = this.handPoint.x + this.cursorSlot * this.cellSpacing;
        }

        // When the next turn is the local player's, the claim/draw pair shows while the local
        // discard row still has an empty entry, and the hand is regrouped.
        if (turnSeat == GameMidlet.player.amount) {
            if (indexOfEmpty(this.discards[selfIndex]) != -1 && indexOfEmpty(this.discards[selfIndex]) <= 3) {
                this.showConfirmButtons();
            }
            this.clearGroupFlags();
            this.regroupHand();
        }

        this.dragPosition.y = seatPositions[seatOrder[seat]].y;
        this.lastDiscard = tile;
        this.turnOwnerId = turnSeat;
        this.currentSeat = playerId;
        this.discardSlots[seat] = slot;
        this.dragging = true;
        // Counts for centring; the id itself is stored on landing.
        this.discardCounts[seat]++;
    }

    /**
     * Moves the turn and the star, ignoring an unknown turn seat; the claim/draw pair appears when
     * the turn newly passes to the local player.
     */
    public final void setActiveSeat(int turnSeat, int starSeat) {
        if (Character.indexById(players, turnSeat) == -1) {
            return;
        }
        this.activeSeat = starSeat;
        if (turnSeat == GameMidlet.player.amount && this.turnOwnerId != turnSeat) {
            this.showConfirmButtons();
        }
        this.turnOwnerId = turnSeat;
        resetClock();
    }

    /**
     * On the local player's turn, asks the server to lay down the hand's groups by sending the
     * whole hand array.
     */
    protected final void layDownMelds() {
        if (GameMidlet.player.amount != this.turnOwnerId) {
            GameScreen.showMessage("Chờ đến lượt.");
            return;
        }
        int[] groupTiles = new int[12];
        byte group = -1;
        for (int i = 0; i < 10; i++) {
            if (this.hand[i].status != 0 && (group == -1 || group == this.hand[i].status)) {
                group = this.hand[i].status;
                groupTiles[i] = this.hand[i].cardId;
            } else {
                groupTiles[i] = -1;
            }
        }

        this.clearButtons();
        this.showWaitMenu();
        PhomSender.getInstance().sendLayDown(roomNumber, tableNumber, this.hand);
    }

    private void clearSelections() {
        for (int i = 0; i < this.selectFlags.length; i++) {
            this.selectFlags[i] = -1;
        }
    }

    /**
     * An invalid lay-down shows a message; a valid one appends tiles to the seat's laid row, and
     * for the local player removes them from the hand, enables autoGroup and re-sorts. With
     * finished set, the reveal display opens.
     */
    public final void onRevealResult(boolean valid, int[] tiles, boolean finished, int playerId) {
        int seat = Character.indexById(players, playerId);
        if (!valid) {
            GameScreen.showMessageAlt("Không đúng phỏm.", true);
            return;
        }
        this.clearSelections();
        this.meldPhase = finished;

        // find where the new tiles are appended in the exposed row
        int offset = 1;
        for (int i = 0; i < this.laidCards[seat].length; i++) {
            if (this.laidCards[seat][i] == -1) {
                if (offset == 1) {
                    offset = i;
                    break;
                }
                offset = 1;
            } else {
                offset = 0;
            }
        }
        // tiles[0] onward fill columns offset to tiles.length - 1, skipping -1 entries.
        for (int i = offset; i < tiles.length; i++) {
            if (tiles[i - offset] != -1) {
                this.laidCards[seat][i] = tiles[i - offset];
            }
        }

        if (GameMidlet.player.amount == playerId) {
            this.autoGroup = true;
            this.auxGroup = this.hand;
            for (int i = 0; i < 10; i++) {
                for (int k = 0; k < tiles.length; k++) {
                    // Laid cards are emptied from the hand, then sortCards packs the rest to the
                    // front.
                    if (this.hand[i].cardId == tiles[k]) {
                        this.clearSlot(i);
                        break;
                    }
                }
            }
            this.showPlayState();
            this.hand = sortCards(this.hand);
            if (this.hand[this.cursorSlot].cardId == -1) {
                this.cursorSlot = this.findFreeSlot() - 1;
            }
        }

        if (this.meldPhase) {
            this.showingReveal = true;
            this.showRevealState();
        }

        this.laidCounts[seat] = 0;
        for (int i = 0; i < this.laidCards[seat].length; i++) {
            if (this.laidCards[seat][i] != -1) {
                this.laidCounts[seat]++;
            }
        }
    }

    /**
     * Opens the end-of-round display: highlightSeat becomes the seat with the lowest non-negative
     * state, the first on a tie, the given hands replace shownHands, and each count is the index
     * of the row's first -1. Player sprites are hidden.
     */
    public final void setSeatStates(int[] states, int[][] hands) {
        int lowest = 1000;
        for (int i = 0; i < 4; i++) {
            if (states[i] >= 0 && states[i] < lowest) {
                lowest = states[i];
                this.highlightSeat = i;
            }
            this.seatStates[i] = states[i];
        }

        this.shownHands = hands;
        for (int i = 0; i < 4; i++) {
            // A row with no -1 gives -1.
            this.shownCounts[i] = (byte) indexOfEmpty(hands[i]);
        }

        this.showingReveal = true;
        this.showRevealState();

        for (int i = 0; i < 4; i++) {
            Character player;
            if ((player = (Character) players.elementAt(i)) != null) {
                player.visible = false;
            }
        }
        GameMidlet.player.visible = false;
    }

    /**
     * Opens the reveal display; outside a joined game in progress the local seat is highlighted.
     */
    public final void showReveal() {
        this.showingReveal = true;
        this.showRevealState();
        if (!inProgress) {
            this.highlightSeat = selfIndex;
        }
        playing = true;
    }

    /**
     * Reveal in meld phase; targetSeat becomes the latest discarder's seat, so paintReveal marks
     * it alongside the turn owner.
     */
    public final void showInstantWin(int playerId) {
        this.showingReveal = true;
        this.showRevealState();
        this.highlightSeat = playerId;
        this.meldPhase = true;
        this.targetSeat = Character.indexById(players, this.currentSeat);
    }

    /**
     * Decides whether the card at slot may leave its group and, as a side effect, loosens cards
     * the move would leave outside a group; raised cards count as leaving too. A card outside any
     * claimed group always may leave, and if the rest of its group no longer forms a group, the
     * whole group turns loose.
     */
    private boolean canDiscardAt(int slot) {
        int eatenIndex = -1;
        for (int i = 0; i < 3; i++) {
            if (this.eatenInHand[i].status != 0 && this.eatenInHand[i].status == this.hand[slot].status) {
                eatenIndex = i;
                break;
            }
        }

        if (eatenIndex == -1) {
            if (this.hand[slot].status != 0) {
                int[] rest = new int[10];
                for (int i = 0; i < 10; i++) {
                    if (this.hand[i].status == this.hand[slot].status && this.selectFlags[i] == -1 && i != slot) {
                        rest[i] = this.hand[i].cardId;
                    } else {
                        rest[i] = -1;
                    }
                }
                int[] sorted = sortCardIds(rest);
                if (!this.isSequence(sorted) && !this.isTriplet(sorted)) {
                    // the group falls apart without this card
                    for (int i = 0; i < 10; i++) {
                        if (i != slot && this.hand[i].status == this.hand[slot].status) {
                            this.hand[i].status = 0;
                        }
                    }
                    this.hand[slot].status = 0;
                    return true;
                }
                return true;
            }
            return true;
        }

        // For a claimed group the rest is sorted and its leading run found: neighbours with equal
        // id / 4, or id / 4 one apart with equal id % 4; runEnd is the run's last index.
        int[] rest = new int[10];
        for (int i = 0; i < 10; i++) {
            if (this.hand[i].status == this.eatenInHand[eatenIndex].status && this.selectFlags[i] == -1 && i != slot) {
                rest[i] = this.hand[i].cardId;
            } else {
                rest[i] = -1;
            }
        }
        int[] sorted = sortCardIds(rest);
        int eatenPosition = -1;
        int runEnd = 0;
        for (int i = 0; i < 10; i++) {
            if (sorted[i] == this.eatenInHand[eatenIndex].cardId) {
                eatenPosition = i;
            }
        }
        for (int i = 0; i < 9 && (sorted[i + 1] != -1 && (sorted[i + 1] / 4 == sorted[i] / 4
                || sorted[i + 1] / 4 - sorted[i] / 4 == 1 && sorted[i] % 4 == sorted[i + 1] % 4)); i++) {
            runEnd = i + 1;
        }
        // A claimed card beyond a run of three or more would be cut off: for rest 8, 12, 16, 30
        // with claimed 30, runEnd is 2 and position 3 gives false.
        if (eatenPosition > runEnd && runEnd > 1) {
            return false;
        }
        // A run of three or more that holds the claimed card stays, and cards after it turn loose.
        if (runEnd > 1) {
            for (int i = runEnd + 1; i < 10; i++) {
                for (int k = 0; k < 10; k++) {
                    if (sorted[i] == this.hand[k].cardId) {
                        this.hand[k].status = 0;
                    }
                }
            }
            return true;
        }

        // A shorter head run is split off; the rest must still form a group, and then the head
        // cards turn loose.
        int[] head = new int[3];
        for (int i = 0; i < 3; i++) {
            head[i] = -1;
        }
        for (int i = 0; i <= runEnd; i++) {
            head[i] = sorted[i];
            sorted[i] = -1;
        }
        int[] remaining = sortCardIds(sorted);
        if (!this.isSequence(remaining) && !this.isTriplet(remaining)) {
            return false;
        }
        for (int i = 0; i < 3; i++) {
            for (int k = 0; k < 10; k++) {
                if (head[i] == this.hand[k].cardId) {
                    this.hand[k].status = 0;
                }
            }
        }
        return true;
    }

    /**
     * Server result of a claim. On success the discard flies to the claimer, discard rows are
     * adjusted and the claim recorded; for the local player the chosen cards plus the claimed card
     * form a group tagged turnCount at the end of the hand.
     */
    public final void onEatResult(boolean valid, int selectedCount, int starSeat, byte slot) {
        int turnSeat;
        if ((turnSeat = Character.indexById(players, this.turnOwnerId)) == -1) {
            return;
        }
        if (valid) {
            this.showingOpponent = true;
            this.opponentCard = new Card((byte) this.lastDiscard, true);
            int fromSeat = Character.indexById(players, this.currentSeat);
            this.opponentCard.posX = seatPositions[seatOrder[fromSeat]].x;
            this.opponentCard.posY = seatPositions[seatOrder[fromSeat]].y;
            int claimedFrom;
            if ((claimedFrom = Character.indexById(players, this.currentSeat)) != -1) {
                int starIndex = Character.indexById(players, this.activeSeat);
                if (claimedFrom != starIndex) {
                    // When the discarder is not the star seat, the star seat's card at its slot is
                    // copied into the discarder's slot; the star seat's slot is then emptied, the
                    // star moves to starSeat, the old star seat's slot index becomes slot, and
                    // counts are taken from slot indexes.
                    this.discards[claimedFrom][this.discardSlots[claimedFrom]] = this.discards[starIndex][this.discardSlots[starIndex]];
                }
                this.discards[starIndex][this.discardSlots[starIndex]] = -1;
                this.activeSeat = starSeat;
                this.discardSlots[starIndex] = slot;
                this.discardCounts[turnSeat] = this.discardSlots[turnSeat];
                this.discardCounts[starIndex] = this.discardSlots[starIndex];
            }

            this.eatenCounts[turnSeat]++;
            if (this.turnOwnerId == GameMidlet.player.amount) {
                this.turnCount++;
                // Three local discards bring the lay-down button, otherwise the discard state.
                if (indexOfEmpty(this.discards[selfIndex]) == 3) {
                    this.showSkipButton();
                } else {
                    this.showPlayState();
                }
                // Each chosen card is copied to the first free slot and its old slot closed,
                // collecting the group at the end of the hand, last chosen first.
                for (int k = selectedCount - 1; k >= 0; k--) {
                    for (int i = 0; i < 10; i++) {
                        if (this.hand[i].cardId == this.selectedCardIds[k]) {
                            this.hand[i].status = (byte) this.turnCount;
                            this.hand[this.findFreeSlot()] = this.hand[i];
                            this.removeAt(i);
                        }
                    }
                }
                int freeSlot = this.findFreeSlot();
                // The claimed card joins as a new Card object that eatenInHand then shares.
                this.hand[freeSlot] = new Card((byte) this.lastDiscard, true);
                this.hand[freeSlot].status = (byte) this.turnCount;
                for (int i = 0; i < 3; i++) {
                    if (this.eatenInHand[i].cardId == -1) {
                        this.eatenInHand[i] = this.hand[freeSlot];
                        break;
                    }
                }
                this.clearGroupFlags();
                this.regroupHand();
            }

            this.eatenCards[turnSeat][indexOfEmpty(this.eatenCards[turnSeat])] = this.lastDiscard;
            this.clearSelections();
            return;
        }
        // A refused claim puts the claim/draw pair back for the local player.
        if (this.turnOwnerId == GameMidlet.player.amount) {
            GameScreen.showMessage("Không phải là phỏm.");
            this.showConfirmButtons();
        }
    }

    /**
     * Requests a draw: the held card is returned and the wait menu shows until the server answers.
     */
    private void sendPass() {
        this.returnHeldCard();
        this.clearButtons();
        this.showWaitMenu();
        PhomSender.getInstance().sendDraw(roomNumber, tableNumber);
    }

    public final void onCardDrawn(int tile) {
        // the drawn card lands in the first empty slot, or before the first claimed set
        int target = -1;
        for (int slot = 0; slot < 10; slot++) {
            if (this.hand[slot].cardId == -1) {
                target = slot;
                break;
            }
            if (this.isEatenGroup(this.hand[slot].status)) {
                for (int k = 9; k > slot; k--) {
                    this.hand[k] = this.hand[k - 1];
                }
                target = slot;
                break;
            }
        }
        // The card is placed only when its flight lands in updateLogic.
        this.animIndex = target;
        this.animating = true;
        this.animCard = new Card((byte) tile, true);
    }

    /**
     * Server result of adding a tile to the turn owner's laid groups; if valid, the local player's
     * copy leaves the hand and the tile is inserted at the end of a laid group it completes,
     * shifting later columns right.
     */
    public final void onExposeResult(boolean valid, byte tile) {
        int seat;
        if ((seat = Character.indexById(players, this.turnOwnerId)) == -1) {
            return;
        }
        if (valid) {
            if (GameMidlet.player.amount == this.turnOwnerId) {
                // The scan stops at the first empty slot.
                for (int i = 0; i < 10 && this.hand[i].cardId != -1; i++) {
                    if (tile == this.hand[i].cardId) {
                        this.clearSlot(i);
                        break;
                    }
                }
            }

            int count = 0;
            int[] group = new int[6];
            for (int k = 0; k < 6; k++) {
                group[k] = -1;
            }
            for (int col = 0; col < this.laidCards[seat].length; col++) {
                // A -1 column ends a group: the tile is tested with the collected ids and, on
                // success, written at this column after the row shifts right.
                if (this.laidCards[seat][col] == -1) {
                    count = 0;
                    group[5] = tile;
                    sortCardIds(group);
                    if (this.isSequence(group) || this.isTriplet(group)) {
                        for (int k = 11; k > col; k--) {
                            if (k - 1 >= 0) {
                                this.laidCards[seat][k] = this.laidCards[seat][k - 1];
                            }
                        }
                        this.laidCards[seat][col] = tile;
                    }
                    for (int k = 0; k < 6; k++) {
                        group[k] = -1;
                    }
                } else {
                    group[count] = this.laidCards[seat][col];
                    count++;
                }
            }
        }
    }

    /**
     * First empty slot, or -1 when full; while a card is held, the gap at the cursor is kept for
     * it and skipped.
     */
    private int findFreeSlot() {
        for (int i = 0; i < 10; i++) {
            if ((this.heldCard.cardId == -1 || i != this.cursorSlot) && this.hand[i].cardId == -1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the first -1, or -1 when there is none.
     */
    private static int indexOfEmpty(int[] values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == -1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * After the superclass setup, the local player's sprite is hidden and countdown cleared.
     */
    public final void setup(byte room, byte table, int owner, int newStake, Vector playerList) {
        super.setup(room, table, owner, newStake, playerList);
        GameMidlet.player.visible = false;
        countdown = 0;
    }

    // ascending order, -1 entries moved to the end
    private static int[] sortCardIds(int[] tiles) {
        // Sorts in place and returns the same array, so callers' arrays change too; a -1 swaps
        // with any later id, so [-1, 5, 3] becomes [5, -1, 3], then [3, -1, 5], then [3, 5, -1].
        for (int i = 0; i < tiles.length - 1; i++) {
            for (int k = i + 1; k < tiles.length; k++) {
                int current;
                if (tiles[k] != -1 && ((current = tiles[i]) > tiles[k] || current == -1)) {
                    tiles[i] = tiles[k];
                    tiles[k] = current;
                }
            }
        }
        return tiles;
    }

    /**
     * Same ordering for Card objects by cardId, in place, empty cards last.
     */
    private static Card[] sortCards(Card[] cards) {
        for (int i = 0; i < cards.length - 1; i++) {
            for (int k = i + 1; k < cards.length; k++) {
                Card current;
                if (cards[k].cardId != -1 && ((current = cards[i]).cardId > cards[k].cardId || current.cardId == -1)) {
                    cards[i] = cards[k];
                    cards[k] = current;
                }
            }
        }
        return cards;
    }

    /**
     * True for three or more ids whose id / 4 rises by one each time with equal id % 4, such as 8,
     * 12, 16; it sorts the caller's array, and -1 padding ends the check.
     */
    private boolean isSequence(int[] tiles) {
        int[] sorted = sortCardIds(tiles);
        int links = 0;
        for (int i = 0; i < sorted.length - 1 && sorted[i + 1] != -1; i++) {
            if (sorted[i] - sorted[i + 1] == 0 || sorted[i + 1] / 4 - sorted[i] / 4 != 1 || sorted[i] % 4 - sorted[i + 1] % 4 != 0) {
                return false;
            }
            links++;
        }
        return links > 1;
    }

    /**
     * True for three or more distinct ids sharing id / 4, such as 8, 9, 10; it also sorts the
     * caller's array.
     */
    private boolean isTriplet(int[] tiles) {
        int[] sorted = sortCardIds(tiles);
        int links = 0;
        for (int i = 0; i < sorted.length - 1 && sorted[i + 1] != -1; i++) {
            if (sorted[i] / 4 - sorted[i + 1] / 4 != 0 || sorted[i] - sorted[i + 1] == 0) {
                return false;
            }
            links++;
        }
        return links > 1;
    }

    /**
     * Sets up after joining a game under way: inProgress is set and the server's discard and claim
     * arrays are used directly, so later changes write into them; the local seat's discard and
     * claim rows are cleared.
     */
    public final void initTable(int timeLimit, int turnSeat, int lastSeat, int[][] discards, int[][] eaten, int starSeat) {
        this.resetAll();
        inProgress = true;
        resetClock();
        this.discards = discards;
        this.eatenCards = eaten;
        turnSeconds = timeLimit;
        this.turnOwnerId = turnSeat;
        this.currentSeat = lastSeat;
        this.activeSeat = starSeat;
        playing = true;

        for (int i = 0; i < 4; i++) {
            this.discards[selfIndex][i] = -1;
        }
        for (int i = 0; i < 3; i++) {
            this.eatenCards[selfIndex][i] = -1;
        }
        for (int i = 0; i < this.laidCards.length; i++) {
            this.laidCards[selfIndex][i] = -1;
        }
        for (int i = 0; i < this.shownHands.length; i++) {
            this.shownHands[selfIndex][i] = -1;
        }

        resetRound();
        BaseScreen.buildBackBuffer();
    }

    /**
     * Claim action: the raised cards, two to five, plus lastDiscard must form a sequence or
     * triplet, and each raised card must be allowed to leave its group. Kind 1 means sequence and
     * 0 triplet; the triplet test runs second, so it wins if both pass.
     */
    static void eatDiscard(CardTable table) {
        table.returnHeldCard();
        for (int i = 0; i < table.selectedCardIds.length; i++) {
            table.selectedCardIds[i] = -1;
        }

        int count = 0;
        for (int i = 0; i < 10; i++) {
            if (table.selectFlags[i] == 0) {
                // A sixth raised card aborts with a message.
                if (count == 5) {
                    GameScreen.showMessage("Bạn chọn quá nhiều bài.");
                    return;
                }
                table.selectedCardIds[count] = table.hand[i].cardId;
                count++;
            }
        }

        if (count < 2) {
            GameScreen.showMessage("Năng ít nhất 2 lá để ăn.");
            return;
        }

        int[] meld = new int[6];
        for (int i = 0; i < 5; i++) {
            if (table.selectedCardIds[i] != -1) {
                meld[i] = table.selectedCardIds[i];
            } else {
                meld[i] = -1;
            }
        }
        // isSequence sorts meld in place, so the discard need not stay last; the later loop only
        // looks ids up in the hand.
        meld[5] = table.lastDiscard;

        int meldKind = -1;
        if (table.isSequence(meld)) {
            meldKind = 1;
        }
        if (table.isTriplet(meld)) {
            meldKind = 0;
        }
        if (meldKind == -1) {
            GameScreen.showMessage("Không phải là phỏm.");
            return;
        }

        // canDiscardAt may loosen tags even when a later card fails; the discard is not in the
        // hand and matches no slot.
        for (int i = 0; i < meld.length; i++) {
            if (meld[i] != -1) {
                for (int k = 0; k < 10; k++) {
                    if (meld[i] == table.hand[k].cardId) {
                        if (!table.canDiscardAt(k)) {
                            GameScreen.showMessage("Không phải là phỏm.");
                            return;
                        }
                        break;
                    }
                }
            }
        }

        table.clearButtons();
        table.showWaitMenu();
        PhomSender.getInstance().sendEat(roomNumber, tableNumber, table.selectedCardIds, (byte) meldKind);
    }

    /**
     * Draw action, the same request the timeout sends.
     */
    static void drawCard(CardTable table) {
        table.sendPass();
    }
}
