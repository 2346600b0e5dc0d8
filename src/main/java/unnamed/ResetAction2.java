package unnamed;

final class ResetAction2 implements Action {
	private GameTable owner;

	ResetAction2(GameTable owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.resetState();
		this.owner.reset();
		GameTable.playing = false;
		this.owner.turnPlayerId = -1;
		GameTable.tickCount = 0;
	}
}
