/*
 * Base for drawables: subclasses implement render and may override the empty update hook.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Renderable {

    public abstract void render(Graphics graphics);

    public void onUpdate() {
    }
}
