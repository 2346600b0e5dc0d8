package unnamed;

/**
 * ConfirmNoAction — Sends a declining reply and closes the active dialog.
 */
final class ConfirmNoAction implements Action {

    ConfirmNoAction(final BattleMessageHandler ctx) {
    }

    public final void run() {
        // Replies false for the current room and table, then closes the dialog.
        ScenePacketSender.getInstance().sendFlag(GameTable.roomNumber, GameTable.tableNumber, false);
        main.GameScreen.closeDialog();
    }
}
