/*
 * A pop-up chooser with three layouts sharing one item vector and selection index. openRing lays
 * the items out as a horizontal icon strip, openList as a vertical text panel with at most five
 * visible rows, and openWheel as six slots circling the player. update reads keys and sets scroll
 * targets or a rotation direction, animate slides the menu in and moves positions toward those
 * targets one step per call, and paint draws the current layout. Confirming runs the selected
 * item's action, while cancelling only closes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameScreen;

public final class ItemMenu {
   /**
    * Set by each open method and cleared by update when a choice is confirmed or cancelled.
    */
   public boolean active;
   private Vector items;
   private int selected;
   /**
    * 0 selects the text list and 1 the wheel; ignored while listMode is true.
    */
   private int mode;
   private int panelX;
   private int panelY;
   /**
    * Reused per layout: the width of one icon cell in ring mode and the panel width in list mode.
    */
   private int itemHeight;
   private int panelHeight;
   /**
    * Top edge the list panel is drawn at; animate moves it up toward panelY so the panel rises
    * into place.
    */
   private int bottomY;
   /**
    * Wheel radius in pixels, grown by animate in steps of 5.
    */
   private int scrollStep;
   private int stepMultiplier;
   private int maxStep = 36;
   private static Image subIcon;
   private static Image focusIcon;
   public static SpriteSheet commandIcon;
   /**
    * Angle in degrees of each wheel slot, kept within 0..359 by animate.
    */
   private short[] angles;
   /**
    * 1 or -1 while the wheel turns through one slot, 0 while it is still.
    */
   private int rotationDir;
   private int frameCount;
   /**
    * Slot index sitting at the focus position; paint places the selected item on it.
    */
   private int activeIndex;
   private int slotCount = 6;
   /**
    * True only for the icon strip from openRing, and it takes precedence over mode in update and
    * paint.
    */
   private boolean listMode = false;
   private int targetScroll;
   private int scrollOffset;
   private int scrollVelocity;
   private int scrollDelta;
   private int maxScroll;
   private int targetOffset;
   private int offset;
   private int velocity;
   private int delta;
   private int maxOffset;
   /**
    * Vertical slide-in offset that starts at screen height and is halved toward 0 by animate.
    */
   private int yOffset;

   static {
      // Loads the three images once for the class, then clears the archive's shared instance.
      ResourceArchive.load("/effect.av");
      commandIcon = new SpriteSheet(ResourceArchive.getImage("command"), 24, 24);
      subIcon = ResourceArchive.getImage("subIcon");
      focusIcon = ResourceArchive.getImage("focusIcon");
      ResourceArchive.instance = null;
   }

   public final MenuItem createItem(String label, Action action, int iconIndex) {
      // The action is wrapped together with this menu instead of being stored directly on the
      // item.
      return new CommandMenuItem(this, label, new DelegatingTask(this, action), iconIndex);
   }

   public final void openRing(Vector newItems, int x, int y, int style) {
      yOffset = GameScreen.screenHeight;
      listMode = true;
      active = true;
      panelX = x;
      panelY = y;
      itemHeight = 24;
      // The previous selection is kept when it still fits the new item list.
      if (selected >= newItems.size()) {
         selected = 0;
      }

      items = newItems;
      targetScroll = 0;
      scrollOffset = 0;
      // Scroll limit shrinks by more visible cells on wider screens: 10 items on a narrow screen
      // with centerX at 88 give 240 - 88 - 72 = 80.
      if (GameScreen.screenWidth < 200) {
         maxScroll = newItems.size() * itemHeight - GameScreen.centerX - 3 * itemHeight;
      } else if (GameScreen.screenWidth < 300) {
         maxScroll = newItems.size() * itemHeight - GameScreen.centerX - 4 * itemHeight;
      } else {
         maxScroll = newItems.size() * itemHeight - GameScreen.centerX - 6 * itemHeight;
      }
   }

   public final void openList(Vector newItems, int align) {
      yOffset = GameScreen.screenHeight;
      mode = 0;
      items = newItems;
      panelHeight = 0;
      itemHeight = 0;

      // The panel width is taken from the widest label, and each item adds one line of height.
      for (int index = 0; index < newItems.size(); ++index) {
         MenuItem item = (MenuItem) newItems.elementAt(index);
         int labelWidth;
         if ((labelWidth = Drawer.smallFont.stringWidth(item.label)) > itemHeight) {
            itemHeight = labelWidth;
         }

         panelHeight += BaseScreen.lineHeight;
      }

      // Ten pixels of padding, then a minimum width of 100.
      itemHeight += 10;
      if (itemHeight < 100) {
         itemHeight = 100;
      }

      panelHeight += 4;
      // 0 aligns the panel left, 1 right, and any other value centres it.
      if (align == 0) {
         panelX = 2;
      } else if (align == 1) {
         panelX = GameScreen.screenWidth - itemHeight - 2;
      } else {
         panelX = (GameScreen.screenWidth >> 1) - (itemHeight >> 1);
      }

      // More than five items cap the panel at five rows; the rest are reached by scrolling.
      if (newItems.size() > 5) {
         panelHeight = BaseScreen.lineHeight * 5 + 4;
      }

      // Sits 27 pixels above the bottom, moved 10 pixels lower on screens under 200 tall.
      panelY = GameScreen.screenHeight - 27 - panelHeight;
      if (GameScreen.screenHeight < 200) {
         panelY += 10;
      }

      bottomY = GameScreen.screenHeight - BaseScreen.lineHeight;
      active = true;
      listMode = false;
      selected = 0;
      // Negative for fewer than six items; update clamps the resulting target to 0.
      maxOffset = (items.size()) * BaseScreen.lineHeight - BaseScreen.lineHeight * 5;
      targetOffset = 0;
      offset = 0;
   }

   public final void openWheel(Vector newItems) {
      yOffset = GameScreen.screenHeight;
      mode = 1;
      rotationDir = 0;
      frameCount = 0;
      items = newItems;
      panelY = GameScreen.screenHeight - 20;
      activeIndex = 1;
      panelX = 20;
      // The wheel ends up centred on the player's on-screen position, 20 pixels above it, which
      // replaces the values set just before.
      panelY = GameMidlet.player.mapY - Camera.viewY - 20;
      panelX = GameMidlet.player.mapX - Camera.viewX;
      maxStep = 36;
      // Starting radius; animate grows it 15, 20, ... 40 and turns the wheel at double speed until
      // it passes maxStep.
      scrollStep = 15;
      stepMultiplier = 2;
      bottomY = GameScreen.screenHeight - BaseScreen.lineHeight;
      active = true;
      listMode = false;
      selected = 0;
      angles = new short[slotCount];

      // spread the slots evenly around the circle
      for (int slot = 0; slot < slotCount; ++slot) {
         angles[slot] = (short) (slot * (360 / slotCount));
      }
   }

   public final void update() {
      ItemMenu menu = this;
      MenuItem chosen;
      if (listMode) {
         boolean moved = false;
         if (GameScreen.keyPressedFlags[4]) {
            GameScreen.keyPressedFlags[4] = false;
            menu.selected--;
            if (menu.selected < 0) {
               menu.selected = menu.items.size() - 1;
            }

            moved = true;
         } else if (GameScreen.keyPressedFlags[6]) {
            GameScreen.keyPressedFlags[6] = false;
            menu.selected++;
            if (menu.selected >= menu.items.size()) {
               menu.selected = 0;
            }

            moved = true;
         }

         if (moved) {
            // Keeps the selected cell near the centre: with 24-pixel cells and centerX at 88,
            // selection 5 gives 120 - 88 + 24 = 56.
            menu.targetScroll = menu.selected * menu.itemHeight - GameScreen.centerX + menu.itemHeight;
            if (menu.targetScroll > menu.maxScroll) {
               menu.targetScroll = menu.maxScroll;
            }

            if (menu.targetScroll < 0) {
               menu.targetScroll = 0;
            }
         }
      } else if (menu.mode == 0) {
         boolean moved = false;
         // Flags 2 and 4 step back and flags 8 and 6 step forward; both flags of the pair are
         // cleared so a single press moves once.
         if (!GameScreen.keyPressedFlags[2] && !GameScreen.keyPressedFlags[4]) {
            if (GameScreen.keyPressedFlags[8] || GameScreen.keyPressedFlags[6]) {
               moved = true;
               GameScreen.keyPressedFlags[8] = false;
               GameScreen.keyPressedFlags[6] = false;
               menu.selected++;
               if (menu.selected > menu.items.size() - 1) {
                  menu.selected = 0;
               }
            }
         } else {
            moved = true;
            GameScreen.keyPressedFlags[2] = false;
            GameScreen.keyPressedFlags[4] = false;
            menu.selected--;
            if (menu.selected < 0) {
               menu.selected = menu.items.size() - 1;
            }
         }

         if (moved) {
            // Keeps the selection on the third visible row: with a line height of 15, selection 6
            // gives 90 - 30 = 60.
            menu.targetOffset = menu.selected * BaseScreen.lineHeight - 2 * BaseScreen.lineHeight;
            if (menu.targetOffset > menu.maxOffset) {
               menu.targetOffset = menu.maxOffset;
            }

            if (menu.targetOffset < 0) {
               menu.targetOffset = 0;
            }

            // The first and last rows jump straight to the target so wrap-around does not glide
            // through the list.
            if (menu.selected == menu.items.size() - 1 || menu.selected == 0) {
               menu.offset = menu.targetOffset;
            }
         }
      } else if (menu.items.size() != 0) {
         // Held keys are read here, and a new turn only starts when the wheel is still, so holding
         // a key turns it slot after slot.
         if ((GameScreen.keyDownFlags[2] || GameScreen.keyDownFlags[4]) && menu.rotationDir == 0) {
            menu.rotationDir = 1;
         }

         if ((GameScreen.keyDownFlags[8] || GameScreen.keyDownFlags[6]) && menu.rotationDir == 0) {
            menu.rotationDir = -1;
         }
      }

      // The menu is marked inactive before the action runs, so an action that opens another menu
      // is not switched off afterwards.
      if (GameScreen.keyPressedFlags[5] || GameScreen.keyPressedFlags[12]) {
         menu.active = false;
         GameScreen.keyPressedFlags[5] = false;
         GameScreen.keyPressedFlags[12] = false;
         if (menu.items.size() != 0) {
            chosen = (MenuItem) menu.items.elementAt(menu.selected);
            chosen.action.run();
         }
      } else if (GameScreen.keyPressedFlags[13]) {
         menu.active = false;
         menu.listMode = false;
         GameScreen.keyPressedFlags[13] = false;
      }

   }

   public final void paint(Graphics graphics) {
      // Only the ring branch keeps this slide offset; the other branches reset the translation
      // right away.
      graphics.translate(0, yOffset);
      int index;
      if (listMode) {
         // Centres the strip on panelX, or, when it is wider than the screen, anchors it near the
         // left edge so scrolling can reach every cell.
         graphics.translate(panelX - itemHeight * (items.size()) / 2, 0);
         if (items.size() * itemHeight > GameScreen.screenWidth) {
            graphics.translate(itemHeight * (items.size()) / 2 - GameScreen.centerX + 8, 0);
         }
         graphics.translate(-scrollOffset, 0);
         // The frame extends 8 pixels past both ends of the strip.
         PanelRenderer.drawFrame(graphics, -8, panelY, itemHeight * (items.size()) + 16, itemHeight + 9);
         PanelRenderer.drawHighlight(graphics, selected * itemHeight, panelY + 4, itemHeight);
         MenuItem current = (MenuItem) items.elementAt(selected);
         Drawer.boldFont.drawString(graphics, current.label, selected * itemHeight + 11, panelY - 15, 2);

         for (index = 0; index < items.size(); ++index) {
            MenuItem item;
            (item = (MenuItem) items.elementAt(index)).draw(graphics, index * itemHeight + itemHeight / 2, panelY + 4 + itemHeight / 2);
         }

         // Undoes all translation so the soft-key labels use screen coordinates.
         graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
         Drawer.boldFont.drawString(graphics, "Không", GameScreen.screenWidth - 5, GameScreen.screenHeight - 18, 1);
         Drawer.boldFont.drawString(graphics, "Chọn", GameScreen.centerX, GameScreen.screenHeight - 17, 2);
      } else if (items.size() != 0) {
         graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
         Graphics target;
         if (mode == 0) {
            target = graphics;
            ItemMenu menu = this;
            PanelRenderer.drawFrame(target, menu.panelX - 2, menu.bottomY - 7, menu.itemHeight + 4, menu.panelHeight + 15);
            target.translate(menu.panelX + 3, menu.bottomY + 1);
            // The clip keeps rows scrolled by offset inside the panel.
            target.setClip(0, 0, menu.itemHeight - 4, menu.panelHeight - 2);
            target.translate(0, -menu.offset);

            for (index = 0; index < menu.items.size(); ++index) {
               target.setColor(0);
               if (index == menu.selected) {
                  target.setColor(15530985);
                  target.fillRect(-1, index * BaseScreen.lineHeight + 1, menu.itemHeight - 5, BaseScreen.lineHeight);
               }

               Drawer.smallFont.drawString(target, ((MenuItem) menu.items.elementAt(index)).label, 3, 3 + index * BaseScreen.lineHeight, 0);
            }
         } else {
            target = graphics;
            ItemMenu menu = this;
            // Starting two slots and two items before the focus lines the selected item up with
            // activeIndex.
            int slot = menu.activeIndex - 2;
            index = menu.selected - 2;

            // draw the slots around the active one, wrapping both slot and item indices
            for (int lastSlot = slot + 5; slot <= lastSlot; ++slot) {
               int angleIndex = slot;
               if (slot < 0) {
                  angleIndex = slot + menu.angles.length;
               }

               if (slot > menu.angles.length - 1) {
                  angleIndex = slot - menu.angles.length;
               }

               // Radius times cosine and sine, shifted right 10 bits, gives the slot's offset from
               // the centre; y is negated because screen y grows downward.
               int offsetX = menu.scrollStep * MathUtil.cos(MathUtil.toAngle(menu.angles[angleIndex])) >> 10;
               int offsetY = -(menu.scrollStep * MathUtil.sin(MathUtil.toAngle(menu.angles[angleIndex]))) >> 10;
               int itemIndex = index;
               if (index < 0) {
                  itemIndex = index + menu.items.size();
               }

               if (index > menu.items.size() - 1) {
                  itemIndex = index - menu.items.size();
               }

               // Each index is wrapped only once, so short lists can still overshoot: with 2 items
               // and selection 1, index 4 becomes 2 and is forced to 0.
               if (menu.items.size() == 1 || itemIndex >= menu.items.size()) {
                  itemIndex = 0;
               }

               MenuItem item = (MenuItem) menu.items.elementAt(itemIndex);
               target.drawImage(subIcon, menu.panelX + offsetX, menu.panelY + offsetY, 3);
               // The focused slot jitters by a random offset each frame; the plain slot background
               // underneath stays put.
               if (slot == menu.activeIndex) {
                  offsetX += MathUtil.randomInt(3);
                  offsetY += MathUtil.randomInt(3);
               }

               if (slot == menu.activeIndex) {
                  target.drawImage(focusIcon, menu.panelX + offsetX, menu.panelY + offsetY, 3);
               }

               item.draw(target, menu.panelX + offsetX, menu.panelY + offsetY);
               ++index;
            }

            // The label appears only while the wheel is still, to the right of the focused slot.
            if (menu.rotationDir == 0) {
               int labelX = menu.scrollStep * MathUtil.cos(MathUtil.toAngle(menu.angles[menu.activeIndex])) >> 10;
               int labelY = -(menu.scrollStep * MathUtil.sin(MathUtil.toAngle(menu.angles[menu.activeIndex]))) >> 10;
               MenuItem current = (MenuItem) menu.items.elementAt(menu.selected);
               Drawer.boldFont.drawString(target, current.label, menu.panelX + labelX + 22, menu.panelY + labelY - 10, 0);
            }
         }

         graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
         graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
         Drawer.boldFont.drawString(graphics, "Không", GameScreen.screenWidth - 5, GameScreen.screenHeight - 18, 1);
         Drawer.boldFont.drawString(graphics, "Chọn", 5, GameScreen.screenHeight - 17, 0);
      }
   }

   public final void animate() {
      if (yOffset != 0) {
         // Halves the remaining distance: 176 goes 88, 44, 22, 11, 5, 2, 1, 0.
         yOffset += -yOffset >> 1;
      }

      // At -1 the halving step adds 1 >> 1, which is 0, so the value would stay at -1 and is
      // snapped to 0 here.
      if (yOffset == -1) {
         yOffset = 0;
      }

      ItemMenu menu = this;
      int step;
      // ease the scroll positions toward their targets (fixed point, 4 fraction bits)
      if (scrollOffset != menu.targetScroll) {
         // For example, a remaining distance of 40 moves the strip by 10 this frame.
         menu.scrollDelta = menu.targetScroll - menu.scrollOffset << 2;
         menu.scrollVelocity += menu.scrollDelta;
         menu.scrollOffset += menu.scrollVelocity >> 4;
         menu.scrollVelocity &= 0xF;
      }

      if (menu.offset != menu.targetOffset) {
         menu.delta = menu.targetOffset - menu.offset << 2;
         menu.velocity += menu.delta;
         menu.offset += menu.velocity >> 4;
         menu.velocity &= 0xF;
      }

      // Rises by a quarter of the gap, at least 1 pixel, so a 40-pixel gap closes by 10.
      if (menu.bottomY > menu.panelY) {
         if ((step = menu.bottomY - menu.panelY >> 2) < 1) {
            step = 1;
         }

         menu.bottomY -= step;
      }

      // While the wheel grows, every call forces a turn, so the wheel spins as it opens and the
      // selection steps along with it.
      if (menu.scrollStep < menu.maxStep) {
         menu.scrollStep += 5;
         menu.rotationDir = 1;
      } else {
         menu.stepMultiplier = 1;
      }

      if (menu.mode == 1 && menu.rotationDir != 0) {
         for (step = 0; step < menu.slotCount; ++step) {
            // Each frame adds 10 degrees times the multiplier, so a 60-degree slot takes 3 frames
            // at multiplier 2 and 6 at multiplier 1.
            menu.angles[step] += menu.stepMultiplier * (360 / menu.slotCount / 6) * menu.rotationDir;
            if (menu.angles[step] >= 360) {
               menu.angles[step] -= 360;
            }

            if (menu.angles[step] < 0) {
               menu.angles[step] += 360;
            }
         }

         ++menu.frameCount;
         // Once a full slot has turned, selection and focus slot move together, backward for
         // direction 1 and forward for -1, with wrap-around.
         if (menu.frameCount >= 6 / menu.stepMultiplier) {
            if (menu.rotationDir == 1) {
               --menu.selected;
               if (menu.selected < 0) {
                  menu.selected = menu.items.size() - 1;
               }

               --menu.activeIndex;
               if (menu.activeIndex < 0) {
                  menu.activeIndex = menu.slotCount - 1;
               }
            }

            if (menu.rotationDir == -1) {
               ++menu.selected;
               if (menu.selected > menu.items.size() - 1) {
                  menu.selected = 0;
               }

               ++menu.activeIndex;
               if (menu.activeIndex > menu.slotCount - 1) {
                  menu.activeIndex = 0;
               }
            }

            menu.rotationDir = 0;
            menu.frameCount = 0;
         }

      }
   }
}
