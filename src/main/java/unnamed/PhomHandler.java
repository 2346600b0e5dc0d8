/*
 * Handles card-game packets for the table the player is at. Each body starts with zone and table
 * bytes, and packets for any other table are dropped right there. Each case reads its fixed
 * fields, fills arrays with -1 for empty slots, usually closes the open dialog, and passes the
 * result to the CardTable singleton. Kinds not listed read nothing more and change nothing; read
 * errors are printed.
 */
package unnamed;

import java.util.Vector;

import main.GameScreen;

public final class PhomHandler implements TableEventListener {
	public static PhomHandler instance = new PhomHandler();

	public final void handleEvent(DataStreamBuffer packet) {
		try {
			byte zone = packet.getInput().readByte();
			byte tableId = packet.getInput().readByte();
			if (!GameTable.isCurrentTable(zone, tableId)) {
				return;
			}

			switch (packet.kind) {
			case 20: {
				byte seat = packet.getInput().readByte();
				Vector<Card> cards = new Vector<Card>();

				// A deal is always nine card bytes, followed by two player ids.
				for (int i = 0; i < 9; ++i) {
					byte cardId = packet.getInput().readByte();
					cards.addElement(new Card(cardId));
				}

				int firstId = packet.getInput().readInt();
				int secondId = packet.getInput().readInt();
				GameScreen.closeDialog();
				GameTable.clearReady();
				CardTable.getInstance().beginRound(seat, cards, firstId, secondId);
				return;
			}
			case 21: {
				int fromId = packet.getInput().readInt();
				int toId = packet.getInput().readInt();
				byte cardId = packet.getInput().readByte();
				byte extra = 0;
				// Card -1 means no card, and then no extra byte follows.
				if (cardId != -1) {
					extra = packet.getInput().readByte();
				}

				GameScreen.closeDialog();
				CardTable.getInstance().onDiscard(fromId, toId, cardId, extra);
				return;
			}
			case 49: {
				int first = packet.getInput().readInt();
				int second = packet.getInput().readInt();
				CardTable.getInstance().setActiveSeat(first, second);
				return;
			}
			case 51: {
				int[] scores = new int[4];

				// The first four ints are read only to move past them; just totals and seatCards
				// reach setSeatStates.
				for (int i = 0; i < 4; ++i) {
					scores[i] = packet.getInput().readInt();
				}

				int[] totals = new int[4];

				for (int i = 0; i < 4; ++i) {
					totals[i] = packet.getInput().readInt();
				}

				// Four seats of eleven slots, -1 where no card was sent.
				int[][] seatCards = new int[4][11];

				for (int i = 0; i < 4; ++i) {
					for (int j = 0; j < 11; ++j) {
						seatCards[i][j] = -1;
					}
				}

				int seat = 0;
				int slot = 0;

				// A -1 byte moves to the next seat. Seat stops at 3 and slot at 10, so surplus
				// cards overwrite the last slot. E.g. bytes 5, 7, -1, 9 give seat 0 {5, 7} and
				// seat 1 {9}.
				while (packet.getInput().available() > 0) {
					int value;
					if ((value = packet.getInput().readByte()) == -1) {
						if (seat < 3) {
							++seat;
						}

						slot = 0;
					} else {
						seatCards[seat][slot] = value;
						if (slot < 10) {
							++slot;
						}
					}
				}

				GameScreen.closeDialog();
				CardTable.getInstance().setSeatStates(totals, seatCards);
				return;
			}
			case 62: {
				byte seat = packet.getInput().readByte();
				int firstId = packet.getInput().readInt();
				int secondId = packet.getInput().readInt();
				int thirdId = packet.getInput().readInt();
				int[][] groups = new int[4][4];
				int[][] taken = new int[4][3];

				for (int i = 0; i < 4; ++i) {
					for (int j = 0; j < 4; ++j) {
						groups[i][j] = -1;
						if (j < 3) {
							taken[i][j] = -1;
						}
					}
				}

				int row = 0;
				int col = 0;

				byte value;
				// For each of four seats up to three taken cards are read; a -1 or -2 ends that
				// seat early and is itself consumed. E.g. 12, -1 gives {12, -1, -1}.
				for (int i = 0; i < 4; ++i) {
					for (int j = 0; j < 3 && (value = packet.getInput().readByte()) != -2
							&& value != -1; ++j) {
						taken[i][j] = value;
					}
				}

				// a -1 byte closes the current group and moves on to the next one
				while (packet.getInput().available() > 0) {
					value = packet.getInput().readByte();
					// Once row reaches 3, a -1 is no longer a separator and is stored as a value;
					// col stops at 3, so extra values overwrite the last column.
					if (row < 3 && value == -1) {
						++row;
						col = 0;
					} else {
						groups[row][col] = value;
						if (col < 3) {
							++col;
						}
					}
				}

				CardTable.getInstance().initTable(seat, firstId, secondId, groups, taken, thirdId);
				return;
			}
			case 63: {
				byte seat = packet.getInput().readByte();
				GameScreen.closeDialog();
				CardTable.getInstance().onCardDrawn(seat);
				return;
			}
			case 64: {
				int playerId = packet.getInput().readInt();
				boolean claimed = packet.getInput().readBoolean();
				byte cardId = 0;
				// The card byte is present only when the claim succeeded.
				if (claimed) {
					cardId = packet.getInput().readByte();
				}

				byte seat = packet.getInput().readByte();
				GameScreen.closeDialog();
				CardTable.getInstance().onEatResult(claimed, cardId, playerId, seat);
				return;
			}
			case 65: {
				int playerId = packet.getInput().readInt();
				boolean firstFlag = packet.getInput().readBoolean();
				boolean secondFlag = packet.getInput().readBoolean();
				int[] scores = new int[4];

				for (int i = 0; i < 4; ++i) {
					scores[i] = packet.getInput().readInt();
				}

				int[] cards = new int[12];

				for (int i = 0; i < 12; ++i) {
					cards[i] = -1;
				}

				int count = 0;

				// Up to twelve trailing card bytes are kept; further bytes are read and dropped,
				// and unfilled slots stay -1.
				while (packet.getInput().available() > 0) {
					int value = packet.getInput().readByte();
					if (count < cards.length) {
						cards[count] = value;
						++count;
					}
				}

				GameScreen.closeDialog();
				CardTable.getInstance().onRevealResult(firstFlag, cards, secondFlag, playerId);
				return;
			}
			case 67: {
				boolean hasCard = packet.getInput().readBoolean();
				byte cardId = -1;
				if (hasCard) {
					cardId = packet.getInput().readByte();
				}

				GameScreen.closeDialog();
				CardTable.getInstance().onExposeResult(hasCard, cardId);
				return;
			}
			case 68: {
				byte choice = packet.getInput().readByte();
				GameScreen.closeDialog();
				CardTable.getInstance().handleChoice(choice);
				return;
			}
			case 69: {
				int playerId = packet.getInput().readInt();
				int[] scores = new int[4];

				// Scores are read only to move past them; only the player id reaches
				// showInstantWin.
				for (int i = 0; i < 4; ++i) {
					scores[i] = packet.getInput().readInt();
				}

				CardTable.getInstance().showInstantWin(playerId);
				return;
			}
			case 70:
				// One int is read and discarded before the reveal is shown.
				packet.getInput().readInt();
				CardTable.getInstance().showReveal();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
