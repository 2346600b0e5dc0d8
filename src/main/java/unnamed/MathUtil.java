package unnamed;

import java.util.Random;

/** Random numbers and fixed-point (x1024) trigonometry by whole degrees. */
public final class MathUtil {
   private static final Random random = new Random();
   private static final int[] sinTable = new int[360];

   /**
    * Must run before sin, cos or atan2Deg; until then the table is all zeros. Afterwards
    * sinTable[90] is 1024.
    */
   public static void init() {
      for (int i = 0; i < 360; i++) {
         sinTable[i] = (int) (Math.sin(Math.toRadians(i)) * 1024.0);
      }
   }

   /** 0 .. n-1, and 0 when n is 0. */
   public static int randomInt(int n) {
      return n <= 0 ? 0 : random.nextInt(n);
   }

   /** a or b. */
   public static int randomRange(int a, int b) {
      return random.nextInt(2) == 0 ? a : b;
   }

   /** Degrees to the table index 0..359. */
   public static int toAngle(int degrees) {
      return (degrees % 360 + 360) % 360;
   }

   /**
    * angle must already be 0..359; toAngle(-90) gives 270.
    */
   public static int sin(int angle) {
      return sinTable[angle];
   }

   public static int cos(int angle) {
      // cos is read from the sin table shifted by 90 degrees.
      return sinTable[(angle + 90) % 360];
   }

   /** The angle in degrees whose sin goes with a and cos with b. */
   public static int atan2Deg(int a, int b) {
      // Tries all 360 degrees and keeps the one whose (sin, cos) best matches (a, b); with a and b
      // both 0 it returns 0.
      int best = 0;
      long bestDot = Long.MIN_VALUE;
      for (int i = 0; i < 360; i++) {
         long dot = (long) a * sinTable[i] + (long) b * sinTable[(i + 90) % 360];
         if (dot > bestDot) {
            bestDot = dot;
            best = i;
         }
      }
      return best;
   }

   public static int distance(int x1, int y1, int x2, int y2) {
      // The squares are ints, so the coordinate differences must stay below about 32768.
      return (int) Math.sqrt((double) ((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
   }
}
