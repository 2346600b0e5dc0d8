/*
 * Routes incoming lobby and table packets by their kind byte, parses each body in order and pushes
 * the result into the room list, table list or current table screen. Kind 61 picks the game: it
 * sets the shared static table and this instance's fallback listener. Every kind not matched here
 * goes to that fallback. Kind 61 therefore has to be handled before any table packet, because
 * table and fallback start null. Read errors are caught and printed, so a malformed packet is
 * dropped, and any screen changes made before the failure stay in place.
 */
package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.GameScreen;

public final class DataHandler implements TableEventListener {
	/**
	 * Shared instance; case 61 writes the fallback through this reference.
	 */
	public static DataHandler instance = new DataHandler();
	/**
	 * Current game's table screen, chosen by kind 61 and used by cases 8, 12, 14 and 19.
	 */
	private static GameTable table;
	/**
	 * Receives every kind the switch does not match; null until kind 61 sets it.
	 */
	private TableEventListener fallback;

	public final void handleEvent(DataStreamBuffer packet) {
		try {
			switch (packet.kind) {
			case 6: {
				Vector<RoomEntry> rooms = new Vector<RoomEntry>();

				// Room records fill the rest of the packet, four bytes each; the third byte is
				// read and thrown away.
				while (packet.getInput().available() > 0) {
					RoomEntry room = new RoomEntry();
					room.number = packet.getInput().readByte();
					room.seated = packet.getInput().readByte();
					packet.getInput().readByte();
					room.status = packet.getInput().readByte();
					rooms.addElement(room);
				}

				GameScreen.closeDialog();
				RoomController.getInstance().setRooms(rooms);
				RoomController.getInstance().refresh();
				return;
			}
			case 7: {
				Vector<TableEntry> tables = new Vector<TableEntry>();
				byte roomNumber = packet.getInput().readByte();

				while (packet.getInput().available() > 0) {
					TableEntry entry = new TableEntry();
					entry.number = packet.getInput().readByte();
					// One unsigned byte holds two counts: the low nibble is seated and the high
					// nibble is capacity, e.g. 0x42 = 66 gives seated 2 and capacity 4.
					int levelByte = packet.getInput().readUnsignedByte();
					entry.seated = (byte) (levelByte % 16);
					entry.capacity = (byte) (levelByte / 16);
					// Bit 0 marks a locked table and bit 1 a table in play; other bits are
					// ignored.
					int stateByte = packet.getInput().readUnsignedByte();
					entry.locked = (stateByte & 1) != 0;
					entry.playing = (stateByte & 2) != 0;
					entry.stake = packet.getInput().readInt();
					entry.stakeText = GameScreen.formatMoney(entry.stake);
					tables.addElement(entry);
				}

				GameScreen.closeDialog();
				TableScreen.getInstance().roomNumber = roomNumber;
				TableScreen.getInstance().setTables(tables);
				TableScreen.getInstance().onEnter();
				return;
			}
			case 8: {
				byte room = packet.getInput().readByte();
				byte tableId = packet.getInput().readByte();
				int ownerId = packet.getInput().readInt();
				int stake = packet.getInput().readInt();
				Vector<Character> characters = new Vector<Character>();

				// Each seat starts with an id; -1 marks an empty seat with no further fields,
				// which still gets a slot in the vector with an empty name.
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
						// When this seat is the local player, their experience and money are
						// copied onto the global player.
						if (player.amount == GameMidlet.player.amount) {
							GameMidlet.player.setExperience(exp);
							GameMidlet.player.setMoney(player.getMoney());
						}
					} else {
						player.setName("");
					}

					characters.addElement(player);
				}

				GameScreen.closeDialog();
				GameScreen.updatables.removeAllElements();
				table.setup(room, tableId, ownerId, stake, characters);
				Board.getInstance().dirty = true;
				GameTable.playing = false;

				// The owner's seat is forced visible whatever flag the packet sent; the local
				// player's money is mirrored again here.
				for (int i = 0; i < characters.size(); i++) {
					Character player = (Character) characters.elementAt(i);
					if (player.amount == ownerId) {
						player.visible = true;
					}

					if (player.amount == GameMidlet.player.amount) {
						GameMidlet.player.setMoney(player.getMoney());
					}
				}

				// tableKind, set by kind 61, picks table map 18 or 19.
				if (TableScreen.tableKind == 0) {
					table.loadTableMap(18);
				} else {
					table.loadTableMap(19);
				}

				table.onEnter();
				BaseScreen.buildBackBuffer();
				Board.getInstance().setActive(false);
				return;
			}
			case 9: {
				byte room = packet.getInput().readByte();
				byte tableId = packet.getInput().readByte();
				int playerId = packet.getInput().readInt();
				String text = packet.getInput().readUTF();
				// Chat for a different table is read fully, then ignored; break reaches the return
				// after the switch.
				if (GameTable.isCurrentTable(room, tableId)) {
					GameTable.showBubble(playerId, text);
					return;
				}
				break;
			}
			case 11: {
				byte room = packet.getInput().readByte();
				byte tableId = packet.getInput().readByte();
				int playerId = packet.getInput().readInt();
				if (GameTable.isCurrentTable(room, tableId)) {
					GameTable.removePlayer(playerId);
					// The kick dialog appears only when the removed player is the local one; its
					// action lists the tables again.
					if (playerId == GameMidlet.player.amount) {
						GameScreen.showOkWithAction("Bạn bị kick bởi chủ bàn", new ListTablesAction(this));
						return;
					}
				}
				break;
			}
			case 12: {
				Character player = new Character();
				byte seat = packet.getInput().readByte();
				player.amount = packet.getInput().readInt();
				player.setName(packet.getInput().readUTF());
				player.setMoney(packet.getInput().readInt());
				byte itemCount = packet.getInput().readByte();

				for (int i = 0; i < itemCount; i++) {
					ShortHolder item = new ShortHolder(packet.getInput().readShort());
					player.addItem(item);
				}

				// A joining player starts with rank 0 and hidden, and the board is marked dirty
				// before the seat is filled.
				player.rank = 0;
				int exp = packet.getInput().readInt();
				player.setExperience(exp);
				player.visible = false;
				Board.getInstance().dirty = true;
				table.setPlayer(seat, player);
				return;
			}
			case 14: {
				int nextPlayerId = packet.getInput().readInt();
				int ownerId = packet.getInput().readInt();
				// A departure during a running game shows the game-over message before the player
				// is removed and ownership moves to ownerId.
				if (GameTable.inProgress) {
					table.showGameOver("Đối thủ thoát ngang khỏi bàn. Bạn giành chiến thắng");
				}

				Board.getInstance().dirty = true;
				GameTable.removePlayer(nextPlayerId);
				GameTable.setOwner(ownerId);
				return;
			}
			case 16: {
				int playerId = packet.getInput().readInt();
				boolean isReady = packet.getInput().readBoolean();
				// Only the local player's own ready reply closes the waiting dialog.
				if (playerId == GameMidlet.player.amount) {
					GameScreen.closeDialog();
				}

				GameTable.setPlayerReady(playerId, isReady);
				return;
			}
			case 19: {
				byte room = packet.getInput().readByte();
				byte tableId = packet.getInput().readByte();
				int stake = packet.getInput().readInt();
				if (GameTable.isCurrentTable(room, tableId)) {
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
				// Room and table bytes are skipped, so the update applies to the current players
				// list without a table check.
				packet.getInput().readByte();
				packet.getInput().readByte();
				int playerId = packet.getInput().readInt();
				int delta = packet.getInput().readInt();
				String chatText = packet.getInput().readUTF();
				Character player = Character.findById(GameTable.players, playerId);
				// A zero delta or an unknown player shows nothing; otherwise money changes by
				// delta, and for the local player it is mirrored globally.
				if (delta != 0 && player != null) {
					player.setMoney(player.getMoney() + delta);
					if (GameMidlet.player.amount == playerId) {
						GameMidlet.player.setMoney(player.getMoney());
					}

					GameTable.showBubble(playerId, chatText);
					GameTable.showScore(playerId, delta);
					return;
				}
				break;
			}
			case 61: {
				byte game = packet.getInput().readByte();
				// Codes 1 and 5 share BattleMessageHandler but set different screens; 3 and 7 use
				// tableKind 1. Any other code returns before a request is sent.
				switch (game) {
				case 1:
					TableScreen.tableKind = 0;
					RoomController.gameLabel = "Ca rô";
					table = GomokuBoard.getInstance();
					BattleMessageHandler.currentScreen = GomokuBoard.getInstance();
					instance.fallback = BattleMessageHandler.instance;
					break;
				case 3:
					TableScreen.tableKind = 1;
					RoomController.gameLabel = "Tiến lên";
					table = Board.getInstance();
					instance.fallback = TienLenHandler.instance;
					break;
				case 5:
					TableScreen.tableKind = 0;
					RoomController.gameLabel = "Cờ tướng";
					table = BattleScreen.getInstance();
					BattleMessageHandler.currentScreen = BattleScreen.getInstance();
					instance.fallback = BattleMessageHandler.instance;
					break;
				case 7:
					TableScreen.tableKind = 1;
					RoomController.gameLabel = "Phỏm";
					table = CardTable.getInstance();
					instance.fallback = PhomHandler.instance;
					break;
				default:
					return;
				}

				// Once a game is chosen, an empty request asks for the room list and the room
				// controller loads.
				GameScreen.showLoading("Lấy danh sách phòng..");
				MessageSender.getInstance().sendEmpty();
				RoomController.getInstance().load();
				return;
			}
			default:
				fallback.handleEvent(packet);
				return;
			}

			// Reached only by the break paths above.
			return;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
