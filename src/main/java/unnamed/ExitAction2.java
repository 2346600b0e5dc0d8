package unnamed;

final class ExitAction2 implements Action
{
	private GameTable game;

	ExitAction2(final GameTable game) {
		this.game = game;
	}

	public final void run() {
		GameTable.startGame();
	}
}
