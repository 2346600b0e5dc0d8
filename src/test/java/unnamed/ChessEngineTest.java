package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

// Cờ tướng rules of ChessEngine, as ChessBoardView uses them.
public class ChessEngineTest {
    /**
     * Files 0 to 8 and ranks 0 to 9 as the tests use them, shifted by 3 into the engine's squares.
     */
    private static int sq(int file, int rank) {
        return ChessEngine.squareAt(file + 3, rank + 3);
    }

    private static int mv(int f1, int r1, int f2, int r2) {
        return ChessEngine.encodeMove(sq(f1, r1), sq(f2, r2));
    }

    private static ChessEngine start() {
        ChessEngine e = new ChessEngine();
        e.loadPosition(ChessEngine.startPositions[0]);
        return e;
    }

    @Test
    public void startPositionPieceCodesAndSides() {
        ChessEngine e = start();
        assertEquals(9, e.squares[sq(4, 9)]); // red king, bottom
        assertEquals(17, e.squares[sq(4, 0)]); // black king, top
        assertEquals(0, e.sideToMove);
        assertFalse(e.isLegalMove(mv(4, 0, 4, 1))); // black may not move first
    }

    @Test
    public void pieceMovementRules() {
        ChessEngine e = start();
        assertTrue(e.isLegalMove(mv(1, 7, 1, 0))); // cannon captures over one screen
        assertFalse(e.isLegalMove(mv(1, 7, 1, 1))); // ... but moves only on a free line
        assertTrue(e.isLegalMove(mv(1, 9, 2, 7))); // horse
        assertFalse(e.isLegalMove(mv(1, 9, 3, 8))); // horse leg blocked
        assertTrue(e.isLegalMove(mv(2, 9, 4, 7))); // elephant
        assertFalse(e.isLegalMove(mv(3, 9, 3, 8))); // advisor moves diagonally only
        assertFalse(e.isLegalMove(mv(0, 6, 1, 6))); // pawn before the river: forward only
        assertFalse(e.isLegalMove(mv(0, 9, 0, 5))); // chariot blocked by own pawn
        // Positions are written rank by rank from black's side, digits counting empty squares,
        // then w or b for the side to move.
        e.loadPosition("4k4/9/9/9/9/2B6/9/9/9/4K4 w");
        assertFalse(e.isLegalMove(mv(2, 5, 4, 3))); // elephant may not cross the river
        e.loadPosition("4k4/9/9/9/P8/9/9/9/9/4K4 w");
        assertTrue(e.isLegalMove(mv(0, 4, 1, 4))); // pawn over the river moves sideways
    }

    @Test
    public void moveLeavingOwnKingExposedIsRefused() {
        ChessEngine e = new ChessEngine();
        e.loadPosition("4k4/9/9/9/9/9/9/9/4A4/4K4 w");
        assertFalse(e.makeMove(mv(4, 8, 3, 7))); // kings would face each other
        assertEquals(0, e.sideToMove);
        // A refused move leaves the board and the side to move unchanged; 10 is the code of the
        // advisor at that square.
        assertEquals(10, e.squares[sq(4, 8)]);
    }

    @Test
    public void checkAndMate() {
        ChessEngine e = new ChessEngine();
        // The rook on rank 1 takes away the black king's flight squares; without it the same check
        // is not mate.
        e.loadPosition("4k4/R8/9/9/9/9/9/9/9/3K4R w");
        assertTrue(e.makeMove(mv(8, 9, 8, 0)));
        assertTrue(e.isInCheck());
        assertTrue(e.isMate());
        e.loadPosition("4k4/9/9/9/9/9/9/9/9/3K4R w");
        assertTrue(e.makeMove(mv(8, 9, 8, 0)));
        assertTrue(e.isInCheck());
        assertFalse(e.isMate());
    }

    @Test
    public void repetitionAndPerpetualCheck() {
        ChessEngine e = start();
        int[] moves = { mv(1, 9, 2, 7), mv(1, 0, 2, 2), mv(2, 7, 1, 9), mv(2, 2, 1, 0) };
        // Twelve moves: both left horses go out and back three times, repeating the start
        // position.
        for (int i = 0; i < 12; i++) {
            // Status 0 means no repetition, and none is reported before the last move.
            assertEquals(0, e.repetitionStatus(3));
            assertTrue(e.makeMove(moves[i % 4]));
        }
        int status = e.repetitionStatus(3);
        assertTrue(status > 0);
        assertEquals(0, e.repetitionValue(status)); // nobody checked: a draw

        e.loadPosition("R2k5/9/9/9/9/9/9/9/9/4K4 b");
        // Black's king and red's rook shuffle between two ranks, and every red move gives check.
        int[] checks = { mv(3, 0, 3, 1), mv(0, 0, 0, 1), mv(3, 1, 3, 0), mv(0, 1, 0, 0) };
        for (int i = 0; i < 12; i++) {
            assertTrue(e.makeMove(checks[i % 4]));
        }
        // red checked on every move: black to move wins by the repetition
        assertTrue(e.repetitionValue(e.repetitionStatus(3)) > 9800);
    }
}
