package unnamed;

final class OpenSettingsAction implements Action {
    OpenSettingsAction(final ParkScreen screen) {
        super();
    }

    public final void run() {
        // Enters the settings screen singleton.
        SettingsScreen.getInstance().onEnter();
    }
}
