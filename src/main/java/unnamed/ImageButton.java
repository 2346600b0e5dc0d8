/*
 * Menu item that ignores its label when drawing and paints the farm coin image centred on the
 * given point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ImageButton extends MenuItem {
    ImageButton(FarmScreen screen, String str, Action action) {
        super(str, action);
    }

	@Override
    public final void draw(Graphics g, int px, int py) {
        g.drawImage(FarmScreen.coinImage, px, py, 3);
    }
}
