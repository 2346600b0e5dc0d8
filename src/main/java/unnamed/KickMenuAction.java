/*
 * Menu action that opens the kick menu of its table.
 */
package unnamed;

final class KickMenuAction implements Action {
	private GameTable owner;

	KickMenuAction(GameTable owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.showKickMenu();
	}
}
