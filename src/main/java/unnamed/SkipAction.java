package unnamed;

// "Hạ Phỏm" of the Phỏm table; "Bỏ lượt" (pass) of the Tiến lên table.
final class SkipAction implements Action {
    private CardTable table;
    private Board board;

    SkipAction(CardTable table) {
        this.table = table;
    }

    SkipAction(Board board) {
        this.board = board;
    }

    public final void run() {
        // Each constructor sets only one of board and table. A board means pass; otherwise the
        // Phỏm melds are laid down.
        if (this.board != null) {
            this.board.pass();
            return;
        }
        this.table.layDownMelds();
    }
}
