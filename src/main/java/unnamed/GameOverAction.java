/*
 * Ends a game on the table: resets it, clears the playing flag, sets turnPlayerId to -1 and zeroes
 * the turn timer.
 */
package unnamed;

final class GameOverAction implements Action {
	private GameTable owner;

	GameOverAction(GameTable owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.resetState();
		this.owner.reset();
		GameTable.playing = false;
		this.owner.turnPlayerId = -1;
		GameTable.turnSeconds = 0;
	}
}
