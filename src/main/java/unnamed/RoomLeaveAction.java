package unnamed;

final class RoomLeaveAction implements Action {
    private ParkScreen owner;

    RoomLeaveAction(ParkScreen owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        this.owner.showEmotionMenu();
    }
}
