/*
 * Decodes card-table events from the server. Every packet starts with room and table bytes, and
 * events for any other table are dropped. The rest is read according to buffer.kind and passed to
 * the Board singleton. A read error is printed, and the rest of that event is skipped.
 */
package unnamed;

import java.util.Vector;

import main.GameScreen;

public final class TienLenHandler implements TableEventListener {
    /**
     * A single shared handler, created when the class loads.
     */
    public static TienLenHandler instance = new TienLenHandler();

	public final void handleEvent(DataStreamBuffer buffer) {
		try {
			byte room = buffer.getInput().readByte();
			byte table = buffer.getInput().readByte();
			if (!GameTable.isCurrentTable(room, table)) {
				return;
			}
			switch (buffer.kind) {
			case 20:{
				byte startSeat = buffer.getInput().readByte();
				Vector hand = new Vector();
				// A deal always carries exactly 13 card bytes after the start seat.
				for (int i = 0; i < 13; i++) {
					hand.addElement(new Card(buffer.getInput().readByte()));
				}
				int currentPlayerId = buffer.getInput().readInt();
				GameScreen.closeDialog();
				GameTable.clearReady();
				Board.getInstance().dealCards(currentPlayerId, startSeat, hand);
				if (HandRules.isStrongHand(hand, Board.getInstance().firstGame)) {
					// answer the deal with packet 53 for this room and table
					PacketSender sender = PacketSender.getInstance();
					sender.message = new DataStreamBuffer((byte) 53);
					try {
						sender.message.getOutput().writeByte(room);
						sender.message.getOutput().writeByte(table);
					} catch (Exception e) {
					}
					sender.send();
					return;
				}
			}{break;}
			case 21:{
				int playerId = buffer.getInput().readInt();
				// The count is a signed byte; a negative value makes the array creation throw into
				// the outer catch.
				byte cards[] = new byte[buffer.getInput().readByte()];
				for (int i = 0; i < cards.length; i++) {
					cards[i] = buffer.getInput().readByte();
				}
				int delay = buffer.getInput().readInt();
				// Marks the table as playing before the cards are applied, then resets the round
				// state.
				GameTable.inProgress = true;
				Board.getInstance().playCards(playerId, cards, delay);
				GameTable.resetRound();
			}{break;}
			case 49:{
				int playerId = buffer.getInput().readInt();
				int target = buffer.getInput().readInt();
				boolean flag = buffer.getInput().readBoolean();
				Board.getInstance().passTurn(playerId, target, flag);
			}{break;}
			case 50:{
				(Board.getInstance()).firstGame = false;
				Board.getInstance();
				Board.endGame();
				if (buffer.getInput().available() > 0) {
					int playerId = buffer.getInput().readInt();
					byte cards[] = new byte[buffer.getInput().readByte()];
					for (int i = 0; i < cards.length; i++) {
						cards[i] = buffer.getInput().readByte();
					}
					Board.getInstance().revealCards(playerId, cards);
				}
			}{break;}
			case 51:{
				int playerId = buffer.getInput().readInt();
				byte type = buffer.getInput().readByte();
				int rate = buffer.getInput().readInt();
				int cardLeft = buffer.getInput().readInt();
				Board.getInstance();
				Board.showResult(playerId, type, rate, cardLeft);
			}{break;}
			case 53:{
				int playerId = buffer.getInput().readInt();
				byte cards[] = new byte[13];
				// A short packet makes reading fail. cards is then null and the reveal is skipped,
				// while the game still ends and the bubble is shown.
				try {
					for (int i = 0; i < cards.length; i++) {
						cards[i] = buffer.getInput().readByte();
					}
				} catch (Exception e) {
					cards = null;
				}
				GameScreen.closeDialog();
				Board.getInstance();
				Board.endGame();
				if (cards != null) {
					Board.getInstance().revealCards(playerId, cards);
				}
				GameTable.showBubble(playerId, "Tới trắng");
			}{break;}
			case 54:{
				// Kind 54 carries one UTF string, shown as a notice.
				String cmd = buffer.getInput().readUTF();
				Board.getInstance().showNotice(cmd);
			}{break;}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
