/*
 * Keeps a Xiangqi position with a Zobrist key that is updated on every change; it checks piece
 * moves and detects check, mate and repetition. loadPosition builds the board from a FEN-like
 * string. makeMove plays a move only if the mover's king is not then in check, and records the
 * move, the captured piece, the check flag and the previous key. repetitionStatus uses these
 * records to walk back through the plies since the last capture. After loadPosition's reset,
 * addPiece and removePiece are the only writers of squares, so the key stays in step with the
 * board.
 */
package unnamed;

import java.util.Random;

/* Cờ tướng (Xiangqi) position and rules used by ChessBoardView: 16x16 board (files 3..11, ranks 3..12),
   piece code = sideFlag(side) + 1 + type (type 0 king, 1 advisor, 2 elephant, 3 horse, 4 chariot, 5 cannon, 6 pawn),
   side 0 = red (moves first, bottom), move = src + (dst << 8). */
public final class ChessEngine {
	/**
	 * Standard opening: black on the top ranks, red on the bottom, red to move.
	 */
	public static final String[] startPositions = { "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w" };

	/**
	 * Step offsets on the 16-wide board: ±1 is one file, ±16 one rank.
	 */
	private static final int[] KING_DELTA = { -16, -1, 1, 16 };
	private static final int[] ADVISOR_DELTA = { -17, -15, 15, 17 };
	/**
	 * Horse jumps, paired index by index with HORSE_LEG, the square that must be empty: -33 is two
	 * ranks up and one file left, blocked at -16.
	 */
	private static final int[] HORSE_DELTA = { -33, -31, -18, 14, -14, 18, 31, 33 };
	private static final int[] HORSE_LEG = { -16, -16, -1, -1, 1, 1, 16, 16 };
	private static final int MAX_HISTORY = 1024;
	/**
	 * One random key per piece code (up to 23) and square; the fixed seed makes the keys the same
	 * on every run.
	 */
	private static final int[][] zobrist = new int[24][256];
	private static final int zobristSide;

	static {
		Random random = new Random(0x5A17L);
		for (int i = 0; i < 24; i++) {
			for (int j = 0; j < 256; j++) {
				zobrist[i][j] = random.nextInt();
			}
		}
		zobristSide = random.nextInt();
	}

	/**
	 * 0 for empty, else a piece code; only squares that pass isOnBoard ever hold pieces.
	 */
	public byte[] squares = new byte[256];
	public int sideToMove;
	public int moveCounter;
	private int key;
	/**
	 * Per-ply history, all four arrays at the same index: the move, the piece it captured (0 for
	 * none), whether the opponent was then in check, and the key before the move.
	 */
	private int[] moveList = new int[MAX_HISTORY];
	private byte[] capturedList = new byte[MAX_HISTORY];
	private boolean[] checkList = new boolean[MAX_HISTORY];
	private int[] keyList = new int[MAX_HISTORY];
	private int historySize;

	public static int fileOf(int sq) {
		return sq & 15;
	}

	public static int rankOf(int sq) {
		return sq >> 4;
	}

	public static int squareAt(int file, int rank) {
		return file + (rank << 4);
	}

	public static int flipSquare(int sq) {
		// Mirrors the board through its centre: file f, rank r goes to file 14-f, rank 15-r, e.g.
		// 51 (file 3, rank 3) becomes 203 (file 11, rank 12).
		return 254 - sq;
	}

	public static boolean isOnBoard(int sq) {
		int file = sq & 15, rank = sq >> 4;
		// Square 51 is file 3, rank 3, the top-left corner; files 0..2 and 12..15 and the other
		// ranks are padding.
		return sq >= 0 && sq < 256 && file >= 3 && file <= 11 && rank >= 3 && rank <= 12;
	}

	public static int encodeMove(int src, int dst) {
		return src + (dst << 8);
	}

	public static int moveSource(int mv) {
		return mv & 255;
	}

	public static int moveTarget(int mv) {
		return mv >> 8;
	}

	public static int sideFlag(int side) {
		// Red pieces are 9..15 and black pieces 17..23, so bit 8 or bit 16 tells the side; e.g. a
		// black chariot is 16 + 1 + 4 = 21.
		return 8 + (side << 3);
	}

	private static boolean inPalace(int sq) {
		int file = sq & 15, rank = sq >> 4;
		// Files 6..8 on ranks 3..5 (black) or ranks 10..12 (red).
		return file >= 6 && file <= 8 && (rank <= 5 || rank >= 10) && isOnBoard(sq);
	}

	/** Red's half is ranks 8..12, black's ranks 3..7. */
	private static boolean onOwnHalf(int sq, int side) {
		return side == 0 ? (sq >> 4) >= 8 : (sq >> 4) <= 7;
	}

	private static int sideOf(int piece) {
		return (piece & 16) != 0 ? 1 : 0;
	}

	private static int typeOf(int piece) {
		return piece - sideFlag(sideOf(piece)) - 1;
	}

	public final void loadPosition(String fen) {
		for (int i = 0; i < 256; i++) {
			this.squares[i] = 0;
		}
		this.key = 0;
		int file = 3, rank = 3, i = 0;
		// Letters fill files from file 3 rightwards, each '/' starts the next rank down, digits
		// skip empty squares, and the first space ends the board part.
		for (; i < fen.length(); i++) {
			char c = fen.charAt(i);
			if (c == ' ') {
				break;
			} else if (c == '/') {
				file = 3;
				rank++;
			} else if (c >= '1' && c <= '9') {
				file += c - '0';
			} else {
				int side = (c >= 'A' && c <= 'Z') ? 0 : 1;
				// Lowercase letters are black; they are upper-cased to look up the type in either
				// letter set.
				char upper = side == 0 ? c : (char) (c - 'a' + 'A');
				int type = "KABNRCP".indexOf(upper);
				if (type < 0) {
					type = "KAEHRCP".indexOf(upper);
				}
				// Unknown letters and files past 11 still advance the file but place nothing.
				if (type >= 0 && file <= 11) {
					this.addPiece(squareAt(file, rank), sideFlag(side) + 1 + type);
				}
				file++;
			}
		}
		this.sideToMove = 0;
		// Only a 'b' right after the space makes black move; it also flips the side part of the
		// key.
		if (i + 1 < fen.length() && fen.charAt(i + 1) == 'b') {
			this.sideToMove = 1;
			this.key ^= zobristSide;
		}
		this.moveCounter = 0;
		this.onCapture();
	}

	private void addPiece(int sq, int piece) {
		this.squares[sq] = (byte) piece;
		this.key ^= zobrist[piece][sq];
	}

	private void removePiece(int sq) {
		// XOR removes the key part of whatever piece is on sq.
		this.key ^= zobrist[this.squares[sq]][sq];
		this.squares[sq] = 0;
	}

	/** Movement rules of the piece on src (whatever side is to move); dst must not hold a piece of the same side. */
	private boolean canMove(int src, int dst) {
		int piece = this.squares[src];
		if (piece <= 0 || !isOnBoard(dst) || src == dst) {
			return false;
		}
		int side = sideOf(piece);
		int target = this.squares[dst];
		if (target > 0 && sideOf(target) == side) {
			return false;
		}
		int delta = dst - src;
		switch (typeOf(piece)) {
		case 0:
			return inPalace(dst) && (delta == -16 || delta == 16 || delta == -1 || delta == 1);
		case 1:
			return inPalace(dst) && (delta == -17 || delta == -15 || delta == 15 || delta == 17);
		case 2:
			// The elephant moves two squares diagonally, stays on its own half and needs the
			// midpoint empty; e.g. delta -34 checks src - 17.
			return (delta == -34 || delta == -30 || delta == 30 || delta == 34) && onOwnHalf(dst, side)
					&& this.squares[src + delta / 2] == 0;
		case 3:
			for (int i = 0; i < 8; i++) {
				if (HORSE_DELTA[i] == delta) {
					return this.squares[src + HORSE_LEG[i]] == 0;
				}
			}
			return false;
		case 4:
		case 5: {
			int step;
			if (rankOf(src) == rankOf(dst)) {
				step = delta < 0 ? -1 : 1;
			} else if (fileOf(src) == fileOf(dst)) {
				step = delta < 0 ? -16 : 16;
			} else {
				return false;
			}
			// Counts the pieces strictly between the squares: a chariot or a non-capturing cannon
			// needs none, a capturing cannon exactly one.
			int between = 0;
			for (int sq = src + step; sq != dst; sq += step) {
				if (this.squares[sq] != 0) {
					between++;
				}
			}
			if (typeOf(piece) == 4 || target == 0) {
				return between == 0;
			}
			return between == 1;
		}
		case 6: {
			// Pawns step forward (up for red), and sideways as well once they have crossed to the
			// other half; they never step back.
			int forward = side == 0 ? -16 : 16;
			if (delta == forward) {
				return true;
			}
			return !onOwnHalf(src, side) && (delta == -1 || delta == 1);
		}
		}
		return false;
	}

	public final boolean isLegalMove(int mv) {
		int src = moveSource(mv);
		// The flag test accepts only pieces of the side to move; whether the move leaves the mover
		// in check is not examined here.
		return isOnBoard(src) && (this.squares[src] & sideFlag(this.sideToMove)) != 0 && this.canMove(src, moveTarget(mv));
	}

	private int findKing(int side) {
		int king = sideFlag(side) + 1;
		for (int sq = 0; sq < 256; sq++) {
			if (this.squares[sq] == king) {
				return sq;
			}
		}
		return -1;
	}

	/** True when the king of the given side is attacked or faces the other king. */
	private boolean isChecked(int side) {
		int king = this.findKing(side);
		if (king < 0) {
			// A side without a king counts as in check.
			return true;
		}
		for (int sq = 0; sq < 256; sq++) {
			int piece = this.squares[sq];
			if (piece > 0 && sideOf(piece) != side && this.canMove(sq, king)) {
				return true;
			}
		}
		int other = this.findKing(1 - side);
		// Kings on the same file with nothing between them face each other, which also counts as
		// check.
		if (other >= 0 && fileOf(other) == fileOf(king)) {
			int step = other < king ? -16 : 16;
			for (int sq = king + step; sq != other; sq += step) {
				if (this.squares[sq] != 0) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public final boolean isInCheck() {
		return this.isChecked(this.sideToMove);
	}

	private byte movePiece(int mv) {
		int src = moveSource(mv), dst = moveTarget(mv);
		byte captured = this.squares[dst];
		if (captured > 0) {
			this.removePiece(dst);
		}
		int piece = this.squares[src];
		this.removePiece(src);
		this.addPiece(dst, piece);
		return captured;
	}

	private void undoMovePiece(int mv, byte captured) {
		int src = moveSource(mv), dst = moveTarget(mv);
		int piece = this.squares[dst];
		this.removePiece(dst);
		this.addPiece(src, piece);
		if (captured > 0) {
			this.addPiece(dst, captured);
		}
	}

	/** Plays the move; refused (and undone) when it leaves the mover's own king in check. */
	public final boolean makeMove(int mv) {
		int oldKey = this.key;
		byte captured = this.movePiece(mv);
		// The move is tested by playing it on the board, and undone when the mover's own king is
		// then in check.
		if (this.isChecked(this.sideToMove)) {
			this.undoMovePiece(mv, captured);
			return false;
		}
		this.sideToMove = 1 - this.sideToMove;
		this.key ^= zobristSide;
		// Past 1024 plies moves are still played but no longer recorded, so repetition sees only
		// the recorded ones.
		if (this.historySize < MAX_HISTORY) {
			this.moveList[this.historySize] = mv;
			this.capturedList[this.historySize] = captured;
			// Recorded after the side switch, so this is whether the mover's opponent is now in
			// check.
			this.checkList[this.historySize] = this.isInCheck();
			this.keyList[this.historySize] = oldKey;
			this.historySize++;
		}
		this.moveCounter++;
		return true;
	}

	/** A capture makes the position irreversible: the repetition history and the move count start again. */
	public final void onCapture() {
		this.historySize = 0;
		this.moveCounter = 0;
	}

	/** Side to move has no legal move: lost (checkmate or stalemate). */
	public final boolean isMate() {
		int flag = sideFlag(this.sideToMove);
		for (int src = 0; src < 256; src++) {
			// Tries every move of every piece of the side to move and stops at the first one that
			// leaves the king safe; each trial is undone, so the board ends as it began.
			if ((this.squares[src] & flag) == 0) {
				continue;
			}
			for (int dst = 0; dst < 256; dst++) {
				if (!this.canMove(src, dst)) {
					continue;
				}
				int mv = encodeMove(src, dst);
				byte captured = this.movePiece(mv);
				boolean checked = this.isChecked(this.sideToMove);
				this.undoMovePiece(mv, captured);
				if (!checked) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Repetition status: 0 when the current position has not occurred the given number of times since the last capture,
	 * else 1 + 2 (the side to move checked all along) + 4 (the other side checked all along).
	 */
	public final int repetitionStatus(int recur) {
		boolean selfSide = false;
		boolean perpCheck = true;
		boolean oppPerpCheck = true;
		// Walks back from the last ply while no capture was made. Odd steps (selfSide false) are
		// the opponent's moves; even steps are the side to move's, whose keyList entry is a
		// position with this same side to move. E.g. red at A, red moves, black moves back to A:
		// index 1 updates oppPerpCheck, index 0 matches the key, and recur 1 returns.
		for (int index = this.historySize - 1; index >= 0 && this.capturedList[index] == 0; index--) {
			if (selfSide) {
				perpCheck = perpCheck && this.checkList[index];
				if (this.keyList[index] == this.key) {
					recur--;
					if (recur == 0) {
						return 1 + (perpCheck ? 2 : 0) + (oppPerpCheck ? 4 : 0);
					}
				}
			} else {
				oppPerpCheck = oppPerpCheck && this.checkList[index];
			}
			selfSide = !selfSide;
		}
		return 0;
	}

	/** Value of a repetition for the side to move: -9900 lost by perpetual check, 9900 won, 0 draw. */
	public final int repetitionValue(int status) {
		// Status 7 (both flags set) gives -9900 + 9900 = 0, the same as a plain repetition.
		int value = ((status & 2) == 0 ? 0 : -9900) + ((status & 4) == 0 ? 0 : 9900);
		return value;
	}
}
