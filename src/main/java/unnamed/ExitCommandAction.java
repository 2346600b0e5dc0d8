package unnamed;

/** "Thoát" of the park settings menu: back to the city map. */
final class ExitCommandAction implements Action {
	private final ParkScreen owner;

	ExitCommandAction(ParkScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// Leaves through the static entry and goes to the city map.
		ParkScreen.leavePark();
	}
}
