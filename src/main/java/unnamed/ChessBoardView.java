/*
 * Draws and drives a 9-by-10 board stored in a 16-by-16 engine array, where file or rank minus 3
 * gives the screen column or row. updateInput moves a wrapping cursor and, on the fire key,
 * selects a piece or plays a legal move; selectCell applies a move given as two square bytes. Both
 * start an animation that paint advances a quarter cell per frame over the copy in displayBoard.
 * On its first call paint lays out sizes, then draws the board image, pieces, last-move marks and
 * cursor; isGameOver sets state 3 on mate, repetition or move counter 100.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.GameScreen;

public final class ChessBoardView{
    private Image boardImage;
    private ChessEngine board;
    private int cursorCol;
    private int cursorRow;
    private int selectedCell;
    private int movePos; // đang xử lý nước đi;
    /**
     * 0 before layout, 1 draws the live engine board, 2 draws the displayBoard copy and blocks the
     * fire key, 3 after isGameOver.
     */
    private volatile int state;
    private boolean initialized;
    private int cellSize;
    private int screenWidth;
    private int screenHeight;
    private int originX;
    private int originY;
    private SpriteSheet pieceSprites;
    private Image shadowImage;
    private Image pointerImage;
    /**
     * Counts calls of the bobbing cursor mode, from 0 to 5.
     */
    private short pointerFrame;
    /**
     * Copy of the engine's 256 squares, drawn instead of the live board while state is 2 and as
     * the background of a move animation.
     */
    private byte[] displayBoard;
    /**
     * Pixel position of the moving piece; -1 means the animation has not yet taken its start
     * position.
     */
    private int animX;
    private int animY;
    private boolean animating;
    /**
     * -999 means nothing pending; 2, 4 and 6 mark a local move that was quiet, a capture or a
     * check, and make the next idle paint take a snapshot.
     */
    private int pendingState = -999;
    public static boolean flipped = false;
    public static boolean moveInProgress;
    public static boolean gameOver;
    /**
     * Every board, piece and cursor drawing is shifted down by this many pixels.
     */
    private int boardOffsetY = 7;
/**
 * Source and target squares of the last fire-key move attempt, stored as signed bytes; set to null
 * after a rejected attempt.
 */
public byte[]  pendingMove= null;
    public ChessBoardView() {
        this.pendingState = -999;
        this.animating = false;
    	moveInProgress = false;
        flipped = false;
        gameOver = false;
        this.animY=-1;
        this.animX=-1;
        this.cursorCol = 0;
        // Cursor starts at column 0 of row 9, the bottom of rows 0 to 9.
        this.cursorRow = 9;
        // Sized for the engine's full 16-by-16 array, border squares included.
        this.displayBoard = new byte[16*16];
        this.pointerFrame = 0;
        this.board = new ChessEngine();
        this.state = 0;
        this.initialized = false;
        this.board.loadPosition(ChessEngine.startPositions[0]);
       ResourceArchive.load("/img.av");
        this.pointerImage = ResourceArchive.getImage("pointer");
        ResourceArchive.release();
    }

    public final void paint(Graphics g) {
         // chay MOVE
         if(animating==true){
         	     // Until moveInProgress is set, the moving piece is painted still on its source
         	     // square and the animation does not advance.
         	     if(moveInProgress== false){
         	int from = ChessEngine.moveSource(movePos);
             int fromCell = (animating ? (flipped ? ChessEngine.flipSquare(from) : from) : from);
             int px =  originX+(ChessEngine.fileOf(fromCell)-3) * this.cellSize;
             int py =  originY+(ChessEngine.rankOf(fromCell)-3) * this.cellSize;
            
             int insetX = 0;
             int insetY = 0;
             // The board image is inset 8 px on screens wider than 200 px, otherwise 4 px.
             if(GameScreen.screenWidth > 200){
             	insetX = 8;
             	insetY = 8;
             }else{
             	insetX = 4;
             	insetY = 4;
             	
             }
             g.drawImage(this.boardImage, 
            		 originX + insetX ,  originY+insetY+boardOffsetY, 
                     Graphics.LEFT | Graphics.TOP);
             // Pieces come from displayBoard with the source square skipped, so the moving piece
             // is drawn only once, on top.
             for (int i = 0; i < 256; i++) {
             	if(ChessEngine.isOnBoard(i) == false)
             		continue;
                 if (i == from)
                 {
                     continue;
                 }
                 int piece = this.displayBoard[i];
                 
                 if (piece > 0){
                     // Codes 9 to 15 map to sprite frames 0 to 6 and codes above 16 to frames 7
                     // and up; other positive codes draw nothing.
                     if(piece > 8 && piece < 16)this.paintPiece(piece-9, i, g);
                     if(piece > 16)this.paintPiece(piece-10, i, g);
                 }
             }
             byte pieceType = displayBoard[from];
             if (pieceType > 0){
	             	if(pieceType > 8 && pieceType < 16)pieceType = (byte) (pieceType-9);
	                if(pieceType > 16)pieceType = (byte) (pieceType-10);
             }
            this.pieceSprites.paintFrameAt( pieceType, px+1, py+1+boardOffsetY,
                    0, g);
              return;
         }
         // from and to are engine squares; their pixel positions are mirrored when the board is
         // flipped.
         int to = ChessEngine.moveTarget(movePos);
		 int from = ChessEngine.moveSource(movePos);
         int fromCell = (animating ? (flipped ? ChessEngine.flipSquare(from) : from) : from);
         int px =  originX+(ChessEngine.fileOf(fromCell)-3) * this.cellSize;
         int py =  originY+(ChessEngine.rankOf(fromCell)-3) * this.cellSize;
         
         int toCell = (animating ? (flipped ? ChessEngine.flipSquare(to) : to) : to);
         int pxTo =  originX+(ChessEngine.fileOf(toCell)-3) * this.cellSize;
         int pyTo =  originY+(ChessEngine.rankOf(toCell)-3) * this.cellSize;
         
          // The first animated frame starts from the source pixel position.
          if(animX == -1){
        	 animX = px;
              animY = py; 
          }
          // The type is read from the target square of the engine board, which already holds the
          // moved piece.
          byte  pieceType = board.squares[to];
         
        
          int movingType = pieceType;
        	   if(movingType > 8 && movingType < 16)movingType = (byte) (movingType-9);
             // Both sides' codes reduce to types 0 to 6, which choose the movement pattern below.
             if(movingType > 16)movingType = (byte) (movingType-17);
           
             // Example with cellSize 26: step is 6, and a 52 px move advances 6, 12 … 48, then
             // snaps to 52 because 54 is not below it, so it arrives on the ninth frame.
             int step = this.cellSize/4;
         switch(movingType){
         	case 0:
         	case 1:
             case 2:
            	 case 4:
             case 5:
             case 6:	
             {
                 if(px < pxTo){
                     if(animX +step < pxTo)
                     animX += step;
                     else animX = pxTo;
                 }else if(px > pxTo ){
                     if(animX -step > pxTo)
                     	animX -= step;
                     else animX = pxTo;
                 }

                 if(py < pyTo){
                     if(animY  +step < pyTo)
                     animY+=step;
                     else animY = pyTo;
                 }else if(py > pyTo ){
                     if(animY -step > pyTo)
                     	animY-=step;
                     else animY = pyTo;
                 }
                 break;
             }
             case 3:{
            	// the longer axis moves twice as fast
               if(Math.abs(pxTo-px) < Math.abs(pyTo-py)){
                 if(px < pxTo){
                     if(animX +step < pxTo)
                     animX += step;
                     else animX = pxTo;
                 }else if(px > pxTo ){
                     if(animX -step > pxTo)
                     	animX -= step;
                     else animX = pxTo;
                 }

                 if(py < pyTo){
                     if(animY  +step < pyTo)
                     animY+=step+step;
                     else animY = pyTo;
                 }else if(py > pyTo ){
                     if(animY -step > pyTo)
                     	animY-=step+step;
                     else animY = pyTo;
                 }
               }else{
            	   if(px < pxTo){
                       if(animX +step < pxTo)
                       animX += step+step;
                       else animX = pxTo;
                   }else if(px > pxTo ){
                       if(animX -step > pxTo)
                       	animX -= step+step;
                       else animX = pxTo;
                   }

                   if(py < pyTo){
                       if(animY  +step < pyTo)
                       animY+=step;
                       else animY = pyTo;
                   }else if(py > pyTo ){
                       if(animY -step > pyTo)
                       	animY-=step;
                       else animY = pyTo;
                   }
               }
                 break;
             } 
         }
         int insetX = 0;
         int insetY = 0;
         if(GameScreen.screenWidth > 200){
         	insetX = 8;
         	insetY = 8;
         }else{
         	insetX = 4;
         	insetY = 4;
         }
            g.drawImage(this.boardImage, 
            		 originX + insetX ,  originY+insetY+boardOffsetY, 
                    Graphics.LEFT | Graphics.TOP);
         
        for (int i = 0; i < 256; i++) {
            if(ChessEngine.isOnBoard(i) == false)
                continue;
            if (i == from)
            {
                continue;
            }
            
            int piece = this.displayBoard[i];
            if (piece > 0){
                if(piece > 8 && piece < 16)this.paintPiece(piece-9, i, g);
                if(piece > 16)this.paintPiece(piece-10, i, g);
            }
        }
        
        // The moving piece keeps its code from displayBoard, so it is drawn with the sprite it had
        // before the move.
        if((pieceType = displayBoard[from]) > 0){
	        	if(pieceType > 8 && pieceType < 16)pieceType = (byte) (pieceType-9);
               if(pieceType > 16)pieceType = (byte) (pieceType-10);
           
        }
        	
        this.pieceSprites.paintFrameAt( pieceType, animX+1, animY+1+boardOffsetY,
                0, g);
        g.drawImage(shadowImage, animX+1, animY+1+boardOffsetY, 0);
        // On arrival the position resets to -1 and animating is cleared; a pending 2, 4 or 6 is
        // kept for the next paint, and this frame goes on to draw the full board.
        if(animX ==pxTo && animY ==pyTo){
        	if(this.pendingState != 2 && this.pendingState != 4 && this.pendingState != 6){
        		this.pendingState = -999;
        	}
        	animX = -1;
        	animY = -1;
        	animating =false;
        }else{
        	// Still moving: the normal board drawing is skipped this frame.
        	return;
        }
        
 }// end  RUN MOVE 
         else if(this.pendingState == 2 || this.pendingState == 4 || this.pendingState == 6){
         		if(this.state == 3){
         		 	System.out.println("asff");
         		}
        		this.saveBoardSnapshot(); // update cấu hinh bàn cơ
        		this.pendingState = -999;
         }
        // First paint after construction: the board is laid out once, with the usable height
        // reduced by 30 px.
        if (this.state == 0) {
            this.state = 1;
            this.screenWidth = GameScreen.screenWidth;
            this.screenHeight = GameScreen.screenHeight - 30;
            if (!this.initialized) {
                this.initialized = true;
               
                ResourceArchive.load("/img.av");

                // Cell size is the largest of 26, 18 or 13 that fits nine columns and ten rows;
                // 240x320 gives min(26, 29) = 26, a 234x260 board at (3, 15); 176x220 gives 19,
                // lowered to 18; 128x160 gives 13.
                this.cellSize = Math.min(this.screenWidth / 9, this.screenHeight / 10);
                if (this.cellSize >= 26) {
                    this.cellSize =  26;
                     this.pieceSprites = new SpriteSheet(ResourceArchive.getImage(
                            "pieces1"), 22, 22);
                } else if (this.cellSize >= 18) {
                    this.cellSize =  18;
                     this.pieceSprites = new SpriteSheet(ResourceArchive.getImage(
                            "pieces2"), 18, 18);
                } else {
                    this.cellSize =  13;
                     this.pieceSprites = new SpriteSheet(ResourceArchive.getImage(
                            "pieces3"), 12, 12);
                }
                
                	// Shadow and board images take the suffix 1, 2 or 3 that matches the chosen
                	// cell size.
                	int sizeIndex = this.cellSize < 18 ? 3 : this.cellSize < 26 ? 2 : 1;
                 this.shadowImage = ResourceArchive.getImage("shadow"+ sizeIndex);
                 this.boardImage = ResourceArchive.getImage("board"+ sizeIndex);
            	ResourceArchive.release();
                int boardWidth = this.cellSize * 9;
                int boardHeight = this.cellSize * 10;
                this.originX = (this.screenWidth - boardWidth) / 2;
                this.originY = (this.screenHeight - boardHeight) / 2;
            }
            // When side 0 is to move on a flipped board, or side 1 on an unflipped one, the
            // position is frozen into state 2 and nothing is drawn this frame.
            if (    (this.board.sideToMove == 0) ? flipped : !flipped) {
                this.saveBoardSnapshot();
                return;
            }
        }
        int insetX = 0;
        int insetY = 0;
        if(GameScreen.screenWidth > 200){
        	insetX = 8;
        	insetY = 8;
        }else{
        	insetX = 4;
        	insetY = 4;
        }
        g.drawImage(this.boardImage, 
        		 originX + insetX ,  originY+insetY+boardOffsetY, 
                Graphics.LEFT | Graphics.TOP);

        for (int i = 0; i < 256; i++) {
            if(ChessEngine.isOnBoard(i) == false)
            	continue;
            // State 2 draws the frozen copy; any other state draws the live engine board.
            byte piece = (this.state != 2) ? this.board.squares[i] : this.displayBoard[i] ;
            if (piece > 0){
                if(piece > 8 && piece < 16)this.paintPiece(piece-9, i, g);
                if(piece > 16)this.paintPiece(piece-10, i, g);
            }
        }

        int from = 0;
        int to = 0;
        // The last move shows a filled square on its source and a frame on its target; without a
        // move, the selected piece gets the frame.
        if (this.movePos > 0) {
            from = ChessEngine.moveSource(movePos);
            to = ChessEngine.moveTarget(movePos);
            this.paintCursor(g, (short) 3, from);
            this.paintCursor(g, (short) 2, to);
        } else if (this.selectedCell > 0) {
            this.paintCursor(g, (short) 2, this.selectedCell);
        }
        // Cursor column and row become an engine square through the +3 border offset and are
        // mirrored on a flipped board; paintCursor mirrors the square back to its screen position.
        int cursorSquare = ChessEngine.squareAt(this.cursorCol + 3, this.cursorRow + 3);
        cursorSquare =(flipped ? ChessEngine.flipSquare(cursorSquare) : cursorSquare);
        // Away from the marked squares, the pointer bobs (mode 1) when bit 8 of the square is set
        // on an unflipped board or clear on a flipped one, and stays still otherwise.
        if (cursorSquare != from && cursorSquare != to && cursorSquare != this.selectedCell) {
            if (flipped) {
                if ((this.board.squares[cursorSquare] & 8) != 0) {
                    this.paintCursor(g, (short) 0, cursorSquare);
                } else {
                    this.paintCursor(g, (short) 1, cursorSquare);
                }
            } else if ((this.board.squares[cursorSquare] & 8) == 0) {
                this.paintCursor(g, (short) 0, cursorSquare);
            } else {
                this.paintCursor(g, (short) 1, cursorSquare);
            }
        } else {
            this.paintCursor(g, (short) 0, cursorSquare);
        }
    }

    /**
     * Modes: 0 is a still pointer, 1 a pointer that moves 3 px every three calls, 2 a double red
     * frame, 3 a filled red half-cell square in the middle of the cell.
     */
    private void paintCursor(final Graphics g, final short mode, final int cell) {
        final int idx = this.flipped ? ChessEngine.flipSquare(cell) : cell;
        final int x = originX+(ChessEngine.fileOf(idx)-3) * this.cellSize;
        final int y =originY+ (ChessEngine.rankOf(idx)-3) * this.cellSize;
        // Frame side for each cell size: 26 gives 25, 18 gives 20, and others give 14.
        final int frameSize = (this.cellSize == 36) ? 34 : ((this.cellSize == 26) ? 25 : ((this.cellSize == 18) ? 20 : 14));
        switch (mode) {
            case 1:{
                // The pointer sits high for three calls and 3 px lower for the next three.
                this.pointerFrame = (short) ((this.pointerFrame + 1) % 6);
                if (this.pointerFrame < 3) {
                    g.drawImage(this.pointerImage, x + this.cellSize / 2 - 3, y + this.cellSize / 2+boardOffsetY, Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawImage(this.pointerImage, x + this.cellSize / 2 - 3,
                            y + this.cellSize / 2 + 3+boardOffsetY, Graphics.LEFT | Graphics.TOP);
                }
                break;
            }
            case 0:{
                g.drawImage(this.pointerImage, x + this.cellSize / 2 - 3, y + this.cellSize / 2+boardOffsetY, Graphics.LEFT | Graphics.TOP);
                break;
            }
            case 2:{
                g.setColor(0xe20000);
                g.drawRect(x - 1, y - 1+boardOffsetY, frameSize, frameSize);
                g.drawRect(x, y+boardOffsetY, frameSize - 2, frameSize - 2);
                break;
            }
            case 3:{
                g.setColor(0xe20000);
                g.fillRect(x + this.cellSize / 4, y + this.cellSize / 4+boardOffsetY, this.cellSize / 2,
                        this.cellSize / 2);
                break;
            }
        }
    }

    /**
     * 22 px sprites in 26 px cells and 12 px sprites in 13 px cells are offset by 1 px; 18 px
     * sprites fill their cell and are drawn at its corner.
     */
    private void paintPiece(final int frame, final int cell, final Graphics g) {
        final int idx = this.flipped ? ChessEngine.flipSquare(cell) : cell;
        final int x = originX+(ChessEngine.fileOf(idx)-3) * this.cellSize;
        final int y = originY+(ChessEngine.rankOf(idx)-3) * this.cellSize;
        if (this.cellSize == 18) {
            pieceSprites.paintFrameAt( frame, x, y+boardOffsetY,
                    0, g);
        } else {
            pieceSprites.paintFrameAt( frame, x + 1, y + 1+boardOffsetY,
                    0, g);
        }
    }

    /**
     * Returns true and sets state 3 on mate, on a repetition found by repetitionStatus(3), or when
     * moveCounter is exactly 100; gameOver is set only on mate or on a repetition valued below
     * -9800.
     */
    public final boolean isGameOver() {
        if (this.board.isMate()) {
            this.gameOver = true;
            this.state =  3;
            return true;
        }
        int repetition;
        
        if ( (repetition = this.board.repetitionStatus(3) ) > 0) {
            final int value = this.board.repetitionValue(repetition);
            if (value < -9800) {
                this.gameOver = true;
            }
            
            this.state =  3;
            return true;
        }
      if(this.board.moveCounter == 100){
    	  this.state =  3;
          return true;
      }
        return false;
    }

  /**
   * Freezes the position into displayBoard with state 2, unless the game has ended, in which case
   * state stays 3 and the old copy remains.
   */
  private void saveBoardSnapshot() { // cập nc lại
       if (this.isGameOver()) {
            return;
        }
      this.state =  2;
        System.arraycopy(this.board.squares, 0, this.displayBoard, 0, 256);
    }

    /**
     * Bytes are read as unsigned squares, so -16 becomes 240, which undoes the signed storage of
     * pendingMove.
     */
    public final void selectCell(final int srcByte, final int dstByte) {
        int src = srcByte < 0 ? srcByte + 256 : srcByte;
        int dst = dstByte < 0 ? dstByte + 256 : dstByte;
        
         final int move = ChessEngine.encodeMove(src, dst);
         // The captured code is read before makeMove, because the move overwrites the target
         // square.
         final byte capture = this.board.squares[ChessEngine.moveTarget(move)];
        this.board.makeMove(move);
        if(capture > 0) this.board.onCapture();
        if (this.board.isInCheck()) {
	    	  GameTable.showMessage("Chiếu tướng" ,65,null);
        }
         this.movePos = move;
         this.state = 1;
         if(this.state ==  3){
        	 animY =0;
         }
        // Setting moveInProgress as well lets paint advance the animation at once.
        animating = true;
       moveInProgress = true;
    }


    public final void updateInput() {
    	// All input, cursor movement included, is ignored during an animation.
    	if(animating ==true)return;
        byte colStep = 0, rowStep= 0 ;
        int selected;
        // The fire key acts only when state is not 2.
        if ((selected = this.state - 2) != 0) {
            if (GameScreen.keyPressedFlags[5]) {

            	 final int cursorSquare = ChessEngine.squareAt(this.cursorCol + 3, this.cursorRow + 3);
                 final int square = (this.flipped ? ChessEngine.flipSquare(cursorSquare) : cursorSquare);
                // A square holding a piece of the side to move becomes the selection and clears
                // the last-move marks.
                if( (this.board.squares[square] & ChessEngine.sideFlag(this.board.sideToMove)) != 0){ /// QUAN CỜ CỦA MÌNH
                	this.movePos = 0;
                	selectedCell = square;
                }else{
                	// Byte storage is signed, so squares above 127 are kept as negative values.
                	pendingMove = new byte[2];
                	pendingMove[0] = (byte) selectedCell;
                	pendingMove[1] = (byte) square;
                	if(selectedCell > 0){
                        final int move = ChessEngine.encodeMove(selectedCell, square);
                        boolean moved = false;
                         if(this.board.isLegalMove(move)){
                        	  byte capture = this.board.squares[ChessEngine.moveTarget(move)];
                              // The position is copied before the move so the animation draws the
                              // board as it was.
                              System.arraycopy(this.board.squares, 0, this.displayBoard, 0, 256);
                              if(this.board.makeMove(move)){
                                      if(capture > 0){
                                     	 this.board.onCapture();
                                      }

                                     	 this.animating = true;
                                             // Check takes precedence over capture, so a capturing
                                             // check gives 6.
                                             this.pendingState = (this.board.isInCheck()) ? 6: (capture > 0)? 4 : 2;
                                        
                                         if(this.pendingState == 6){
                                     		  GameTable.showMessage("Chiếu tướng" ,65,null);
                                         }
                                     	
             			        this.selectedCell = 0;
             			        this.movePos = move;
             			        moved = true;
                              }
                          }
                         // If the legality check or makeMove fails, the rejection message is shown
                         // and pendingMove is dropped.
                         if(!moved){
           				  GameTable.showMessage("Nước này không đi được" ,65,null);
           				pendingMove = null;
                         }
                		
                	}else{
        				  GameTable.showMessage("Nước này không đi được" ,65,null);
        				pendingMove = null;

                	}
            	
                }
            }
        }
		// Flags 2, 8, 4 and 6 step the cursor up, down, left and right; opposite keys pressed
		// together cancel out.
		if (GameScreen.keyPressedFlags[2]) {
            rowStep += -1;
        }
        if (GameScreen.keyPressedFlags[8]) {
            rowStep += 1;
        }
        if (GameScreen.keyPressedFlags[4]) {
            colStep += -1;
        }
        if (GameScreen.keyPressedFlags[6]) {
            colStep += 1;
        }
        
        // Adding 9 or 10 before the modulo keeps the result non-negative, so the cursor wraps:
        // column 0 moving left becomes 8, and row 9 moving down becomes 0.
        this.cursorCol = (this.cursorCol + colStep + 9) % 9;
        this.cursorRow = (this.cursorRow + rowStep + 10) % 10;
    }
}
