/*
 * Single scrolling banner across the top 20 pixels of the screen. show starts the text at the
 * right edge, and each update moves it 2 px left; once the text has fully passed the left edge,
 * the banner removes itself from GameScreen.updatables.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import main.GameScreen;

public final class ToastMessage extends Renderable {
	private static ToastMessage instance;
	private String text;
	private int textX;
	private int textEndX;

	public static ToastMessage getInstance() {
		if (instance == null) 
			instance = new ToastMessage();
	
		return instance;
	}

	public final void show(String text) {
		this.text = text;
		textX = GameScreen.screenWidth;
		// With screen width 240 and text width 100, the banner travels 340 px in 170 updates.
		textEndX = -Drawer.font.stringWidth(text);
	}
 
	public final void onUpdate() {
		textX -= 2;
		if (textX < textEndX) {
	            GameScreen.updatables.removeElement(this);
		}
	}

	public final void render(Graphics g) {
		// The translation is reset to the origin so earlier drawing offsets do not move the
		// banner.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		g.setClip(0, 0, GameScreen.screenWidth, 20);
		g.translate(textX, 0);
		Drawer.textFont.drawString(g, this.text, 10, 4, 0);
	}
}
