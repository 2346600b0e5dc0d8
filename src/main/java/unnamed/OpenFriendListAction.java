package unnamed;

final class OpenFriendListAction implements Action {
    OpenFriendListAction(final ParkScreen screen) {
        super();
    }

    public final void run() {
        // Opens the shared player list screen.
        PlayerListScreen.getInstance().open();
    }
}
