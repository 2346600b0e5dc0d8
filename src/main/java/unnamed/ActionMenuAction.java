package unnamed;

/** "Hành động" of the park menu: the pose menu. */
final class ActionMenuAction implements Action {
	private final ParkScreen owner;

	ActionMenuAction(ParkScreen owner) {
		this.owner = owner;
	}

	/**
	 * Opens the pose menu on the park screen given at construction.
	 */
	public final void run() {
		this.owner.showActionMenu();
	}
}
