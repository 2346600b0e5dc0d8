/*
 * Forces an exit through RoomSession, then clears the owner's centerCommand.
 */
package unnamed;

final class RoomExitAction implements Action {

    private RoomController owner;

    RoomExitAction(RoomController owner) {
        this.owner = owner;
    }

    public final void run() {
        RoomSession.getInstance().forceExit();
        this.owner.centerCommand = null;
    }
}
