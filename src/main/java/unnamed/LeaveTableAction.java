/*
 * Action whose run calls confirmLeave on GameTable.current.
 */
package unnamed;

final class LeaveTableAction implements Action
{
	private GameTable game;

	LeaveTableAction(final GameTable game) {
		this.game = game;
	}

	public final void run() {
		GameTable.current.confirmLeave();
	}
}
