package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.GameScreen;

public final class DataHandler implements TableEventListener {
	public static DataHandler instance = new DataHandler();
	private static GameTable table;
	private TableEventListener fallback;

	public final void handleEvent(DataStreamBuffer packet) {
		try {
			switch (packet.kind) {
			case 6: {
				Vector<CardSlot> card = new Vector<CardSlot>();

				while (packet.getInput().available() > 0) {
					CardSlot card1 = new CardSlot();
					card1.slotId = packet.getInput().readByte();
					card1.cardId = packet.getInput().readByte();
					packet.getInput().readByte();
					card1.status = packet.getInput().readByte();
					card.addElement(card1);
				}

				GameScreen.closeDialog();
				RoomController.getInstance().setRooms(card);
				RoomController.getInstance().refresh();
				return;
			}
			case 7: {
				Vector<RoomInfo> rooms = new Vector<RoomInfo>();
				byte gameType = packet.getInput().readByte();

				while (packet.getInput().available() > 0) {
					RoomInfo room = new RoomInfo();
					room.roomType = packet.getInput().readByte();
					int levelByte = packet.getInput().readUnsignedByte();
					room.roomLevel = (byte) (levelByte % 16);
					room.roomState = (byte) (levelByte / 16);
					int stateByte = packet.getInput().readUnsignedByte();
					room.locked = (stateByte & 1) != 0;
					room.ready = (stateByte & 2) != 0;
					room.roomId = packet.getInput().readInt();
					room.roomName = GameScreen.formatMoney(room.roomId);
					rooms.addElement(room);
				}

				GameScreen.closeDialog();
				TableScreen.getInstance().gameType = gameType;
				TableScreen.getInstance().setTables(rooms);
				TableScreen.getInstance().onEnter();
				return;
			}
			case 8: {
				byte tabZone = packet.getInput().readByte();
				byte tableId = packet.getInput().readByte();
				int ownerId = packet.getInput().readInt();
				int stake = packet.getInput().readInt();
				Vector<Character> characters = new Vector<Character>();

				while (packet.getInput().available() > 0) {
					Character player = new Character();
					player.amount = packet.getInput().readInt();
					if (player.amount != -1) {
						player.setName(packet.getInput().readUTF());
						player.setMoney(packet.getInput().readInt());
						byte itemCount = packet.getInput().readByte();

						for (int i = 0; i < itemCount; i++) {
							ShortHolder item = new ShortHolder(packet.getInput().readShort());
							player.addItem(item);
						}

						int exp = packet.getInput().readInt();
						player.setExperience(exp);
						player.visible = packet.getInput().readBoolean();
						if (player.amount == GameMidlet.recordStore.amount) {
							GameMidlet.recordStore.setExperience(exp);
							GameMidlet.recordStore.setMoney(player.getMoney());
						}
					} else {
						player.setName("");
					}

					characters.addElement(player);
				}

				GameScreen.closeDialog();
				GameScreen.updatables.removeAllElements();
				table.setup(tabZone, tableId, ownerId, stake, characters);
				Board.getInstance().dirty = true;
				GameTable.playing = false;

				for (int i = 0; i < characters.size(); i++) {
					Character player = (Character) characters.elementAt(i);
					if (player.amount == ownerId) {
						player.visible = true;
					}

					if (player.amount == GameMidlet.recordStore.amount) {
						GameMidlet.recordStore.setMoney(player.getMoney());
					}
				}

				if (TableScreen.tableLevel == 0) {
					table.onTurnChanged(18);
				} else {
					table.onTurnChanged(19);
				}

				table.onEnter();
				BaseScreen.buildBackBuffer();
				Board.getInstance().setActive(false);
				return;
			}
			case 9: {
				byte tabZone = packet.getInput().readByte();
				byte tableId = packet.getInput().readByte();
				int playerId = packet.getInput().readInt();
				String text = packet.getInput().readUTF();
				if (GameTable.matchesStake(tabZone, tableId)) {
					GameTable.showBubble(playerId, text);
					return;
				}
				break;
			}
			case 11: {
				byte tabZone = packet.getInput().readByte();
				byte tableId = packet.getInput().readByte();
				int playerId = packet.getInput().readInt();
				if (GameTable.matchesStake(tabZone, tableId)) {
					GameTable.removePlayer(playerId);
					if (playerId == GameMidlet.recordStore.amount) {
						GameScreen.showOkWithAction("Bạn bị kick bởi chủ bàn", new ListTablesAction(this));
						return;
					}
				}
				break;
			}
			case 12: {
				Character player = new Character();
				byte tabZone = packet.getInput().readByte();
				player.amount = packet.getInput().readInt();
				player.setName(packet.getInput().readUTF());
				player.setMoney(packet.getInput().readInt());
				byte itemCount = packet.getInput().readByte();

				for (int i = 0; i < itemCount; i++) {
					ShortHolder item = new ShortHolder(packet.getInput().readShort());
					player.addItem(item);
				}

				player.rank = 0;
				int exp = packet.getInput().readInt();
				player.setExperience(exp);
				player.visible = false;
				Board.getInstance().dirty = true;
				player.visible = false;
				table.setPlayer(tabZone, player);
				return;
			}
			case 14: {
				int nextPlayerId = packet.getInput().readInt();
				int ownerId = packet.getInput().readInt();
				if (GameTable.inProgress) {
					table.onChat("Đối thủ thoát ngang khỏi bàn. Bạn giành chiến thắng");
				}

				Board.getInstance().dirty = true;
				GameTable.removePlayer(nextPlayerId);
				GameTable.setOwner(ownerId);
				return;
			}
			case 16: {
				int playerId = packet.getInput().readInt();
				boolean isReady = packet.getInput().readBoolean();
				if (playerId == GameMidlet.recordStore.amount) {
					GameScreen.closeDialog();
				}

				GameTable.setPlayerReady(playerId, isReady);
				return;
			}
			case 19: {
				byte tabZone = packet.getInput().readByte();
				byte tableId = packet.getInput().readByte();
				int stake = packet.getInput().readInt();
				if (GameTable.matchesStake(tabZone, tableId)) {
					table.setStake(stake);
					return;
				}
				break;
			}
			case 30:
				PacketHandler.handleRoomListA(packet);
				break;
			case 31:
				PacketHandler.handleRoomListB(packet);
				break;
			case 52: {
				packet.getInput().readByte();
				packet.getInput().readByte();
				int playerId = packet.getInput().readInt();
				int delta = packet.getInput().readInt();
				String chatText = packet.getInput().readUTF();
				Character player = Character.findById(GameTable.players, playerId);
				if (delta != 0 && player != null) {
					player.setMoney(player.getMoney() + delta);
					if (GameMidlet.recordStore.amount == playerId) {
						GameMidlet.recordStore.setMoney(player.getMoney());
					}

					GameTable.showBubble(playerId, chatText);
					GameTable.showScore(playerId, delta);
					return;
				}
				break;
			}
			case 61: {
				byte tabZone = packet.getInput().readByte();
				switch (tabZone) {
				case 1:
					TableScreen.tableLevel = 0;
					RoomController.gameLabel = "Ca rô";
					table = GomokuBoard.resetSeats();
					BattleMessageHandler.currentScreen = GomokuBoard.resetSeats();
					instance.fallback = BattleMessageHandler.instance;
					break;
				case 3:
					TableScreen.tableLevel = 1;
					RoomController.gameLabel = "Tiến lên";
					table = Board.getInstance();
					instance.fallback = PacketHandler2.instance;
					break;
				case 5:
					TableScreen.tableLevel = 0;
					RoomController.gameLabel = "Cờ tướng";
					table = BattleScreen.resetSeats();
					BattleMessageHandler.currentScreen = BattleScreen.resetSeats();
					instance.fallback = BattleMessageHandler.instance;
					break;
				case 7:
					TableScreen.tableLevel = 1;
					RoomController.gameLabel = "Phỏm";
					table = CardTable.resetSeats();
					instance.fallback = GameDataHandler.instance;
					break;
				default:
					return;
				}

				GameScreen.showLoading("Lấy danh sách phòng..");
				MessageSender.getInstance().sendEmpty();
				RoomController.getInstance().load();
				return;
			}
			default:
				fallback.handleEvent(packet);
				return;
			}

			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
