/*
 * One shared screen holds the room list given by setRooms and keeps the selection inside it.
 * onEnter offers the choose command only when rooms exist, with refresh and exit on the side keys.
 * Each input pass copies the selected room's number into GameTable.roomNumber. load clears the
 * list and the selection before entering, and refreshRoom shows a loading notice while it asks the
 * server again.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

// Room list (phòng) of the chosen game, filled by reply 6; choosing a room asks for its tables (kind 7).
public final class RoomController extends BaseScreen {
    private static RoomController instance;
    public static String gameLabel = "";
    private Vector rooms = new Vector();
    private int selected;
    private MenuItem chooseMenu;
    private MenuItem refreshMenu;
    private MenuItem exitMenu;

    public static RoomController getInstance() {
        return instance == null ? (instance = new RoomController()) : instance;
    }

    public RoomController() {
        TableScreen.getInstance();
        this.chooseMenu = new MenuItem("Chọn", new ListTablesAction(DataHandler.instance));
        this.refreshMenu = new MenuItem("Làm mới", new RoomRefreshAction(this));
        this.exitMenu = new MenuItem("Thoát", new LeaveHallAction(this));
    }

    public final void onEnter() {
        // With no rooms the center key carries no command, so nothing can be chosen from an empty
        // list.
        centerCommand = this.rooms.size() > 0 ? this.chooseMenu : null;
        leftCommand = this.refreshMenu;
        rightCommand = this.exitMenu;
        super.onEnter();
    }

    public final void load() {
        this.reset();
        this.onEnter();
    }

    public final void reset() {
        this.rooms = new Vector();
        this.selected = 0;
    }

    public final void setRooms(Vector rooms) {
        this.rooms = rooms;
        // A selection past the end of the new list restarts at 0; for example, selection 5 with
        // only 3 rooms arriving.
        if (this.selected >= rooms.size() || this.selected < 0) {
            this.selected = 0;
        }
    }

    public final void refresh() {
        this.onEnter();
    }

    public final void refreshRoom() {
        GameScreen.showLoading("Lấy danh sách phòng..");
        MessageSender.getInstance().sendEmpty();
    }

    public final void updateLogic() {
    }

    public final void updateInput() {
        if (GameScreen.keyPressedFlags[8]) {
            GameScreen.keyPressedFlags[8] = false;
            // Down and up wrap: from the last room down goes to 0, and from 0 up goes to size - 1.
            // On an empty list up leaves -1, which the size check below never reads.
            if (++this.selected >= this.rooms.size()) {
                this.selected = 0;
            }
        } else if (GameScreen.keyPressedFlags[2]) {
            GameScreen.keyPressedFlags[2] = false;
            if (--this.selected < 0) {
                this.selected = this.rooms.size() - 1;
            }
        }
        if (this.rooms.size() > 0) {
            // the table list request (ListTablesAction) is for GameTable.roomNumber = the room number
            GameTable.roomNumber = ((RoomEntry) this.rooms.elementAt(this.selected)).number;
        }
        super.updateInput();
    }

    public final void paint(Graphics g) {
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        BaseScreen.drawBackground(g);
        Drawer.titleFont.drawString(g, gameLabel, GameScreen.centerX, 10, 2);
        int visible = (GameScreen.screenHeight - 70) / lineHeight;
        // The window scrolls only once the selection passes the visible rows; with 5 visible and
        // selection 7, first is 3, showing rooms 3 to 7.
        int first = this.selected - visible + 1;
        if (first < 0) {
            first = 0;
        }
        int y = 35;
        for (int i = first; i < this.rooms.size() && i < first + visible; ++i) {
            RoomEntry room = (RoomEntry) this.rooms.elementAt(i);
            if (i == this.selected) {
                g.setColor(0xECFBE9);
                g.drawRect(GameScreen.centerX - 50, y - 3, 100, lineHeight);
            }
            Drawer.boldFont.drawString(g, new StringBuffer("Phòng ").append(room.number).toString(), GameScreen.centerX, y, 2);
            y += lineHeight;
        }
        super.paint(g);
    }
}
