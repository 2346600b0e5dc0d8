/*
 * Menu action with two possible owners. Built for a RoomController it refreshes the room; built
 * for a ParkScreen it shows that screen's main menu. Each constructor sets only one owner, and the
 * room owner is checked first.
 */
package unnamed;

final class RoomRefreshAction implements Action {
    private ParkScreen owner;
    private RoomController roomOwner;

    RoomRefreshAction(ParkScreen owner) {
        this.owner = owner;
    }

    RoomRefreshAction(RoomController owner) {
        this.roomOwner = owner;
    }

    @Override
	public final void run() {
        if (this.roomOwner != null) {
            this.roomOwner.refreshRoom();
            return;
        }
        this.owner.showMainMenu();
    }
}
