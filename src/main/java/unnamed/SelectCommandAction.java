package unnamed;

/** Right soft key in the park (no label): the menu of the player in focus, else the settings menu ("Cài đặt", "Thoát"). */
final class SelectCommandAction implements Action {
	private final ParkScreen owner;

	SelectCommandAction(ParkScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// selectedPlayer is static and is read when the key is pressed.
		if (ParkScreen.selectedPlayer != null) {
			this.owner.showPlayerMenu();
		} else {
			this.owner.showSettingsMenu();
		}
	}
}
