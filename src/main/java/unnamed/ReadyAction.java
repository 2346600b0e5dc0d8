/*
 * Action that tells the current table, GameTable.current, that the player is ready.
 */
package unnamed;

final class ReadyAction implements Action
{
	ReadyAction(final GameTable gameTable) {
	}

	public final void run() {
		GameTable.current.ready();
	}
}
