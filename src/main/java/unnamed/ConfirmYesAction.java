package unnamed;

/**
 * ConfirmYesAction — Closes the active dialog and sends an accepting reply
 * via {@link ScenePacketSender}.
 */
final class ConfirmYesAction implements Action {

    ConfirmYesAction(final BattleMessageHandler ctx) {
    }

    /**
     * Closes the dialog first, then replies true for the current room and table.
     */
    public final void run() {
        main.GameScreen.closeDialog();
        ScenePacketSender.getInstance().sendFlag(GameTable.roomNumber, GameTable.tableNumber, true);
    }
}
