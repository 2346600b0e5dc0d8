package unnamed;

final class RoomEnterAction implements Action {
    private ParkScreen owner;

    RoomEnterAction(ParkScreen owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        ParkScreen.requestSelectedInfo();
    }
}
