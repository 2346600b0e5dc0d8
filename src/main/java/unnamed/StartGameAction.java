/*
 * Action whose run calls the static GameTable.startGame.
 */
package unnamed;

final class StartGameAction implements Action
{
	private GameTable game;

	StartGameAction(final GameTable game) {
		this.game = game;
	}

	public final void run() {
		GameTable.startGame();
	}
}
