package unnamed;

final class RedrawAction implements Action {
	private ChatScreen owner;

	RedrawAction(ChatScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.sendMessage();
	}
}
