/*
 * Singleton table screen for a two-player board game on a 20x20 grid. Before a game it paints
 * seats over the farm map; during play it draws the ChessBoardView and player names.
 * BattleMessageHandler drives it through onGameStarted, onMove and showGameOver, while playTurn
 * sends the board view's pending move to the server.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

public final class BattleScreen extends GameTable {
	private static BattleScreen instance;
	
	public static BattleScreen getInstance() {
		if (instance == null) {
			return instance = new BattleScreen();
		}
		return instance;
	}
	
	/**
	 * Board state; every cell is reset to -1 when a game starts.
	 */
	private int[][] grid = new int[20][20];
	/**
	 * While positive, paint shows the chat log; it counts down once per logic tick.
	 */
	private int messageTimer;
	/**
	 * Board view shared by the static instance and replaced at each game start.
	 */
	private static ChessBoardView battle;
	private static String pendingText = null;
	
	@Override
	public final void showGameOver(String message) {
		// Removes the menu command so it cannot be used while the result dialog is up.
		super.leftCommand = null;
		GameScreen.showOkWithAction(message, new GameOverAction(this));
	}
	
	@Override
	public final void onGameStarted(int playerId, int seconds) {
		GameTable.playing = true;
		super.centerCommand = GameTable.playCommand;
		super.leftCommand = GameTable.menuCommand;
		super.turnPlayerId = playerId;
		GameTable.turnSeconds = seconds;
		
		// Clear the board for a new game.
		for (int i = 0; i < 20; i++) {
			for (int j = 0; j < 20; j++) {
				this.grid[i][j] = -1;
			}
		}
		
		// Turn deadline in milliseconds; for example 30 seconds puts it 30000 ms ahead of now.
		GameTable.turnStartTime = System.currentTimeMillis() + seconds * 1000;
		battle = new ChessBoardView();
		
		if (playerId == GameMidlet.player.amount) {
			GameTable.showMessage("Bạn đánh trước.", 65, null);
		} else {
			ChessBoardView.flipped = true;
			GameTable.showMessage("Đối thủ đánh trước.", 65, null);
		}
	}
	
	public final void updateInput() {
		super.updateInput();
		
		// Keys 2, 4, 6 and 8 are discarded after the shared handling so they do not stay pending.
		if (GameScreen.keyPressedFlags[2] || GameScreen.keyPressedFlags[8] || GameScreen.keyPressedFlags[4]
				|| GameScreen.keyPressedFlags[6]) {
			GameScreen.clearPressedFlags();
		}
	}
	
	@Override
	public final void playTurn() {
		GameScreen.clearPressedFlags();
		// Acts only when the board holds a pending move. turnPlayerId becomes -1 until the server
		// names the next player. A game-ending move is sent with the extra values 6, 10, 1, 0, and
		// any other move with just its coordinates. pendingMove is cleared so each move is sent
		// once.
		if (battle.pendingMove != null) {
			super.turnPlayerId = -1;
			if (battle.isGameOver()) {
				ScenePacketSender.getInstance().sendValues(super.roomNumber, super.tableNumber, 6, 10, 1, 0,
						battle.pendingMove[0], battle.pendingMove[1]);
				battle.pendingMove = null;
			} else {
				ScenePacketSender.getInstance().sendBytes(super.roomNumber, super.tableNumber,
						battle.pendingMove[0], battle.pendingMove[1]);
				battle.pendingMove = null;
			}
		}
	}
	
	public final void updateLogic() {
		if (this.messageTimer > 0) {
			this.messageTimer--;
		}
		// Outside a game the base table logic and command refresh apply instead.
		if (!GameTable.playing) {
			super.updateLogic();
			this.updateCommands();
			return;
		}
		super.centerCommand = GameTable.playCommand;
		super.rightCommand = null;
		super.leftCommand = GameTable.menuCommand;
		
		// Once the current time passes the deadline, the deadline is zeroed. The time is cached in
		// GameTable.currentTime.
		if (GameTable.turnStartTime != 0L
				&& (GameTable.currentTime = System.currentTimeMillis()) > GameTable.turnStartTime) {
			GameTable.turnStartTime = 0L;
		}
		if (battle != null) {
			battle.updateInput();
		}
	}
	
	@Override
	public final void paint(Graphics graphics) {
		if (!this.playing) {
			GameScreen.farmMap.paint(graphics);
			super.paintSeats(graphics);
			graphics.translate(super.offsetX, 0);
			GameTable.paintInfo(graphics);
		} else {
			this.drawBackground(graphics);
			
			if (battle != null) {
				battle.paint(graphics);
			}
			
			graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
			super.paintNames(graphics);
		}
		
		// Resets translation and clip so the chat log and overlay use screen coordinates.
		graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
		graphics.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
		
		if (this.messageTimer > 0) {
			// Draws the log bottom-up from 65 pixels above the bottom: the last entry is lowest
			// and each earlier one is lineHeight higher.
			int y = GameScreen.screenHeight - 65;
			for (int j = super.chatLog.size() - 1; j >= 0; j--) {
				Drawer.textFont.drawString(graphics, (String) super.chatLog.elementAt(j), 10, y, 0);
				y -= BaseScreen.lineHeight;
			}
		}
		
		super.paint(graphics);
	}
	
	/**
	 * Restarts the turn deadline and records whose turn is next. The local player's own move only
	 * sets moveInProgress, while other players' moves are replayed on the board through
	 * selectCell.
	 */
	public final void onMove(int playerId, byte x, byte y, int turnPlayer) {
		GameTable.turnStartTime = System.currentTimeMillis() + GameTable.turnSeconds * 1000;
		super.turnPlayerId = turnPlayer;
		if (playerId == GameMidlet.player.amount) {
			ChessBoardView.moveInProgress = true;
		} else {
			battle.selectCell(x, y);
		}
	}
}
