package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * NoticeScreen — Draws the message icon with the number of unread notices
 * in the top-right corner and removes itself once that number is zero.
 */
public final class NoticeScreen extends Renderable {

	private static Image msgImage;
	// The total amount of unread notices
	public int unread;
	private static NoticeScreen instance;
	// Singleton instance getter
	public static NoticeScreen getInstance() {
		return NoticeScreen.instance == null ? (NoticeScreen.instance = new NoticeScreen()) : NoticeScreen.instance;
	}
	public NoticeScreen() {
		ResourceArchive.load("/ongame.av");
		NoticeScreen.msgImage = ResourceArchive.getImage("msg0");
		ResourceArchive.instance = null;
	}
	public final void render(final Graphics graphics) {
		// Undoes any translation left by earlier painting so the icon lands at screen coordinates.
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.setClip(0, 0, main.GameScreen.screenWidth, main.GameScreen.screenHeight);
		graphics.drawImage(NoticeScreen.msgImage, main.GameScreen.screenWidth - 17, 15, 0);
		Drawer.textFont.drawString(graphics, new StringBuffer().append(this.unread).toString(), main.GameScreen.screenWidth - 20, 14, 1);
		// Removal follows drawing, so a count of zero is drawn once before the notice leaves
		// updatables.
		if (this.unread == 0) {
			main.GameScreen.updatables.removeElement(this);
		}
	}
}
