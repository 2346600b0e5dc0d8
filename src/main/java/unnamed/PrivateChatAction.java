package unnamed;

/** "Nhắn tin riêng" of the player menu: a private chat tab with the selected player. */
final class PrivateChatAction implements Action {
	private final ParkScreen owner;

	PrivateChatAction(ParkScreen owner) {
		this.owner = owner;
	}

	/**
	 * The chat partner is the player the park screen has selected.
	 */
	public final void run() {
		this.owner.openPrivateChat();
	}
}
