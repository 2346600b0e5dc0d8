/*
 * Action that saves the given settings screen's values and then re-enters the park screen through
 * its onEnter.
 */
package unnamed;

import main.GameScreen;

final class SettingsDoneCommand
    implements Action
{
    private SettingsScreen target;

    SettingsDoneCommand(SettingsScreen screen)
    {
        target = screen;
    }

    public final void run()
    {
        target.saveSettings();

        GameScreen.parkScreen.onEnter();
    }
}
