/*
 * Action that sends the text typed into the shared message dialog, with the current room and table
 * numbers, then shows a confirmation. The text is read when the action runs, not when it is built.
 */
package unnamed;

import main.GameScreen;

final class SetPasswordAction implements Action {

   SetPasswordAction(GameTable table) {}

   @Override
   public final void run() {
      NetworkSender.getInstance().sendNamedText(GameTable.roomNumber, GameTable.tableNumber, GameScreen.messageDialog.layout.getText());
      GameScreen.showMessage("\u0110\u00e3 \u0111\u1eb7t m\u1eadt kh\u1ea9u cho b\u00e0n ch\u01a1i. Kh\u00f4ng ai v\u00e0o \u0111\u01b0\u1ee3c n\u1ebfu kh\u00f4ng bi\u1ebft m\u1eadt kh\u1ea9u");
   }
}
