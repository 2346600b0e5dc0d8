package unnamed;

public final class StatBlock {
   public int x;
   public int y;
   public int w;
   public int h;
   public int cx;
   public int cy;
   public int radius;
}
