/*
 * Shop menu entry that draws its sprite frame at a 5-pixel inset. When its index equals
 * ItemShopScreen.cursor, it replaces the shop messages with the item's name and required level.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class EquipmentButton extends MenuItem
{
	private final SpriteFrame frame;
	private final int index;

	EquipmentButton(final ParkScreen parkScreen, final String s, final Action action, final SpriteFrame frame, final int index) {
		super(s, action);
		this.frame = frame;
		this.index = index;
	}

	public final void draw(final Graphics graphics, final int x, final int y) {
		this.frame.drawSprite(graphics, x + 5, y + 5, 0);
	}

	public final void update() {
		if (this.index == ItemShopScreen.cursor) {
			// Clearing first leaves only this item's two lines, even when update runs repeatedly.
			ItemShopScreen.messages.removeAllElements();
			ItemShopScreen.addMessage("Tên: " + this.frame.imageName);
			ItemShopScreen.addMessage("Cấp độ: " + this.frame.requiredLevel);
		}
	}
}
