package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameMidlet;
import main.GameScreen;

public final class ShopItemSprite extends ItemSprite {
	private MovableEntity dialog;

	public final void draw(Graphics g) {
		if ((this.limitX + 20 < Camera.viewX)
				|| (this.limitX - 20 > Camera.viewX + GameScreen.screenWidth)) {
			return;
		}
		g.drawRegion(FarmMap.buildingImages[this.type], 0,
				(GameScreen.frameCounter % 10 / 5) << 5, 22, 32, 0, this.limitX,
				this.limitY + 2, 33);
	}

	public final void update() {
		if ((Math.abs(GameMidlet.player.limitX - this.limitX) < 30)
				&& (Math.abs(GameMidlet.player.limitY - this.limitY) < 30)) {
			if (this.dialog == null) {
				this.dialog = new MovableEntity();

				this.dialog.limitX = this.limitX;
				this.dialog.limitY = this.limitY;
				GameTable.showMessage("Bạn muốn mua gì không ?", 20, this.dialog);
			}
		} else
			this.dialog = null;
	}

	public ShopItemSprite(int itemId, int x, int y) {
		super(15, x, y, 0);
	}
}
