/*
 * Shows the tables of one room as a five-column grid of 60 px cells over a tiled background, and
 * lets the player pick one to join. setTables must supply the list before painting or input, and
 * it also fixes the scroll limits. Key flags move the selection by one cell or one row with
 * wraparound. The selected cell sets the vertical target in the inherited targetValue,
 * currentValue and anchorX fields and the horizontal target in targetX, scrollX and maxScrollX,
 * and smoothValue eases both.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class TableScreen extends BaseScreen implements SpectatorScreen {

    private static TableScreen instance;
    /**
     * Selects the seat-count limit in joinTable and indexes seatSprites in paint.
     */
    public static int tableKind = 1;
    /**
     * Two sheets of 48x48 frames; the frame drawn is the table's seated count.
     */
    private static SpriteSheet[] seatSprites = new SpriteSheet[2];
    private static Image lockImage;
    private static Image playImage;
    private int columns = 5;
    Vector tables;
    int selected;
    private int targetX;
    private int scrollX;
    private int scrollVelocity;
    private int scrollDelta;
    private int maxScrollX;
    private int bgOffsetY;
    private int bgOffsetX;
    public byte roomNumber;
    private MenuItem chooseMenu;
    private MenuItem menu = new MenuItem("Menu", new OpenMenuAction(this));
    private MenuItem closeMenu;
    int scrollY;

    static {
        // The archive is loaded once for all the images and released after the last getImage;
        // tileImage is shared through BaseScreen.
        ResourceArchive.load("/ongame.av");
        seatSprites[1] = new SpriteSheet(ResourceArchive.getImage("ban"), 48, 48);
        seatSprites[0] = new SpriteSheet(ResourceArchive.getImage("ban2"), 48, 48);
        lockImage = ResourceArchive.getImage("lock");
        BaseScreen.tileImage = ResourceArchive.getImage("wood");
        playImage = ResourceArchive.getImage("play");
        ResourceArchive.release();
    }

    public static TableScreen getInstance() {
        return instance == null ? (instance = new TableScreen()) : instance;
    }

    /**
     * Resets the selection and both scroll targets; scrollX is not reset here, so smoothValue
     * eases the view back to the first column.
     */
    public final void onEnter() {
        rightCommand = closeMenu;
        centerCommand = chooseMenu;
        leftCommand = menu;
        this.selected = 0;
        this.targetX = 0;
        targetValue = 0;
        super.onEnter();
    }

    public final void updateViewport() {
        // Starts both background offsets one screen away, and updateLogic eases them back to zero.
        bgOffsetX = -main.GameScreen.screenWidth;
        bgOffsetY = -main.GameScreen.screenHeight;
    }

    public final void smoothValue() {
        super.smoothValue();
        if (scrollX != targetX) {
            // Uses the same easing as the vertical scroll: a quarter of the remaining distance per
            // frame, with the low four bits of velocity carried over.
            scrollDelta = targetX - scrollX << 2;
            scrollVelocity += scrollDelta;
            scrollX += scrollVelocity >> 4;
            scrollVelocity &= 0xf;
        }
    }

    public TableScreen() {
        chooseMenu = new MenuItem("Chọn", new ChooseAction(this));
        closeMenu = new MenuItem("Đóng", new CloseTableAction(this));
        centerCommand = chooseMenu;
    }

    /**
     * Opens the same prompt that joinTable opens for locked tables.
     */
    protected final void promptPassword() {
        main.GameScreen.messageDialog.setMessage("Password:", new TablePasswordAction(this), 0);
        main.GameScreen.activeDialog = main.GameScreen.messageDialog;
    }

    protected final void joinTable() {
        final TableEntry table = (TableEntry) tables.elementAt(this.selected);
        // Full when seated reaches 4 for kind 1, 5 for kind 2 or 2 for kind 0; other kinds never
        // count as full here.
        boolean level =
                (tableKind == 1 && table.seated >= 4)
                        || (tableKind == 2 && table.seated >= 5)
                        || (tableKind == 0 && table.seated >= 2);

        if (level) {
            main.GameScreen.showMessage("Không thể vào bàn này");
            return;
        }
        // A stake above the player's money blocks joining before the lock is checked.
        if (table.stake > GameMidlet.player.getMoney()) {
            main.GameScreen.showMessage("Bạn không đủ tiền cược. vui lòng nạp xu tại ATM trong khu giải trí.");
        } else {
            if (table.locked) {
                main.GameScreen.messageDialog.setMessage("Password:", new TablePasswordAction(this), 0);
                main.GameScreen.activeDialog = main.GameScreen.messageDialog;
            } else {
                // Unlocked tables are requested directly with empty text, while locked ones go
                // through TablePasswordAction.
                MessageSender.getInstance().sendBytesAndText(this.roomNumber,
                        table.number, "");
                main.GameScreen.showLoading("Vào bàn...");
            }
        }
    }

    public final void paint(final Graphics graphics) {
        graphics.setClip(0, 0, main.GameScreen.screenWidth, main.GameScreen.screenHeight);
        graphics.translate(0, 0);
        graphics.setClip(0, 0, main.GameScreen.screenWidth, main.GameScreen.screenHeight);
        graphics.translate(-this.scrollX, -this.currentValue);
        // Draws only the visible 64x24 tiles plus two extra per axis for partial tiles: a 240 px
        // screen gives 240/64 = 3, so five columns from scrollX/64.
        for (int y = this.currentValue / 24; y < this.currentValue / 24 + main.GameScreen.screenHeight / 24 + 2; ++y) {
            for (int x = this.scrollX / 64; x < this.scrollX / 64 + main.GameScreen.screenWidth / 64 + 2; ++x) {
                graphics.drawImage(BaseScreen.tileImage, x << 6, y * 24, 0);
            }
        }
        // The loop paints table indexes from p.x up to p.y.
        final Point p = main.GameScreen.computeScrollPosition(this.currentValue, 60, this.tables.size(), this.columns, main.GameScreen.screenHeight);
        for (int i = p.x; i < p.y; ++i) {
            // Cell origin for index i: i = 7 is column 2, row 1, giving (140, 80); the sprite sits
            // 4 px up and left of it and the highlight box 5 px.
            final int x2 = i % this.columns * 60 + 20;
            final int y2 = i / this.columns * 60 + 20;
            final TableEntry table = (TableEntry) this.tables.elementAt(i);
            seatSprites[tableKind].paintFrameAt(table.seated, x2 - 4, y2 - 4, 0, graphics);
            if (i == this.selected) {
                graphics.setColor(0xECFBE9);
                graphics.drawRect(x2 - 5, y2 - 5, 50, 50);
            }
            if (table.locked) {
                graphics.drawImage(TableScreen.lockImage, x2 + 2,
                        y2 + 2, 0);
            }
            Drawer.numberFont.drawString(graphics, new StringBuffer().append(table.number).toString(), x2 + 20,
                    y2 + 15, 2);
            if (table.stake > 0) {
                Drawer.smallFont.drawString(graphics, table.stakeText, x2 + 49,
                        y2 + 42, 1);
            }
            if (table.playing) {
                graphics.drawImage(TableScreen.playImage, x2 - 1, y2 + 34, 0);
            }
            if (tableKind == 1 && table.capacity < 4) {
                Drawer.smallFont.drawString(graphics, new StringBuffer().append(table.capacity).toString(),
                        x2 + 4, y2 + 34, 0);
            }
        }
        super.paint(graphics);
    }

    public final void updateInput() {
        super.updateInput();
        boolean updated = false;
        if (main.GameScreen.keyPressedFlags[8]) {
            main.GameScreen.keyPressedFlags[8] = false;
            // Moving a row down past the end returns to index 0, and moving up past the start
            // lands on the last table.
            this.selected += this.columns;
            if (this.selected >= this.tables.size()) {
                this.selected = 0;
            }
            updated = true;
        } else if (main.GameScreen.keyPressedFlags[2]) {
            main.GameScreen.keyPressedFlags[2] = false;
            this.selected -= this.columns;
            if (this.selected < 0) {
                this.selected = this.tables.size() - 1;
            }
            updated = true;
        } else if (main.GameScreen.keyPressedFlags[6]) {
            main.GameScreen.keyPressedFlags[6] = false;
            ++this.selected;
            if (this.selected >= this.tables.size()) {
                this.selected = 0;
            }
            updated = true;
        } else if (main.GameScreen.keyPressedFlags[4]) {
            main.GameScreen.keyPressedFlags[4] = false;
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.tables.size() - 1;
            }
            updated = true;
        }
        if (updated) {
            final int row = this.selected / this.columns;
            // Puts the selected row near mid-screen, clamped to anchorX and then to 0, so a
            // negative anchorX still yields 0; with centerY 160, row 2 gives 120 - 180 = -60, so
            // 0.
            targetValue = row * 60 - (main.GameScreen.centerY + 20);
            if (targetValue > anchorX) {
                targetValue = anchorX;
            }
            if (targetValue < 0) {
                targetValue = 0;
            }
            // The first and last tables jump straight to the target instead of easing.
            if (this.selected == this.tables.size() - 1 || this.selected == 0) {
                currentValue = targetValue;
            }
            final int col = this.selected % this.columns;
            // On a 240 px screen maxScrollX is 300 - 240 + 20 = 80, so column 4 with centerX 120
            // gives 120, which is clamped to 80.
            this.targetX = col * 60 - main.GameScreen.centerX;
            if (this.targetX > this.maxScrollX) {
                this.targetX = this.maxScrollX;
            }
            if (this.targetX < 0) {
                this.targetX = 0;
            }
        }
    }

    public final void setTables(final Vector tables) {
        this.tables = tables;
        // Rows round up: 23 tables in 5 columns make 5 rows, so anchorX = 300 - screenHeight + 20.
        int row = tables.size() / this.columns;
        if (tables.size() % this.columns != 0) {
            ++row;
        }
        anchorX = row * 60 - main.GameScreen.screenHeight + 20;
        this.maxScrollX = 60 * this.columns - main.GameScreen.screenWidth + 20;
        // Restores the Chọn command on the centre key each time a list arrives.
        centerCommand = this.chooseMenu;
    }

    public final void updateLogic() {
        if (this.bgOffsetX != 0) {
            // Halves both offsets toward zero, snapping -1 to 0 because 1 >> 1 adds nothing.
            this.bgOffsetX += -this.bgOffsetX >> 1;
        }
        if (this.bgOffsetX == -1) {
            this.bgOffsetX = 0;
        }
        if (this.bgOffsetY != 0) {
            this.bgOffsetY += -this.bgOffsetY >> 1;
        }
        if (this.bgOffsetY == -1) {
            this.bgOffsetY = 0;
        }
        this.smoothValue();
    }

    /**
     * Reuses the shared message dialog to ask for a table number, with GotoTableAction as its
     * handler.
     */
    static void showGotoTable(final TableScreen s) {
        main.GameScreen.messageDialog.setMessage("Đến bàn số..", new GotoTableAction(s), 1);
        main.GameScreen.activeDialog = main.GameScreen.messageDialog;
    }

    /**
     * Sends an empty request, calls reset on the room controller and shows a loading notice.
     */
    static void fetchRoomList(final TableScreen s) {
        MessageSender.getInstance().sendEmpty();
        RoomController.getInstance().reset();
        main.GameScreen.showLoading("Lấy danh sách phòng..");
    }

}
