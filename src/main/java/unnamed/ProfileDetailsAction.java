/*
 * Action that, when the player's icon is not -1, shows a confirmation leading to
 * ProfileLoginAction for that player.
 */
package unnamed;

import main.GameScreen;

final class ProfileDetailsAction implements Action
{
	private final Character player;

	ProfileDetailsAction(final Character player) {
		this.player = player;
	}

	public final void run() {
		if (this.player.icon != -1) {
			GameScreen.showConfirm("Bạn có muốn thoát game để vào mục này không?", new ProfileLoginAction(this, this.player));
		}
	}
}
