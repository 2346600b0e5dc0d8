package unnamed;

/** A point (x, y) with one more int. */
public final class Point {
   public int x;
   public int y;
   public int type;

   /**
    * Leaves x, y and type at 0; the two-int form leaves type 0.
    */
   public Point() {}

   public Point(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public Point(int x, int y, int type) {
      this.x = x;
      this.y = y;
      this.type = type;
   }
}
