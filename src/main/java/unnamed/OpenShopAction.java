package unnamed;

final class OpenShopAction implements Action {
    OpenShopAction(final ParkScreen screen) {
        super();
    }

    public final void run() {
        PlayerListScreen.getInstance().open();
    }
}
