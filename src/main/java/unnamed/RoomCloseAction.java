/*
 * Leaves the current room through RoomSession, then clears the owner's centerCommand.
 */
package unnamed;

final class RoomCloseAction implements Action {

    private RoomController owner;

    RoomCloseAction(RoomController owner) {
        this.owner = owner;
    }

    public final void run() {
        RoomSession.getInstance().exitRoom();
        this.owner.centerCommand = null;
    }
}
