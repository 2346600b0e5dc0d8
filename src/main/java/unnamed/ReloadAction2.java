package unnamed;

final class ReloadAction2 implements Action {
	private ChatScreen owner;

	ReloadAction2(ChatScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.sendMessage();
	}
}
