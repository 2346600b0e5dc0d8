/*
 * Forwards the animal kind it was built with to FarmScreen.buyAnimal when run.
 */
package unnamed;

/** The farm shop's animal cell. */
final class BuyAnimalAction implements Action {
   private FarmScreen screen;
   private final AnimalKind animal;

   BuyAnimalAction(FarmScreen screen, AnimalKind animal) {
      this.screen = screen;
      this.animal = animal;
   }

   @Override
   public final void run() {
      this.screen.buyAnimal(this.animal);
   }
}
