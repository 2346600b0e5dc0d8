package unnamed;

final class ClearAction2 implements Action
{
	ClearAction2(final GameTable gameTable) {
	}

	public final void run() {
		GameTable.current.ready();
	}
}
