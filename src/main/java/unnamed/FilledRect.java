/*
 * Draws a solid rectangle in one color at the sprite's map coordinates, sized at construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FilledRect extends Sprite {
   public int offsetX;
   public int offsetY;
   private int width;
   private int height;
   public int color = 0;
   public int flag;

   /**
    * Leaves width and height at zero, so draw fills nothing.
    */
   public FilledRect() {
   }

   public FilledRect(int x, int y, int width, int height) {
      this.mapX = x;
      this.mapY = y;
      this.width = width;
      this.height = height;
   }

   public final void draw(Graphics g) {
      g.setColor(this.color);
      g.fillRect(this.mapX, this.mapY, this.width, this.height);
   }
}
