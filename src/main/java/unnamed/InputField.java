/*
 * Keeps the typed text in a StringBuffer that handleKey edits key by key. update, called once per
 * frame, runs the multi-tap window and the caret blink, and paint draws the field with the text
 * scrolled so its end stays visible. A digit press opens a tap window of 20 updates, and pressing
 * the same digit inside it replaces the last character instead of appending. The keyboard flag is
 * shared by every field.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The one-line text field.
 * Takes MIDP key codes: printable characters as typed on a PC keyboard, digit keys as phone multi-tap (a digit first, its letters on the next taps)
 * (digits only in input mode 1), clear -8, backspace 8 (MicroEmulator hands its PC Backspace over as 0, Delete as 127). Input mode 2 shows '*' for each character.
 * Its commandItem "Xóa" deletes the last character.
 */
public final class InputField implements Action {
   /**
    * Indexed by digit. The first tap gives the last character, the digit itself, and later taps
    * cycle from the start: 2, then a, b, c, and 2 again.
    */
   private static final String[] TAPS = {" 0", ".,:?!@_-1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
   public int x;
   public int y;
   public int width;
   public int height;
   public boolean focused;
   public MenuItem commandItem = new MenuItem("X\u00f3a", this);
   private StringBuffer text = new StringBuffer();
   private int inputMode;
   private int maxLength = 100;
   /**
    * -1 means no tap is in progress, so the next digit appends a new character.
    */
   private int tapKey = -1;
   private int tapIndex;
   private int tapTimer;
   private int blink;
   private static boolean keyboard; // a PC keyboard has sent a letter: digits are then typed as they are

   public void setText(String s) {
      this.text = new StringBuffer(s);
      this.tapKey = -1;
   }

   public String getText() {
      return this.text.toString();
   }

   public void setInputMode(int mode) {
      this.inputMode = mode;
   }

   public void setMaxLength(int n) {
      this.maxLength = n;
   }

   public void deleteLastChar() {
      if (this.text.length() > 0) {
         this.text.setLength(this.text.length() - 1);
      }
      this.tapKey = -1;
   }

   public void run() {
      this.deleteLastChar();
   }

   public void handleKey(int key) {
      if (key == 8 || key == -8 || key == 127 || key == 0) {
         this.deleteLastChar();
      } else if (key >= '0' && key <= '9' && this.inputMode != 1 && !keyboard) {
         String chars = TAPS[key - '0'];
         if (key == this.tapKey && this.tapTimer > 0) {
            this.tapIndex = (this.tapIndex + 1) % chars.length();
            this.text.setCharAt(this.text.length() - 1, chars.charAt(this.tapIndex));
         } else if (this.text.length() < this.maxLength) {
            this.tapIndex = chars.length() - 1;
            this.text.append(chars.charAt(this.tapIndex));
         } else {
            // At maxLength the digit is dropped and no tap window opens.
            return;
         }
         this.tapKey = key;
         this.tapTimer = 20;
      } else if (key >= 32 && (this.inputMode != 1 || (key >= '0' && key <= '9'))
            && this.text.length() < this.maxLength) {
         this.text.append((char) key);
         this.tapKey = -1;
         // Letters and symbols other than * and # set the flag. It is only ever ORed, so once set
         // it stays set.
         keyboard |= key > '9' || key < '0' && key != '*' && key != '#';
      }
   }

   public void update() {
      ++this.blink;
      if (this.tapTimer > 0 && --this.tapTimer == 0) {
         this.tapKey = -1;
      }
   }

   public void paint(Graphics g) {
      g.setColor(0xFFFFFF);
      g.fillRect(this.x, this.y, this.width, this.height);
      g.setColor(this.focused ? 0x000000 : 0x808080);
      g.drawRect(this.x, this.y, this.width, this.height);
      String shown = this.getText();
      if (this.inputMode == 2) {
         StringBuffer stars = new StringBuffer();
         for (int i = 0; i < shown.length(); i++) {
            stars.append('*');
         }
         shown = stars.toString();
      }
      int textWidth = Drawer.textFont.stringWidth(shown);
      // Text wider than the inner width moves left by the excess: width 120 and text 130 give a
      // shift of 16, which keeps the caret in view.
      int shift = textWidth > this.width - 6 ? textWidth - (this.width - 6) : 0;
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipW = g.getClipWidth();
      int clipH = g.getClipHeight();
      // The clip is narrowed to the inside of the field and restored afterwards, so later drawing
      // is not cut.
      g.clipRect(this.x + 1, this.y + 1, this.width - 1, this.height - 1);
      Drawer.textFont.drawString(g, shown, this.x + 2 - shift, this.y + (this.height - Drawer.textFont.getHeight()) / 2, 0);
      // Bit 3 of blink toggles every 8 updates, so the caret shows half the time.
      if (this.focused && (this.blink & 8) == 0) {
         g.setColor(0x000000);
         int caretX = this.x + 3 - shift + textWidth;
         g.drawLine(caretX, this.y + 2, caretX, this.y + this.height - 2);
      }
      g.setClip(clipX, clipY, clipW, clipH);
   }
}
