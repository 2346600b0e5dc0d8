package unnamed;

/** "Đóng" of the player list screen: back to the screen it was opened from. */
final class PlayerListCloseAction implements Action {
	private final PlayerListScreen owner;

	PlayerListCloseAction(PlayerListScreen owner) {
		this.owner = owner;
	}

	/**
	 * Goes back to the screen the list came from, else to the park.
	 */
	public final void run() {
		this.owner.close();
	}
}
