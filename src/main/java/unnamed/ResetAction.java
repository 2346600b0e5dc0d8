package unnamed;

final class ResetAction implements Action
{
	ResetAction(final GameTable gameTable) {
	}

	public final void run() {
		GameTable.current.onTick();
	}
}
