/*
 * Holds up to three labelled menu items for the soft-key bar at the bottom of the screen. paint
 * draws the label of each non-null item along the bottom edge, and updateInput runs an item's
 * action when its key flag is set. Subclasses fill the three item fields, and handleKey does
 * nothing here.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public abstract class CommandBar {

   /**
    * Items shown on the bar; any of them may be null, which hides its label and makes its key do
    * nothing.
    */
   MenuItem leftItem;
   MenuItem rightItem;
   MenuItem centerItem;


   public void paint(Graphics graphics) {
      // Undoes any translation left by earlier drawing so the labels land in absolute screen
      // coordinates, and opens the clip to the whole screen.
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
      int offset;
      int margin;
      // Screens taller than 200 pixels put the text 5 pixels above the bottom edge; shorter ones
      // use margin 10 and offset 10, which cancel out and leave the text right on the bottom edge.
      if(GameScreen.screenHeight > 200) {
         offset = 0;
         margin = 5;
      } else {
         offset = 10;
         margin = 10;
      }

      if(this.leftItem != null) {
         Drawer.font.drawString(graphics, this.leftItem.label, 5, GameScreen.screenHeight - Drawer.font.getHeight() - margin + offset, 0);
      }

      if(this.rightItem != null) {
         Drawer.font.drawString(graphics, this.rightItem.label, GameScreen.centerX, GameScreen.screenHeight - Drawer.font.getHeight() - margin + offset, 2);
      }

      if(this.centerItem != null) {
         Drawer.font.drawString(graphics, this.centerItem.label, GameScreen.screenWidth - 5, GameScreen.screenHeight - Drawer.font.getHeight() - margin + offset, 1);
      }

   }

   public void handleKey(int key) {}

   public void updateInput() {
      // Each flag is cleared before its action runs, so one press fires the action only once.
      if(GameScreen.keyPressedFlags[5]) {
         GameScreen.keyPressedFlags[5] = false;
         if(this.rightItem != null && this.rightItem.action != null) {
            this.rightItem.action.run();
         }
      }

      if(GameScreen.keyPressedFlags[12]) {
         GameScreen.keyPressedFlags[12] = false;
         if(this.leftItem != null && this.leftItem.action != null) {
            this.leftItem.action.run();
         }
      }

      if(GameScreen.keyPressedFlags[13]) {
         GameScreen.keyPressedFlags[13] = false;
         if(this.centerItem != null && this.centerItem.action != null) {
            this.centerItem.action.run();
         }
      }

   }
}
