/*
 * Menu item drawn as frame 6 of the shared farm item sprite sheet at the given position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class FeedMenuItem extends MenuItem {
	public final void draw(Graphics g, int x, int y) {
		FarmScreen.itemSprite.paintFrame(6, x, y, 0, 3, g);
	}

	FeedMenuItem(FarmScreen farm, String text, Action action) {
		super(text, action);
	}
}
