/*
 * A singleton grid picker drawn as a scrolling panel over the screen it was opened from. setCells
 * supplies one value per cell, which is drawn as an effect frame and also tested for zero to mean
 * a full cell. Keys move the selection with wrap-around, and row moves set a scroll target that
 * updateLogic eases toward while the previous screen keeps updating underneath. Confirming a
 * non-zero cell closes the picker and sends a join request for that cell's index. setCells must
 * run before input or painting, since both index the cells array.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public final class AreaMenu extends BaseScreen {
   private static AreaMenu instance;
   private int[] cells;
   BaseScreen background;
   private int selected;
   private int scrollTarget;
   private int scrollPos;
   private int velocity;
   private int delta;
   private int maxScroll;
   private int columns = 5;
   private int cellSize = 12;

   public static AreaMenu getInstance() {
      if (instance == null) {
         instance = new AreaMenu();
      }

      return instance;
   }

   /**
    * Stores the calling screen so paint and updateLogic can run it underneath, then resets
    * scrolling and starts on cell 1.
    */
   public final void enter(BaseScreen previous) {
      super.onEnter();
      this.background = previous;
      scrollTarget = 0;
      scrollPos = 0;
      this.selected = 1;
   }

   /**
    * Moves a quarter of the remaining distance per call and keeps the low 4 bits as a carried
    * fraction: from 0 toward 24 the position goes 6, then 10.
    */
   public final void smoothValue() {
      if (scrollPos != scrollTarget) {
         delta = scrollTarget - scrollPos << 2;
         velocity += delta;
         scrollPos += velocity >> 4;
         velocity &= 15;
      }

   }

   public AreaMenu() {
      rightCommand = new MenuItem("Đóng", new AreaMenuCloseAction(this));
      centerCommand = new MenuItem("Chọn", new AreaMenuSelectAction(this));
   }

   protected final void onSelect() {
      // A zero cell is treated as full. Otherwise the right command's action from the constructor
      // runs first, and then the wait screen is shown before the join request.
      if (cells[selected] == 0) {
         GameScreen.showMessage("Khu vực đã đầy.");
      } else {
         rightCommand.action.run();
         GameScreen.showPleaseWait();
         ParkSender.getInstance().doJoin(ParkScreen.parkId, selected);
      }

   }

   public final void setCells(int[] newCells) {
      this.cells = newCells;
      int rows = this.cells.length / this.columns;
      if (this.cells.length % this.columns != 0) {
         ++rows;
      }

      // Content height minus the visible rows, for example 23 cells in 5 columns give 5 rows and
      // 60 - 25 - 36 = -1, which updateInput's clamp turns into 0.
      this.maxScroll = rows * this.cellSize - 25 - 3 * this.cellSize;
   }

   public final void updateInput() {
      super.updateInput();
      boolean rowChanged = false;
      if (GameScreen.keyPressedFlags[8]) {
         GameScreen.keyPressedFlags[8] = false;
         // Moving a row past the end wraps to cell 0, not to the same column of the first row.
         selected += columns;
         if (selected >= cells.length) {
            selected = 0;
         }

         rowChanged = true;
      } else if (GameScreen.keyPressedFlags[2]) {
         GameScreen.keyPressedFlags[2] = false;
         selected -= this.columns;
         if (selected < 0) {
            selected = this.cells.length - 1;
         }

         rowChanged = true;
      } else if (GameScreen.keyPressedFlags[4]) {
         GameScreen.keyPressedFlags[4] = false;
         --selected;
         if (selected < 0) {
            selected = this.cells.length - 1;
         }
      } else if (GameScreen.keyPressedFlags[6]) {
         GameScreen.keyPressedFlags[6] = false;
         ++selected;
         if (selected >= this.cells.length) {
            selected = 0;
         }
      }

      if (rowChanged) {
         // Only vertical moves recompute the target, so a sideways step onto another row does not
         // scroll; the target is clamped to 0..maxScroll, lower bound last.
         scrollTarget = selected / this.columns * this.cellSize - 25;
         if (scrollTarget > maxScroll) {
            scrollTarget = maxScroll;
         }

         if (scrollTarget < 0) {
            scrollTarget = 0;
         }

         // At the first or last cell the position jumps straight to the target, so a wrap does not
         // glide across the whole grid.
         if (selected == this.cells.length - 1 || selected == 0) {
            scrollPos = scrollTarget;
         }
      }

   }

   public final void updateLogic() {
      background.updateLogic();
      smoothValue();
   }

   public final void paint(Graphics g) {
      g.translate(0, 0);
      g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
      background.paint(g);
      PanelRenderer.drawFrame(g, GameScreen.centerX - 35, GameScreen.centerY - 42, 71, 94);
      Drawer.titleFont.drawString(g, new StringBuffer("Khu vực ").append(selected).toString(), GameScreen.centerX, GameScreen.centerY + 28, 2);
      drawCells(g);
      super.paint(g);
   }

   private void drawCells(Graphics g) {
      g.translate(GameScreen.centerX - 31, GameScreen.centerY - 38);
      g.setClip(0, 3, 60, 61);
      g.translate(0, -scrollPos);
      PanelRenderer.fillBackground(g, selected % columns * cellSize + 3, selected / columns * cellSize + 3, cellSize - 3, cellSize - 3);
      // The returned point holds the first and end-exclusive cell index visible at the current
      // scroll, so only those cells are painted.
      Point range = GameScreen.computeScrollPosition(scrollPos, cellSize, cells.length, columns, 61);

      for (int i = range.x; i < range.y; i++) {
         Character.effects.paintFrameAt(cells[i], i % columns * cellSize, i / columns * cellSize, 0, g);
      }
   }
}
