package unnamed;

final class OpenInventoryAction implements Action {
    OpenInventoryAction(final ParkScreen screen) {
        super();
    }

    public final void run() {
        SettingsScreen.getInstance().onEnter();
    }
}
