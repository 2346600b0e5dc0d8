package unnamed;

final class NoopAction2 implements Action {
	NoopAction2(ChatScreen screen) {
	}

	public final void run() {
	}
}
