package unnamed;

final class ResetAction2 implements Action {
	private BattleScreen owner;

	ResetAction2(BattleScreen owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.stopGame();
		this.owner.close();
		GameTable.playing = false;
		this.owner.selection = -1;
		GameTable.tickCount = 0;
	}
}
