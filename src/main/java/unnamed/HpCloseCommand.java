package unnamed;

import main.GameScreen;

final class HpCloseCommand
    implements Action
{
    private SettingsScreen target;

    HpCloseCommand(SettingsScreen screen)
    {
        target = screen;
    }

    public final void run()
    {
        SettingsScreen settings;
        (settings = target).saveSettings();

        GameScreen.parkScreen.onEnter();
    }
}
