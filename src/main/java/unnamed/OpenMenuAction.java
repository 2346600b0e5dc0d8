package unnamed;

import java.util.Vector;

import main.GameScreen;

// "Menu" of the table list (mode 0) and its two items: go to a table number (1), back to the room list (2).
final class OpenMenuAction implements Action {
    private TableScreen owner;
    /**
     * Mode 0 builds the menu, and its two items come back here with mode 1 or 2.
     */
    private int mode;

    OpenMenuAction(TableScreen owner) {
        this.owner = owner;
    }

    OpenMenuAction(TableScreen owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    public final void run() {
        if (this.mode == 1) {
            TableScreen.showGotoTable(this.owner);
        } else if (this.mode == 2) {
            TableScreen.fetchRoomList(this.owner);
        } else {
            Vector items = new Vector();
            // The first item starts the go-to-table prompt, the second fetches the room list.
            items.addElement(new MenuItem("Đến bàn số..", new OpenMenuAction(this.owner, 1)));
            items.addElement(new MenuItem("Danh sách phòng", new OpenMenuAction(this.owner, 2)));
            GameScreen.itemMenu.openList(items, 0);
        }
    }
}
