package unnamed;

final class ForwardAction2 implements Action {
	private GameTable owner;

	ForwardAction2(GameTable owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.showPlayerMenu();
	}
}
