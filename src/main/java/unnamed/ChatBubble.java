/*
 * Shows a timed, word-wrapped bubble over a MovableEntity. show stores the owner, wraps the text
 * at 100 pixels and registers the bubble in GameScreen.updatables; onUpdate then counts ticks down
 * and unregisters it at zero. render draws in map coordinates, so the bubble follows its owner as
 * the camera moves.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/** Speech bubble above a moving sprite (park chat, table messages); removes itself when its time is up. */
public final class ChatBubble extends Renderable {
	public MovableEntity owner;
	private String[] lines;
	private int ticks;

	public final void show(int duration, String text, MovableEntity owner) {
		this.owner = owner;
		this.setText(duration, text);
		GameScreen.updatables.addElement(this);
	}

	public final void setText(int duration, String text) {
		this.ticks = duration;
		this.lines = Drawer.textFont.wrapText(text, 100);
	}

	public final void onUpdate() {
		// A duration of 0 or less still lasts one update.
		if (--this.ticks <= 0) {
			GameScreen.updatables.removeElement(this);
		}
	}

	public final void render(Graphics g) {
		// Undoes any earlier translation and clip, then shifts by the camera so mapX/mapY land on
		// screen.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		g.translate(-Camera.viewX, -Camera.viewY);
		if (this.owner == null) { // a table notice without a speaker: in the middle of the screen
			// Created only once, so the bubble stays at the map spot that was the screen centre
			// when it was first drawn.
			this.owner = new MovableEntity();
			this.owner.mapX = Camera.viewX + GameScreen.centerX;
			this.owner.mapY = Camera.viewY + GameScreen.screenHeight / 2 + 50;
		}
		int lineHeight = Drawer.textFont.getHeight();
		int width = 0;
		for (int index = 0; index < this.lines.length; ++index) {
			width = Math.max(width, Drawer.textFont.stringWidth(this.lines[index]));
		}
		int x = this.owner.mapX - width / 2 - 3;
		// The top sits 50 pixels plus the text height above the owner, but never higher than 2
		// pixels below the view's top edge.
		int y = Math.max(Camera.viewY + 2, this.owner.mapY - 50 - this.lines.length * lineHeight);
		g.setColor(0xFFFFFF);
		g.fillRoundRect(x, y, width + 6, this.lines.length * lineHeight + 4, 6, 6);
		g.setColor(0x000000);
		g.drawRoundRect(x, y, width + 6, this.lines.length * lineHeight + 4, 6, 6);
		for (int index = 0; index < this.lines.length; ++index) {
			Drawer.textFont.drawString(g, this.lines[index], this.owner.mapX, y + 2 + index * lineHeight, 2);
		}
	}
}
