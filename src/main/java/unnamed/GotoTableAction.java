package unnamed;

import main.GameScreen;

// OK of the "Đến bàn số.." dialog: selects the table with the typed number and joins it.
final class GotoTableAction implements Action {
    private TableScreen owner;

    GotoTableAction(TableScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        // The text is read before the dialog closes. Trimming lets ' 12 ' match table 12.
        String text = GameScreen.messageDialog.layout.getText().trim();
        GameScreen.closeDialog();
        // The first table whose number string matches exactly is joined. '012' never matches table
        // 12.
        for (int i = 0; i < this.owner.tables.size(); ++i) {
            if (String.valueOf(((TableEntry) this.owner.tables.elementAt(i)).number).equals(text)) {
                this.owner.selected = i;
                this.owner.joinTable();
                return;
            }
        }
        GameScreen.showMessage("Không thể vào bàn này");
    }
}
