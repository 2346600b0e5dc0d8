package unnamed;

/** "Tặng quà" of the player menu: the gift shop for the selected player. */
final class GiveGiftAction implements Action {
	private final ParkScreen owner;

	GiveGiftAction(ParkScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// Opens the shop for the selected player. Nothing is sent yet.
		this.owner.openPlayerShop();
	}
}
