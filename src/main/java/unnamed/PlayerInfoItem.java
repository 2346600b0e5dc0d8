/*
 * Menu entry that paints a player's profile at fixed screen positions, ignoring the x and y it
 * receives: figure, name, main and farm levels, and balances. For the rank line it reads
 * GameMidlet.playerStats instead of the player's own fields when the player's amount equals
 * GameMidlet.player.amount. A balance of -1 leaves that part out.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

final class PlayerInfoItem extends MenuItem
{
	private final Character player;

	PlayerInfoItem(final String s, final Action action, final Character player) {
		super(s, action);
		this.player = player;
	}

	public final void draw(final Graphics graphics, final int x, final int y) {
		this.player.drawAt(graphics, 60, 40);
		Drawer.textFont.drawString(graphics, "Tên: " + this.player.name, 0, 45, 0);
		if (this.player.amount == GameMidlet.player.amount) {
			Drawer.textFont.drawString(graphics, "C.độ chính: " + GameMidlet.playerStats.rank + " + " + GameMidlet.playerStats.progress + "%", 0, 60, 0);
		}
		else {
			Drawer.textFont.drawString(graphics, "C.độ chính: " + this.player.rank + " + " + this.player.progress + "%", 0, 60, 0);
		}
		Drawer.textFont.drawString(graphics, "C.độ nông trại: " + this.player.farmLevel + " + " + this.player.farmProgress + "%", 0, 75, 0);
		String s = "TK Chính: " + GameScreen.formatMoney(this.player.getMoney());
		if (this.player.gold != -1) {
			s = s + " - " + GameScreen.formatMoney(this.player.gold) + "lượng";
		}
		final int stringWidth;
		// A money line wider than 135 pixels scrolls: GameScreen.stepBounce steps the shared
		// ParkScreen.moneyScroll over the width minus 130, and that offset's x places the text.
		if ((stringWidth = Drawer.font.stringWidth(s)) > 135) {
			ParkScreen.moneyScroll = GameScreen.stepBounce(ParkScreen.moneyScroll, stringWidth - 130);
		}
		Drawer.textFont.drawString(graphics, s, ParkScreen.moneyScroll.x, 90, 0);
		if (this.player.farmMoney != -1) {
			Drawer.textFont.drawString(graphics, "TK Nông trại: " + GameScreen.formatMoney(this.player.farmMoney), 0, 105, 0);
		}
	}
}
