/*
 * Loads farm map 15 and then closes the dialog that is open. The constructor argument is unused.
 */
package unnamed;

import main.GameScreen;

final class LoadFarmMapAction implements Action
{
	LoadFarmMapAction(final ExitDialog dialog)
	{
	}

	public final void run()
	{
		GameScreen.farmMap.loadMap(15);
		GameScreen.closeDialog();
	}
}
