/*
 * Menu action that reaches the table through its settings action and opens the stake dialog.
 */
package unnamed;

final class SetDepositAction implements Action {
   private SettingsAction owner;

   SetDepositAction(SettingsAction owner) {
      this.owner = owner;
   }

   public final void run() {
      this.owner.owner.showStakeDialog();
   }
}
