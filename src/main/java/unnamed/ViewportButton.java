/*
 * Menu item whose draw ignores x and y and paints the chat's selected tab at padX, padY + 22,
 * clipped to the padded screen less 49 pixels, or 29 for tab 0. With input enabled the translation
 * is reset, so the input paints from the screen origin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

final class ViewportButton extends MenuItem {
	private ChatScreen owner;

	ViewportButton(ChatScreen owner, String text, Action action) {
		super(text, action);
		this.owner = owner;
	}

	public final void draw(Graphics g, int x, int y) {

		g.translate(ChatScreen.padX, ChatScreen.padY + 22);
		
		g.setClip(0, 0, GameScreen.screenWidth - (ChatScreen.padX << 1),
				GameScreen.screenHeight - (ChatScreen.padY << 1) - 49
						+ (this.owner.selected == 0 ? 20 : 0));
		
		this.owner.getTab(this.owner.selected).paint(g);

		if (this.owner.inputEnabled) {
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			this.owner.input.paint(g);
		}
	}
}
