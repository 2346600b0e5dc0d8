package unnamed;

final class RoomRefreshAction implements Action {

    private RoomController owner;

    RoomRefreshAction(RoomController owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.refreshRoom();
    }
}
