/*
 * Action whose run calls refreshLayout on GameTable.current.
 */
package unnamed;

final class ContinueAction implements Action
{
	ContinueAction(final GameTable gameTable) {
	}

	public final void run() {
		GameTable.current.refreshLayout();
	}
}
