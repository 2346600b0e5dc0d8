/*
 * Map sprite of type 15 that alternates between two animation frames and greets the player when
 * the player is near.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameMidlet;
import main.GameScreen;

public final class ShopItemSprite extends ItemSprite {
	private MovableEntity dialog;

	public final void draw(Graphics g) {
		if ((this.mapX + 20 < Camera.viewX)
				|| (this.mapX - 20 > Camera.viewX + GameScreen.screenWidth)) {
			return;
		}
		// frameCounter % 10 / 5 is 0 for five frames and 1 for the next five, so the source row
		// switches between y 0 and y 32.
		g.drawRegion(FarmMap.buildingImages[this.type], 0,
				(GameScreen.frameCounter % 10 / 5) << 5, 22, 32, 0, this.mapX,
				this.mapY + 2, 33);
	}

	/**
	 * Within 30 px on both axes the message is shown once, anchored at this map position; moving
	 * away clears it so that it shows again on the next approach.
	 */
	public final void update() {
		if ((Math.abs(GameMidlet.player.mapX - this.mapX) < 30)
				&& (Math.abs(GameMidlet.player.mapY - this.mapY) < 30)) {
			if (this.dialog == null) {
				this.dialog = new MovableEntity();

				this.dialog.mapX = this.mapX;
				this.dialog.mapY = this.mapY;
				GameTable.showMessage("Bạn muốn mua gì không ?", 20, this.dialog);
			}
		} else
			this.dialog = null;
	}

	public ShopItemSprite(int itemId, int x, int y) {
		super(15, x, y, 0);
	}
}
