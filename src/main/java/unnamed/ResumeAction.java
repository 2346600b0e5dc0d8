package unnamed;

final class ResumeAction implements Action {

   ResumeAction(FarmScreen screen) {}

   @Override
   public final void run() {
      PopupManager.getInstance().close();
   }
}
