package unnamed;

/** "Sự kiện" of the park/farm menu: opens the message centre (notices arrive in its "Tin đến" tab). */
final class EventCommandAction implements Action {
	private final ParkScreen owner;

	EventCommandAction(ParkScreen owner) {
		this.owner = owner;
	}

	/**
	 * Opens the chat through the static entry rather than the owner.
	 */
	public final void run() {
		ParkScreen.openChat();
	}
}
