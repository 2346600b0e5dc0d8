package unnamed;

final class RoomRefreshAction implements Action {
    private ParkScreen owner;

    RoomRefreshAction(ParkScreen owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        this.owner.showCategoryMenu();
    }
}
