package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.GameScreen;

public final class BattleMessageHandler implements TableEventListener {
	public static BattleMessageHandler instance = new BattleMessageHandler();
	public static GameTable currentScreen;
	
	@Override
	public final void handleEvent(DataStreamBuffer packet) {
		try {
			byte x;
			byte y;
			System.out.println(new StringBuffer("msg: ").append(packet.kind).toString());
			x = -1;
			y = -1;
			if (packet.kind != 37) {
				x = packet.getInput().readByte();
				y = packet.getInput().readByte();
			}
			if (GameTable.matchesStake(x, y) || packet.kind == 37) {
				switch (packet.kind) {
					case 20: {
						int time;
						byte lobby;
						lobby = packet.getInput().readByte();
						time = packet.getInput().readInt();
						
						GameScreen.closeDialog();
						GameScreen.updatables.removeAllElements();
						
						BattleMessageHandler.currentScreen.onLayoutChanged(time, lobby);
						BattleMessageHandler.currentScreen.onEnter();
						break;
					}
					case 21: {
						int id;
						byte operation;
						byte seat;
						int time;
						id = packet.getInput().readInt();
						operation = packet.getInput().readByte();
						seat = packet.getInput().readByte();
						time = packet.getInput().readInt();
						
						BattleMessageHandler.currentScreen.onEvent(id, operation, seat, time);
						break;
					}
					case 22: {
						int playerId;
						byte x1;
						byte y1;
						MovableEntity player;
						playerId = packet.getInput().readInt();
						x1 = packet.getInput().readByte();
						y1 = packet.getInput().readByte();
						
						BattleMessageHandler.currentScreen.onEvent(playerId, x1, y1, -1);
						player = Character.findById(GameTable.players, playerId);
						if (player != null) {
							BattleMessageHandler.currentScreen.onChat(new StringBuffer(String.valueOf(player.name)).append(" đã chiến thắng").toString());
						}
						GameTable.clearReady();
						break;
					}
					case 23: {
						int loserId;
						String result;
						if ((loserId = packet.getInput().readInt()) == GameMidlet.recordStore.amount) {
							result = "Bạn thua do hết giờ mà ko đánh";
						} else {
							result = "Bạn thắng do đối phương hết giờ mà ko đánh.";
						}
						BattleMessageHandler.currentScreen.onChat(result);
						GameTable.clearReady();
						break;
					}
					case 24: {
						Vector buttons;
						(buttons = new Vector()).addElement(new MenuItem("Không", new ConfirmNoAction(this)));
							buttons.addElement(new MenuItem("OK", new ConfirmYesAction(this)));
						GameScreen.showDialogWithButtons("Đối thủ muốn xin hòa. bạn đồng ý hòa không?", buttons);
						break;
					}
					case 25: {
						BattleMessageHandler.currentScreen.onChat("Ván hòa.");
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
						if ((loserId = packet.getInput().readInt()) == GameMidlet.recordStore.amount) {
							result = "Bạn thua";
						} else {
							result = "Bạn thắng";
						}
						BattleMessageHandler.currentScreen.onChat(result);
						GameTable.clearReady();
						break;
					}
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
							if ((entry = (ResultEntry) results.elementAt(i)).playerId == GameMidlet.recordStore.amount) {
								GameMidlet.recordStore.setMoney(GameMidlet.recordStore.getMoney() + entry.moneyDelta);
								int exp;
								if ((exp = GameMidlet.recordStore.experience + entry.experienceDelta) < 0) {
									exp = 0;
								}
								GameMidlet.recordStore.setExperience(exp);
							}
							Character player;
							if ((player = Character.findById(GameTable.players, entry.playerId)) != null) {
								entry.name = player.name;
								entry.levelPercent = entry.experienceDelta * 100 / (player.rank * 100);
								int exp;
								if ((exp = player.experience + entry.experienceDelta) < 0) {
									exp = 0;
								}
								player.setExperience(exp);
								player.setMoney(player.getMoney() + entry.moneyDelta);
							}
						}
						
						ResultPopup popup;
						(popup = ResultPopup.getInstance()).results = results;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
