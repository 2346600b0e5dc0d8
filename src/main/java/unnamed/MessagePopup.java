/*
 * A message box near the bottom of the screen that wraps its text to the box width and can show a
 * busy spinner and a row of choices. When options are given, keys 4 and 6 cycle through them and
 * copy the chosen option's action onto the right item, so confirming that item runs whichever
 * choice is shown. Without options, the right item's own label is shown instead. updateInput does
 * the cycling and then hands over to the command bar's own input handling.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public final class MessagePopup extends CommandBar {
   private String[] lines;
   private Vector options = new Vector();
   private int selectedIndex = 0;
   private int width;
   private int height;
   private int x;
   public boolean busy = false;
   private int frame = 0;
   private static SpriteSheet spinnerImage;

   static {
      ResourceArchive.load("/effect.av");
      spinnerImage = new SpriteSheet(ResourceArchive.getImage("busy"), 16, 16);
      ResourceArchive.instance = null;
   }

   public final void open(String text, MenuItem item, Vector newOptions) {
      // Margins shrink on small screens, so a 176-wide screen gives a 136-pixel box and a 128-wide
      // one gives 108.
      this.width = GameScreen.screenWidth - 80;
      if (GameScreen.screenWidth < 200) {
         this.width = GameScreen.screenWidth - 40;
         if (GameScreen.screenWidth <= 128) {
            this.width = GameScreen.screenWidth - 20;
         }
      }
      // Text wraps 16 pixels inside the box edge.
      this.lines = Drawer.smallFont.wrapText(text, this.width - 16);
      // Fifteen pixels per line plus 20, never under 55: two lines give 50 and are raised to 55.
      this.height = (this.lines.length) * 15 + 20;
      if (this.height < 55) {
         this.height = 55;
      }
      this.x = GameScreen.centerX - this.width / 2;
      this.rightItem = item;
      selectedIndex = 0;
      // With options, item must be non-null and the vector non-empty, and its first action is
      // bound at once. The caller's vector is kept by reference.
      if (newOptions != null) {
         this.options = newOptions;
         item.action = ((MenuItem) newOptions.elementAt(this.selectedIndex)).action;
      } else {
         // This empties whichever vector options currently refers to, which may be one passed to
         // an earlier open.
         this.options.removeAllElements();
      }
      frame = 0;
   }

   public final void paint(Graphics graphics) {
      // The box grows upward by half of this extra space: 6 pixels with a command row, 4 when only
      // the spinner shows.
      int extra = 0;
      if (rightItem != null) {
         extra = 12;
      } else if (busy) {
         extra = 8;
      }
      PanelRenderer.drawBorderedBox(graphics, this.x, GameScreen.screenHeight - 10 - this.height - (extra / 2), this.width, this.height + (extra / 2), PanelRenderer.colors[0], PanelRenderer.colors[1], 0);
      if (rightItem != null) {
         graphics.setColor(15530985);
         // Highlight strip behind the choice or command label.
         graphics.fillRect(this.x + 1, GameScreen.screenHeight - 35, this.width - 2, 16);
      }
      if (busy) {
         // The spinner cycles through 8 frames, one per paint.
         if (frame >= 8) {
            frame = 0;
         }
         spinnerImage.paintFrame(frame++, GameScreen.centerX, GameScreen.screenHeight - 26, 0, 3, graphics);
      }
      if (this.options.size() > 0) {
         MenuItem current = (MenuItem) this.options.elementAt(this.selectedIndex);
         Drawer.smallFont.drawString(graphics, current.label, GameScreen.centerX, GameScreen.screenHeight - 35, 2);
         // Arrows are only drawn when there is more than one choice to cycle through.
         if (this.options.size() > 1) {
            int labelWidth = Drawer.smallFont.stringWidth(current.label);
            PanelRenderer.drawArrows(graphics, 0, GameScreen.centerX - (labelWidth / 2) - 11, GameScreen.screenHeight - 30, labelWidth + 17);
         }
      } else if (rightItem != null) {
         Drawer.smallFont.drawString(graphics, rightItem.label, GameScreen.centerX, GameScreen.screenHeight - 35, 2);
      }
      for (int lineIndex = 0; lineIndex < this.lines.length; lineIndex++) {
         // Lines are 12 pixels apart and centred around the box's middle, then shifted up by the
         // extra space.
         Drawer.boldFont.drawString(graphics, this.lines[lineIndex], GameScreen.centerX, GameScreen.screenHeight - 14 - this.height / 2 - this.lines.length * 6 + lineIndex * 12 - extra, 2);
      }
   }

   public final void updateInput() {
      if (GameScreen.keyPressedFlags[4]) {
         GameScreen.keyPressedFlags[4] = false;
         // A non-empty option list needs the right item from open, because its action is replaced
         // on every step.
         if (options.size() > 0) {
            if (selectedIndex > 0) {
               selectedIndex--;
            } else {
               selectedIndex = options.size() - 1;
            }
            MenuItem current = (MenuItem) options.elementAt(selectedIndex);
            rightItem.action = current.action;
         }
      } else if (GameScreen.keyPressedFlags[6]) {
         GameScreen.keyPressedFlags[6] = false;
         if (options.size() > 0) {
            if (selectedIndex < options.size() - 1) {
               selectedIndex++;
            } else {
               selectedIndex = 0;
            }
            MenuItem current = (MenuItem) options.elementAt(selectedIndex);
            rightItem.action = current.action;
         }
      }
      super.updateInput();
   }
}
