package unnamed;

final class PanelRefreshAction implements Action {
    private CityMapScreen owner;

    PanelRefreshAction(CityMapScreen owner) {
        this.owner = owner;
    }

    @Override
	public final void run() {
        this.owner.confirmExit();
    }
}
