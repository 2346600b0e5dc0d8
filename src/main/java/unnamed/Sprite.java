package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * update and draw do nothing here; subclasses supply the behaviour. The no-argument constructor
 * leaves mapX and mapY at 0.
 */
public class Sprite {

    public int mapX;
    public int mapY;
    public int level;

    /** Creates a Sprite. */
    public Sprite() {
    }

    /**
     * Creates a sprite placed at (10000, 10000); the arguments are ignored.
     */
    public Sprite(final int x, final int y) {
        this.mapX = 10000;
        this.mapY = 10000;
    }

    /** Base update — intended to be overridden by subclasses. */
    public void update() {
    }

    /** Base draw method — intended to be overridden by subclasses. */
    public void draw(final Graphics g) {
    }
}
