/*
 * Action that passes its stored item to the farm screen's useItem when run.
 */
package unnamed;

final class UseAnimalItemAction implements Action {
	private FarmScreen screen; 
	private final ItemInfo target;

	public final void run() {
		screen.useItem(this.target);
	}

	UseAnimalItemAction(FarmScreen screen, ItemInfo target) {
		this.screen = screen;
		this.target = target;
	}
}
