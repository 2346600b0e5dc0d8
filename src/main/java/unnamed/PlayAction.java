/*
 * Action whose run calls playTurn on GameTable.current.
 */
package unnamed;

final class PlayAction implements Action
{
	PlayAction(final GameTable gameTable) {
	}

	public final void run() {
		GameTable.current.playTurn();
	}
}
