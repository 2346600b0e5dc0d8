/*
 * A short-lived map object between two characters: it plays a two-frame hit animation and, on its
 * 42nd update, puts both characters into a common action, move and emotion state and removes
 * itself from the map's object list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public final class HitEffect extends ItemSprite {
   private static SpriteSheet hitAnim;
   private Character left;
   private Character right;
   private int frameTime;
   private int animFrame;

   public HitEffect(Character left, Character right, int x, int y) {
      super(0, x, y, 50);
      this.left = left;
      this.right = right;
      // The sheet is loaded once and shared by every hit effect, with the archive released right
      // after the image is taken.
      if (hitAnim == null) {
         ResourceArchive.load("/effect.av");
         hitAnim = new SpriteSheet(ResourceArchive.getImage("hit"), 50, 48);
         ResourceArchive.release();
      }

   }

   public final void update() {
      if (this.frameTime > 40) {
         this.left.resetActionState(0);
         this.right.resetActionState(0);
         this.left.setMoveState((byte) 4);
         this.right.setMoveState((byte) 4);
         this.left.setEmotion(20);
         this.right.setEmotion(20);
         FarmMap.mapObjects.removeElement(this);
      }

      ++this.frameTime;
   }

   public final void draw(Graphics g) {
      if (mapX + width / 2 >= Camera.viewX && mapX - width / 2 <= Camera.viewX + GameScreen.screenWidth) {
         // animFrame cycles through 0..9 and is divided by 5, so each frame shows for five draws;
         // it only advances while the effect lies within the camera's horizontal view.
         if (animFrame >= 10) {
            animFrame = 0;
         }

         hitAnim.paintFrame(animFrame / 5, mapX - 10, this.mapY, 0, 33, g);
         ++animFrame;
      }

   }
}
