/*
 * Action that sends its byte value to the current farm owner through FarmSender and then closes
 * the dialog; the screen argument is not stored.
 */
package unnamed;

import main.GameScreen;

final class ByteSendAction implements Action {

   private final byte value;


   ByteSendAction(FarmScreen screen, byte value) {
      this.value = value;
   }

   @Override
   public final void run() {
      FarmSender.getInstance().sendToFarm(FarmScreen.ownerId, this.value);
      GameScreen.closeDialog();
   }
}
