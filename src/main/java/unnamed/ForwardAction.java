package unnamed;

final class ForwardAction implements Action
{
	private GameTable game;

	ForwardAction(final GameTable game) {
		this.game = game;
	}

	public final void run() {
		GameTable.current.confirmLeave();
	}
}
