package unnamed;

final class ShowAction implements Action
{
	ShowAction(final GameTable gameTable) {
	}

	public final void run() {
		GameTable.current.refreshLayout();
	}
}
