package unnamed;

final class ScreenSwitchAction implements Action {
	private FarmScreen screen; 
	private final ItemInfo target;

	public final void run() {
		screen.useItem(this.target);
	}

	ScreenSwitchAction(FarmScreen screen, ItemInfo target) {
		this.screen = screen;
		this.target = target;
	}
}
