/*
 * Mutable box for one short value, which starts at 0 when built without an argument.
 */
package unnamed;

public final class ShortHolder {

   public short value;


   public ShortHolder() {}

   public ShortHolder(short value) {
      this.value = value;
   }
}
