package unnamed;

/** "Hôn" of the player menu. */
final class KissAction implements Action {
	private final ParkScreen owner;

	KissAction(ParkScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		// Acts on the park's current selection; the stored owner is not used.
		ParkScreen.kissSelected();
	}
}
