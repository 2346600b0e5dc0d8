/*
 * Action that draws a card for its card table through CardTable.drawCard.
 */
package unnamed;

final class TakeAction implements Action {
    private CardTable table;

    TakeAction(CardTable table) {
        this.table = table;
    }

    public final void run() {
        CardTable.drawCard(this.table);
    }
}
