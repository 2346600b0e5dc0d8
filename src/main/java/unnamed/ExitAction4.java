package unnamed;

import main.GameScreen;

final class ExitAction4 implements Action
{
	ExitAction4(final ExitDialog dialog)
	{
	}

	public final void run()
	{
		GameScreen.gameData.loadMap(15);
		GameScreen.closeDialog();
	}
}
