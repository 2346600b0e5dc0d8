/*
 * Pairs a small system font with one colour, so screens can draw, measure and wrap text through a
 * shared named instance. drawString sets font and colour on each call, so instances never leave
 * settings behind for each other. wrapText measures with the same font that later draws the lines.
 * replace is a standalone string substitution helper.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The text drawer.
 * Each named instance draws with a MIDP Font and one colour; align 0 = left, 1 = right edge at x, 2 = centred on x.
 */
public final class Drawer {
   public static final Drawer font = new Drawer(Font.STYLE_PLAIN, 0x000000);
   public static final Drawer textFont = new Drawer(Font.STYLE_PLAIN, 0x000000);
   public static final Drawer infoFont = new Drawer(Font.STYLE_PLAIN, 0x102040);
   public static final Drawer commandFont = new Drawer(Font.STYLE_BOLD, 0xFFFFFF);
   public static final Drawer smallFont = new Drawer(Font.STYLE_PLAIN, 0x000000);
   public static final Drawer boldFont = new Drawer(Font.STYLE_BOLD, 0x000000);
   public static final Drawer titleFont = new Drawer(Font.STYLE_BOLD, 0x7A2E00);
   public static final Drawer labelFont = new Drawer(Font.STYLE_PLAIN, 0x003C78);
   public static final Drawer valueFont = new Drawer(Font.STYLE_BOLD, 0x003C78);
   public static final Drawer highlightFont = new Drawer(Font.STYLE_BOLD, 0xD00000);
   public static final Drawer numberFont = new Drawer(Font.STYLE_BOLD, 0xFFFF00);
   private final Font face;
   private final int color;

   private Drawer(int style, int color) {
      // Every instance uses the small system face; only plain or bold and the colour differ.
      this.face = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
      this.color = color;
   }

   public void drawString(Graphics g, String text, int x, int y, int align) {
      g.setFont(this.face);
      g.setColor(this.color);
      // y is always the top of the text.
      g.drawString(text, x, y, Graphics.TOP | (align == 0 ? Graphics.LEFT : align == 1 ? Graphics.RIGHT : Graphics.HCENTER));
   }

   public int stringWidth(String text) {
      return this.face.stringWidth(text);
   }

   public int getHeight() {
      return this.face.getHeight();
   }

   /** Breaks text into lines no wider than maxWidth, at spaces and at '\n'. */
   public String[] wrapText(String text, int maxWidth) {
      java.util.Vector lines = new java.util.Vector();
      int start = 0;
      int lastSpace = -1;
      for (int i = 0; i <= text.length(); i++) {
         // A '\n' sentinel past the end flushes the last line, so empty text yields one empty
         // line.
         char c = i < text.length() ? text.charAt(i) : '\n';
         if (c == '\n') {
            lines.addElement(text.substring(start, i));
            start = i + 1;
            lastSpace = -1;
         } else {
            if (c == ' ') {
               lastSpace = i;
            }
            // When the text from start through i gets too wide, it breaks at the last space, which
            // is dropped. With no space, it breaks before i, and that character opens the next
            // line. E.g. "ab cd" too wide at 'd' gives "ab" and restarts at 'c'.
            if (i > start && this.face.substringWidth(text, start, i + 1 - start) > maxWidth) {
               int end = lastSpace > start ? lastSpace : i;
               lines.addElement(text.substring(start, end));
               start = end == lastSpace ? end + 1 : end;
               lastSpace = -1;
            }
         }
      }
      String[] result = new String[lines.size()];
      lines.copyInto(result);
      return result;
   }

   public static String replace(String src, String what, String with) {
      StringBuffer sb = new StringBuffer();
      int from = 0;
      int at;
      // Replaces matches left to right, searching again just after each replaced match.
      while ((at = src.indexOf(what, from)) >= 0) {
         sb.append(src.substring(from, at)).append(with);
         from = at + what.length();
      }
      return sb.append(src.substring(from)).toString();
   }
}
