/*
 * Runs a 20 by 20 five-in-a-row table on top of GameTable. onGameStarted clears the board,
 * updateInput moves the cursor, playTurn places the local player's stone and sends it, and onMove
 * applies a stone reported by the server. cells stores the player id of each stone or -1 for an
 * empty point, and checkWin stores the winning line so that paint can draw it. updateLogic eases
 * the scroll position toward a target taken from the cursor, and paint draws the visible window of
 * the board with stones, win line and blinking cursor. One shared instance is created lazily by
 * getInstance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;
import main.GameScreen;

public final class GomokuBoard extends GameTable {

   /**
    * Shared board, created on the first getInstance call.
    */
   private static GomokuBoard instance;
   /**
    * Scroll position the view eases toward: the cursor's pixel position minus half the screen size
    * on each axis.
    */
   private int targetX;
   private int targetY;
   /**
    * Step toward the target for the current frame, in sixteenths of a pixel; four times the pixel
    * distance, so a quarter of the gap.
    */
   private int velocityX;
   private int velocityY;
   /**
    * Fraction of a pixel, in sixteenths, carried over between frames so that small steps still add
    * up.
    */
   private int accumX;
   private int accumY;
   /**
    * Board pixel shown at the window's top-left corner, clamped to 0..maxScroll after each step.
    */
   private int scrollX;
   private int scrollY;
   /**
    * Board size minus view size; never negative, since the board is 240 or 320 pixels and both
    * view sizes are capped at 240.
    */
   private int maxScrollX;
   private int maxScrollY;
   /**
    * Indexed [x][y]; -1 marks an empty point, any other value is the id of the player whose stone
    * is there.
    */
   private int[][] cells = new int[20][20];
   private int cooldown;
   /**
    * Selected point, starting at the center (10, 10).
    */
   private int cursorX = 10;
   private int cursorY = 10;
   /**
    * First stone and step of the winning line, set by checkWin; winStartX of -1 means there is no
    * line to draw.
    */
   private int winStartX = -1;
   private int winStartY = -1;
   private int winDirX = -1;
   private int winDirY = -1;
   /**
    * Left margin that centers a 240-pixel view on screens wider than 260 pixels; 0 otherwise.
    */
   private int offsetX;
   /**
    * Index 0 is the local player's stone and index 1 the opponent's.
    */
   private static Image[] stoneImages;
   /**
    * Pixel size of one board point: 12 on screens narrower than 200 pixels, otherwise 16.
    */
   private static int cellSize;
   /**
    * Visible window of the board: screen size minus margins, capped at 240.
    */
   private int viewWidth;
   private int viewHeight;


   public static GomokuBoard getInstance() {
      return instance == null?(instance = new GomokuBoard()):instance;
   }

   /**
    * Loads the small or large pair of stone images and sizes the view. Example: a 176 by 208
    * screen gives cellSize 12, a view of 156 by 148, maxScroll of 84 by 92 and offsetX 0.
    */
   public GomokuBoard() {
      ResourceArchive.load("/ongame.av");
      stoneImages = new Image[2];
      if(GameScreen.screenWidth < 200) {
         cellSize = 12;
         stoneImages[0] = ResourceArchive.getImage("crs0");
         stoneImages[1] = ResourceArchive.getImage("crs1");
      } else {
         cellSize = 16;
         stoneImages[0] = ResourceArchive.getImage("cr0");
         stoneImages[1] = ResourceArchive.getImage("cr1");
      }

      ResourceArchive.release();
      this.viewWidth = GameScreen.screenWidth - 20;
      // Leaves 60 pixels of height outside the board; paint places the window 25 pixels from the
      // top.
      this.viewHeight = GameScreen.screenHeight - 35 - 25;
      if(this.viewWidth > 240) {
         this.viewWidth = 240;
      }

      if(this.viewHeight > 240) {
         this.viewHeight = 240;
      }

      this.maxScrollX = cellSize * 20 - this.viewWidth;
      this.maxScrollY = cellSize * 20 - this.viewHeight;
      this.offsetX = (GameScreen.screenWidth - 20 - 240) / 2;
      if(this.offsetX < 0) {
         this.offsetX = 0;
      }

   }

   /**
    * Removes the left command and shows the result text in an OK dialog whose action is a
    * GameOverAction for this table.
    */
   @Override
   public final void showGameOver(String text) {
      this.leftCommand = null;
      GameScreen.showOkWithAction(text, new GameOverAction(this));
   }

   /**
    * Resets the table for a new game and tells the local player who moves first. A new board's
    * cells start as 0 rather than -1, so this must run before any stone is placed or tested.
    */
   @Override
   public final void onGameStarted(int firstPlayer, int seconds) {
      this.playing = true;
      this.centerCommand = GameTable.playCommand;
      this.leftCommand = GameTable.menuCommand;
      this.winStartX = this.winStartY = this.winDirX = this.winDirY = -1;
      this.turnPlayerId = firstPlayer;
      this.turnSeconds = seconds;
      this.cursorX = this.cursorY = 10;
      // Example: with cellSize 16 on a 240 by 320 screen, the cursor at (10, 10) gives a target of
      // (40, 0).
      this.targetX = this.cursorX * cellSize - (GameScreen.screenWidth >> 1);
      this.targetY = this.cursorY * cellSize - (GameScreen.screenHeight >> 1);

      for(int x = 0; x < 20; ++x) {
         for(int y = 0; y < 20; ++y) {
            this.cells[x][y] = -1;
         }
      }

      // turnStartTime holds a deadline: the current time plus the turn length in milliseconds.
      this.turnStartTime = System.currentTimeMillis() + (long)(seconds * 1000);
      // The local player is recognised by comparing ids with GameMidlet.player.amount, here and
      // throughout the class.
      if(firstPlayer == GameMidlet.player.amount) {
         this.showMessage("B\u1ea1n \u0111\u00e1nh tr\u01b0\u1edbc.", 65, null);
      } else {
         this.showMessage("\u0110\u1ed1i th\u1ee7 \u0111\u00e1nh tr\u01b0\u1edbc.", 65, null);
      }

   }

   /**
    * Moves the cursor at most one point per call. Up and down wrap between rows 0 and 19 and clear
    * only their own flag; left and right stop at the edges and clear all pressed flags. After a
    * move the scroll target is recomputed, then GameTable handles the remaining keys.
    */
   @Override
   public final void updateInput() {
      boolean moved = false;
      if(GameScreen.keyPressedFlags[2]) {
         GameScreen.keyPressedFlags[2] = false;
         --this.cursorY;
         if(this.cursorY < 0) {
            this.cursorY = 19;
         }

         moved = true;
      } else if(GameScreen.keyPressedFlags[8]) {
         GameScreen.keyPressedFlags[8] = false;
         ++this.cursorY;
         if(this.cursorY > 19) {
            this.cursorY = 0;
         }

         moved = true;
      } else if(GameScreen.keyPressedFlags[4]) {
         GameScreen.clearPressedFlags();
         --this.cursorX;
         if(this.cursorX < 0) {
            this.cursorX = 0;
         }

         moved = true;
      } else if(GameScreen.keyPressedFlags[6]) {
         GameScreen.clearPressedFlags();
         ++this.cursorX;
         if(this.cursorX > 19) {
            this.cursorX = 19;
         }

         moved = true;
      }

      if(moved) {
         this.targetX = this.cursorX * cellSize - (GameScreen.screenWidth >> 1);
         this.targetY = this.cursorY * cellSize - (GameScreen.screenHeight >> 1);
      }

      super.updateInput();
   }

   // Checks the four lines through (x, y). Only exactly five stones win, and not when both ends are blocked by the opponent.
   private boolean checkWin(int x, int y) {
      // Each scan below walks from the new stone in both directions until it meets a point that is
      // not owner or leaves the board, so end - start - 1 is the run length. Example: stones on x
      // = 3..7 give start 2 and end 8, a difference of 6, which is five stones.
      int owner = this.cells[x][y];

      boolean startBlocked = false;
      boolean endBlocked = false;
      int start = x;
      int end = x;
      for(; start >= 0 && this.cells[start][y] == owner; --start) {
      }

      // Only an opponent stone blocks an end; the board edge and an empty point leave it open.
      if(start >= 0) {
         startBlocked = this.cells[start][y] != owner && this.cells[start][y] != -1;
      }

      for(; end <= 19 && this.cells[end][y] == owner; ++end) {
      }

      if(end <= 19) {
         endBlocked = this.cells[end][y] != owner && this.cells[end][y] != -1;
      }

      // A run longer than five shows a message and is not a win, but the remaining directions are
      // still checked.
      if(end - start > 6) {
         this.showMessage("6 qu\u00e2n kh\u00f4ng th\u1eafng", 65, null);
      } else if(end - start == 6) {
         if(!startBlocked || !endBlocked) {
            // Stored from the left end stepping right, so paint draws four cells across from
            // (start + 1, y).
            this.winStartX = start + 1;
            this.winStartY = y;
            this.winDirX = 1;
            this.winDirY = 0;
            return true;
         }

         this.showMessage("Ch\u1eb7n 2 \u0111\u1ea7u kh\u00f4ng th\u1eafng", 65, null);
      }

      // Vertical line through the point, with the same rules as the horizontal one.
      startBlocked = false;
      endBlocked = false;
      start = y;
      end = y;
      for(; start >= 0 && this.cells[x][start] == owner; --start) {
      }

      if(start >= 0) {
         startBlocked = this.cells[x][start] != owner && this.cells[x][start] != -1;
      }

      for(; end <= 19 && this.cells[x][end] == owner; ++end) {
      }

      if(end <= 19) {
         endBlocked = this.cells[x][end] != owner && this.cells[x][end] != -1;
      }

      if(end - start > 6) {
         this.showMessage("6 qu\u00e2n kh\u00f4ng th\u1eafng", 65, null);
      } else if(end - start == 6) {
         if(!startBlocked || !endBlocked) {
            this.winStartX = x;
            this.winStartY = start + 1;
            this.winDirX = 0;
            this.winDirY = 1;
            return true;
         }

         this.showMessage("Ch\u1eb7n 2 \u0111\u1ea7u kh\u00f4ng th\u1eafng", 65, null);
      }

      // Diagonal with x and y rising together; back and forward count the steps so that y moves in
      // step with x.
      startBlocked = false;
      endBlocked = false;
      start = x;
      end = x;
      int back = 0;
      for(; start >= 0 && y - back >= 0 && this.cells[start][y - back] == owner; --start, ++back) {
      }

      if(start >= 0 && y - back >= 0) {
         startBlocked = this.cells[start][y - back] != owner && this.cells[start][y - back] != -1;
      }

      int forward;
      for(forward = 0; end <= 19 && y + forward <= 19 && this.cells[end][y + forward] == owner; ++forward, ++end) {
      }

      if(end <= 19 && y + forward <= 19) {
         endBlocked = this.cells[end][y + forward] != owner && this.cells[end][y + forward] != -1;
      }

      if(end - start > 6) {
         this.showMessage("6 qu\u00e2n kh\u00f4ng th\u1eafng", 65, null);
      } else if(end - start == 6) {
         if(!startBlocked || !endBlocked) {
            // Stored from the stone with the largest x and y, stepping (-1, -1) back toward the
            // other end.
            this.winStartX = end - 1;
            this.winStartY = y + forward - 1;
            this.winDirX = -1;
            this.winDirY = -1;
            return true;
         }

         this.showMessage("Ch\u1eb7n 2 \u0111\u1ea7u kh\u00f4ng th\u1eafng", 65, null);
      }

      // Diagonal with x rising as y falls.
      startBlocked = false;
      endBlocked = false;
      start = x;
      end = x;
      back = 0;
      for(; start >= 0 && y + back <= 19 && this.cells[start][y + back] == owner; --start, ++back) {
      }

      if(start >= 0 && y + back <= 19) {
         startBlocked = this.cells[start][y + back] != owner && this.cells[start][y + back] != -1;
      }

      for(forward = 0; end <= 19 && y - forward >= 0 && this.cells[end][y - forward] == owner; ++forward, ++end) {
      }

      if(end <= 19 && y - forward >= 0) {
         endBlocked = this.cells[end][y - forward] != owner && this.cells[end][y - forward] != -1;
      }

      if(end - start > 6) {
         this.showMessage("6 qu\u00e2n kh\u00f4ng th\u1eafng", 65, null);
      } else if(end - start == 6) {
         if(!startBlocked || !endBlocked) {
            // Stored from the stone with the largest x and smallest y, stepping (-1, +1).
            this.winStartX = end - 1;
            this.winStartY = y - forward + 1;
            this.winDirX = -1;
            this.winDirY = 1;
            return true;
         }

         this.showMessage("Ch\u1eb7n 2 \u0111\u1ea7u kh\u00f4ng th\u1eafng", 65, null);
      }

      // No direction gave exactly five with at least one open end.
      return false;
   }

   /**
    * Places the local player's stone at the cursor only on that player's turn and only on an empty
    * point. turnPlayerId is set to -1 at once, so a second press cannot place another stone before
    * the server names the next player. A winning move sends the win line together with the point;
    * otherwise only the point is sent, as two bytes.
    */
   @Override
   public final void playTurn() {
      GameScreen.clearPressedFlags();
      if(this.turnPlayerId == GameMidlet.player.amount) {
         if(this.cells[this.cursorX][this.cursorY] != -1) {
            return;
         }

         this.cells[this.cursorX][this.cursorY] = this.turnPlayerId;
         this.turnPlayerId = -1;
         if(this.checkWin(this.cursorX, this.cursorY)) {
            ScenePacketSender.getInstance().sendValues(roomNumber, tableNumber, this.winStartX, this.winStartY, this.winDirX, this.winDirY, this.cursorX, this.cursorY);
            return;
         }

         ScenePacketSender.getInstance().sendBytes(roomNumber, tableNumber, (byte)this.cursorX, (byte)this.cursorY);
      }

   }

   /**
    * Outside a game, GameTable's logic and the command refresh run. During a game the three
    * commands are reset every frame, the turn deadline is cleared once it has passed, and the view
    * scrolls toward the target.
    */
   @Override
   public final void updateLogic() {
      if(this.cooldown > 0) {
         --this.cooldown;
      }

      if(!this.playing) {
         super.updateLogic();
         this.updateCommands();
      } else {
         this.centerCommand = GameTable.playCommand;
         this.rightCommand = null;
         this.leftCommand = GameTable.menuCommand;
         // currentTime is refreshed only while a deadline is pending.
         if(this.turnStartTime != 0L && (this.currentTime = System.currentTimeMillis()) > this.turnStartTime) {
            this.turnStartTime = 0L;
         }

         // ease the view towards the cursor, keeping the sub-pixel remainder in 4 fractional bits
         if(this.targetX != this.scrollX || this.targetY != this.scrollY) {
            // Example: 40 pixels away gives 160 sixteenths, a move of 10 pixels; next frame 30
            // pixels away gives 7 pixels with 8 sixteenths kept for later.
            this.velocityX = this.targetX - this.scrollX << 2;
            this.velocityY = this.targetY - this.scrollY << 2;
            this.accumX += this.velocityX;
            this.scrollX += this.accumX >> 4;
            this.accumX &= 15;
            this.accumY += this.velocityY;
            this.scrollY += this.accumY >> 4;
            this.accumY &= 15;
            if(this.scrollX > this.maxScrollX) {
               this.scrollX = this.maxScrollX;
            }

            if(this.scrollX < 0) {
               this.scrollX = 0;
            }

            if(this.scrollY > this.maxScrollY) {
               this.scrollY = this.maxScrollY;
            }

            if(this.scrollY < 0) {
               this.scrollY = 0;
            }
         }

      }
   }

   /**
    * In a game, draws the board inside a clipped window shifted by the scroll position, then
    * resets translation and clip to draw the window frame and the names. Otherwise it draws the
    * farm map, the seats and the table info. GameTable's paint runs last in both cases.
    */
   @Override
   public final void paint(Graphics graphics) {
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
      if(this.playing) {
         BaseScreen.drawBackground(graphics);
         graphics.setClip(10 + this.offsetX, 25, this.viewWidth + 1, this.viewHeight + 1);
         // The two translations together map board pixel (scrollX, scrollY) onto the window's
         // top-left corner.
         graphics.translate(-this.scrollX, -this.scrollY);
         graphics.translate(10 + this.offsetX, 25);
         graphics.setColor(15461355);
         graphics.fillRect(0, 0, cellSize * 20, cellSize * 20);

         // The darker grid lines run through the middle of each cell, where stones are centered;
         // lighter horizontal lines lie on each cell edge and a quarter cell to either side of it.
         for(int i = 0; i < 20; ++i) {
            graphics.setColor(12829635);
            graphics.fillRect(i * cellSize + cellSize / 2, 0, 1, cellSize * 20);
            graphics.fillRect(0, i * cellSize + cellSize / 2, cellSize * 20, 1);
            graphics.setColor(14277119);
            graphics.fillRect(0, i * cellSize, cellSize * 20, 1);
            graphics.fillRect(0, i * cellSize - cellSize / 4, cellSize * 20, 1);
            graphics.fillRect(0, i * cellSize + cellSize / 4, cellSize * 20, 1);
         }

         // Joins the centers of the first and fifth stones, which are four steps of (winDirX,
         // winDirY) apart.
         if(this.winStartX != -1) {
            graphics.setColor(12723746);
            int lineStartX = this.winStartX * cellSize + cellSize / 2;
            int lineStartY = this.winStartY * cellSize + cellSize / 2;
            int endColumn = this.winStartX + (this.winDirX << 2);
            int endRow = this.winStartY + (this.winDirY << 2);
            graphics.drawLine(lineStartX, lineStartY, endColumn * cellSize + cellSize / 2, endRow * cellSize + cellSize / 2);
         }

         for(int x = 0; x < 20; ++x) {
            for(int y = 0; y < 20; ++y) {
               if(this.cells[x][y] != -1) {
                  byte imageIndex;
                  if(this.cells[x][y] == GameMidlet.player.amount) {
                     imageIndex = 0;
                  } else {
                     imageIndex = 1;
                  }

                  graphics.drawImage(stoneImages[imageIndex], x * cellSize + cellSize / 2 + 1, y * cellSize + cellSize / 2 + 1, 3);
               }
            }

            graphics.setColor(12573412);
         }

         graphics.setColor(6250078);
         // On the local player's turn the cursor blinks, shown in 5 of every 10 frames; otherwise
         // it stays visible.
         if(this.turnPlayerId != GameMidlet.player.amount || GameScreen.frameCounter % 10 < 5) {
            graphics.drawRect(this.cursorX * cellSize, this.cursorY * cellSize, cellSize, cellSize);
            graphics.drawRect(this.cursorX * cellSize + 1, this.cursorY * cellSize + 1, cellSize - 2, cellSize - 2);
         }

         graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
         graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
         graphics.setColor(3114306);
         graphics.drawRect(10 + this.offsetX, 25, this.viewWidth, this.viewHeight);
         graphics.setColor(4365910);
         graphics.drawRect(10 + this.offsetX - 1, 24, this.viewWidth + 2, this.viewHeight + 2);
         this.paintNames(graphics);
      } else {
         GameScreen.farmMap.paint(graphics);
         this.paintSeats(graphics);
         GameTable.paintInfo(graphics);
      }

      super.paint(graphics);
   }

   /**
    * Applies a stone reported by the server. Points off the board are dropped; otherwise the
    * cursor jumps to the point, the deadline restarts with the stored turn length, and the next
    * player takes the turn. checkWin runs only to set the win line and any message, and the view
    * target follows the new point.
    */
   @Override
   public final void onMove(int owner, byte x, byte y, int nextPlayer) {
      // x is tested before cells[x] is read, so the bound on y always uses a valid column.
      if(x < 0 || x >= this.cells.length || y < 0 || y >= this.cells[x].length) {
         return;
      }

      this.cursorX = x;
      this.cursorY = y;
      this.turnStartTime = System.currentTimeMillis() + (long)(this.turnSeconds * 1000);
      this.cells[x][y] = owner;
      this.turnPlayerId = nextPlayer;
      this.checkWin(x, y);
      this.targetX = this.cursorX * cellSize - (GameScreen.screenWidth >> 1);
      this.targetY = this.cursorY * cellSize - (GameScreen.screenHeight >> 1);
   }
}
