/*
 * A singleton vertical scroll indicator. setup sizes the thumb from the view and content sizes,
 * updateValue moves it as the position changes, and paint draws a 4-pixel-wide thumb only while
 * the position differs from its target.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar {
   private static ScrollBar instance;
   private int total = 0;
   private int maxValue;
   private int barOffset;
   private int percent = 100;
   private int fillWidth;
   private static boolean full = false;
   private static boolean dirty = false;

   public static ScrollBar getInstance() {
      if (instance == null) {
         instance = new ScrollBar();
      }

      return instance;
   }

   public final void setup(int viewSize, int contentSize, int position) {
      this.maxValue = viewSize;
      this.percent = 100;
      this.total = contentSize - viewSize;
      if (contentSize > viewSize) {
         // The thumb length is the visible share of the content, at least 2 percent: a 60-pixel
         // view of 200 gives 30.
         this.percent = viewSize * 100 / contentSize;
         if (this.percent < 2) {
            this.percent = 2;
         }

         // Position as a percent of the scrollable range, mapped into the track left over beside
         // the thumb. Position 70 of 140 gives 50 percent, and 42 free pixels put the thumb 21
         // down.
         this.fillWidth = position * 100 / this.total;
         int freeSpace = viewSize - viewSize * this.percent / 100;
         this.barOffset = this.fillWidth * freeSpace / 100;
      }
      // True when the content fits in the view, which also stops updateValue from dividing by a
      // total of zero or less.
      full = this.total + viewSize <= viewSize;
      dirty = true;
   }

   public final void updateValue(int position, int target) {
      if (full) {
         return;
      }
      this.fillWidth = position * 100 / this.total;
      int freeSpace = this.maxValue - this.maxValue * this.percent / 100;
      this.barOffset = this.fillWidth * freeSpace / 100;
      // Keeps the thumb from starting in the last 3 pixels of the track.
      if (this.barOffset > this.maxValue - 3) {
         this.barOffset = this.maxValue - 3;
      }

      // The thumb is shown only while scrolling is under way and is hidden once position reaches
      // target.
      if (position != target) {
         dirty = true;
      } else {
         dirty = false;
      }
   }

   public final void paint(Graphics g, int x, int unusedY) {
      if (full) {
         return;
      }
      if (dirty) {
         g.setClip(x, 0, 4, this.maxValue);
         g.setColor(6201499);
         // Thumb length is the percent of the track minus 2, so 30 percent of 60 gives 16.
         g.fillRect(x, 1 + this.barOffset, 4, this.maxValue * this.percent / 100 - 2);
      }
   }
}
