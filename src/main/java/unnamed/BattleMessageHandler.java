/*
 * Handles table-game packets. Every kind except 37 starts with room and table bytes, and packets
 * for another table are ignored. The rest are dispatched by kind to the shared currentScreen: game
 * start, moves, wins, timeouts, draw offers and results, losses, and the end-of-game result list.
 * Any exception is printed and swallowed, so a malformed packet only abandons that packet.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.GameScreen;

public final class BattleMessageHandler implements TableEventListener {
	public static BattleMessageHandler instance = new BattleMessageHandler();
	/**
	 * Target screen for every case below; it must be set before packets arrive because the cases
	 * call it without a null check.
	 */
	public static GameTable currentScreen;
	
	@Override
	public final void handleEvent(DataStreamBuffer packet) {
		try {
			byte room;
			byte table;
			System.out.println(new StringBuffer("msg: ").append(packet.kind).toString());
			room = -1;
			table = -1;
			// Kind 37 carries no room or table prefix, so it is accepted whatever table is
			// current.
			if (packet.kind != 37) {
				room = packet.getInput().readByte();
				table = packet.getInput().readByte();
			}
			if (GameTable.isCurrentTable(room, table) || packet.kind == 37) {
				switch (packet.kind) {
					// Game start: a byte of turn seconds, then the id of the first player. The
					// dialog and updatables are cleared before the screen restarts.
					case 20: {
						int firstPlayerId;
						byte seconds;
						seconds = packet.getInput().readByte();
						firstPlayerId = packet.getInput().readInt();
						
						GameScreen.closeDialog();
						GameScreen.updatables.removeAllElements();
						
						BattleMessageHandler.currentScreen.onGameStarted(firstPlayerId, seconds);
						BattleMessageHandler.currentScreen.onEnter();
						break;
					}
					case 21: {
						int playerId;
						byte x;
						byte y;
						int nextPlayerId;
						playerId = packet.getInput().readInt();
						x = packet.getInput().readByte();
						y = packet.getInput().readByte();
						nextPlayerId = packet.getInput().readInt();
						
						BattleMessageHandler.currentScreen.onMove(playerId, x, y, nextPlayerId);
						break;
					}
					// Winning move: it is applied with -1 as the next player, and the winner's
					// name is looked up among the table players for the message.
					case 22: {
						int playerId;
						byte x;
						byte y;
						MovableEntity player;
						playerId = packet.getInput().readInt();
						x = packet.getInput().readByte();
						y = packet.getInput().readByte();
						
						BattleMessageHandler.currentScreen.onMove(playerId, x, y, -1);
						player = Character.findById(GameTable.players, playerId);
						if (player != null) {
							BattleMessageHandler.currentScreen.showGameOver(new StringBuffer(String.valueOf(player.name)).append(" đã chiến thắng").toString());
						}
						GameTable.clearReady();
						break;
					}
					case 23: {
						int loserId;
						String result;
						// player.amount is compared with the packet id as the local player's id.
						if ((loserId = packet.getInput().readInt()) == GameMidlet.player.amount) {
							result = "Bạn thua do hết giờ mà ko đánh";
						} else {
							result = "Bạn thắng do đối phương hết giờ mà ko đánh.";
						}
						BattleMessageHandler.currentScreen.showGameOver(result);
						GameTable.clearReady();
						break;
					}
					// Draw offer: a two-button dialog whose answers are handled by ConfirmNoAction
					// and ConfirmYesAction.
					case 24: {
						Vector buttons;
						(buttons = new Vector()).addElement(new MenuItem("Không", new ConfirmNoAction(this)));
							buttons.addElement(new MenuItem("OK", new ConfirmYesAction(this)));
						GameScreen.showDialogWithButtons("Đối thủ muốn xin hòa. bạn đồng ý hòa không?", buttons);
						break;
					}
					case 25: {
						BattleMessageHandler.currentScreen.showGameOver("Ván hòa.");
						GameTable.clearReady();
						break;
					}
					case 26: {
						GameTable.showMessage("Đối thủ không đồng ý", 65, null);
						break;
					}
					case 27: {
						int loserId;
						String result;
						if ((loserId = packet.getInput().readInt()) == GameMidlet.player.amount) {
							result = "Bạn thua";
						} else {
							result = "Bạn thắng";
						}
						BattleMessageHandler.currentScreen.showGameOver(result);
						GameTable.clearReady();
						break;
					}
					// Entries of byte outcome, int player id, int experience change and int money
					// change (13 bytes each) are read until the input is empty. A short trailing
					// entry throws, and no results are shown.
					case 37: {
						Vector results = new Vector();
						while (packet.getInput().available() > 0) {
							ResultEntry entry;
							(entry = new ResultEntry()).outcome = packet.getInput().readByte();
							entry.playerId = packet.getInput().readInt();
							entry.experienceDelta = packet.getInput().readInt();
							entry.moneyDelta = packet.getInput().readInt();
							results.addElement(entry);
						}
						
						for (int i = 0; i < results.size(); i++) {
							ResultEntry entry;
							if ((entry = (ResultEntry) results.elementAt(i)).playerId == GameMidlet.player.amount) {
								// The local player's money and experience change, with experience
								// floored at 0.
								GameMidlet.player.setMoney(GameMidlet.player.getMoney() + entry.moneyDelta);
								int exp;
								if ((exp = GameMidlet.player.experience + entry.experienceDelta) < 0) {
									exp = 0;
								}
								GameMidlet.player.setExperience(exp);
							}
							Character player;
							if ((player = Character.findById(GameTable.players, entry.playerId)) != null) {
								entry.name = player.name;
								// Equals experienceDelta / rank in integer math; for example delta
								// 50 and rank 3 gives 5000/300 = 16. A rank of 0 throws, which
								// drops the whole result list.
								entry.levelPercent = entry.experienceDelta * 100 / (player.rank * 100);
								int exp;
								if ((exp = player.experience + entry.experienceDelta) < 0) {
									exp = 0;
								}
								player.setExperience(exp);
								player.setMoney(player.getMoney() + entry.moneyDelta);
							}
						}
						
						// The popup receives the list only after every entry has been processed.
						ResultPopup.getInstance().results = results;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
