package unnamed;

/** "Đánh nhau" of the player menu. */
final class FightAction implements Action {
	private final ParkScreen owner;

	FightAction(ParkScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// Fights through the static entry, acting on the selected player.
		ParkScreen.fightSelected();
	}
}
