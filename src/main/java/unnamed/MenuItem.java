/*
 * Menu entry pairing a label with its Action; draws the label with the shared font, and update
 * does nothing here.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuItem {
	public String label;
	public Action action;

	public MenuItem(String label, Action action) {
		this.label = label;
		this.action = action;
	}

	public void update() {
	}

	public void draw(Graphics graphics, int x, int y) {
		Drawer.font.drawString(graphics, this.label, x, y, 2);
	}
}
