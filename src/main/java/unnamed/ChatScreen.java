/*
 * Tabbed private chat screen drawn over the screen it was opened from. Tab 0 is a fixed inbox, and
 * each further tab is a ChatBox tied to one partner id. A single InputField is shared by all tabs,
 * so switching saves the typed text into the old tab and restores the new tab's draft, commands
 * and input flag. Incoming and outgoing lines are appended to the matching tab, and PanelRenderer
 * draws the tab bar and flashes tabs flagged as visible.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.GameScreen;

public final class ChatScreen extends BaseScreen {

   private static ChatScreen instance;
   public static int padX;
   public static int padY;
   public int selected;
   public Vector tabs;
   public BaseScreen previous;
   private ChatBox inbox;
   private MenuItem entryCommand;
   public InputField input;
   /**
    * Copied from the selected tab's hasInput; when false, key handling and updates skip the input
    * field.
    */
   boolean inputEnabled = true;

   public static ChatScreen getInstance() {
      if (ChatScreen.instance == null) {
         ChatScreen.instance = new ChatScreen();
      }
      return ChatScreen.instance;
   }

   /**
    * Takes over from NoticeScreen by removing it from the update list and zeroing its unread
    * count. It then opens a panel inset by padX and padY on every side, so a 240 px wide screen
    * gives a 200 px panel. The header width is the selected title's width plus 20.
    */
   public final void show(final BaseScreen previous) {
      this.previous = previous;
      GameScreen.updatables.removeElement(NoticeScreen.getInstance());
      NoticeScreen.getInstance().unread = 0;
      final String title = this.getTab(this.selected).title;
      final int width = GameScreen.screenWidth - (ChatScreen.padX << 1);
      final int height = GameScreen.screenHeight - (ChatScreen.padY << 1);
      final int size = this.tabs.size();
      final int pad = 20;
      PanelRenderer.open(title, width, height, size, Drawer.textFont.stringWidth(this.getTab(this.selected).title)
              + pad);
      PanelRenderer.selectedIndex = this.selected;
      this.inputEnabled = this.getTab(this.selected).hasInput;
      PanelRenderer.popup = this.entryCommand;
      GameScreen.updatables.addElement(PanelRenderer.getInstance());
      super.onEnter();
   }

   /**
    * Places the input one line plus 7 px above the panel's bottom edge and 5 px inside its left
    * edge, capped at 40 characters. The inbox gets partner id -1, no send or cancel command and 20
    * px of extra view height.
    */
   public ChatScreen() {
      this.tabs = new Vector();
      (this.input = new InputField()).x = ChatScreen.padX + 5;
      this.input.y = GameScreen.screenHeight - BaseScreen.lineHeight - ChatScreen.padY - 7;
      this.input.width = GameScreen.screenWidth - (ChatScreen.padX << 1) - 10;
      this.input.height = BaseScreen.lineHeight + 2;
      this.input.focused = true;
      this.input.setMaxLength(40);

      (this.inbox = new ChatBox("Tin đến", -1, null, null, false)).viewHeight += 20;
      this.tabs.addElement(this.inbox);
      this.selected = 0;
      this.leftCommand = new MenuItem("Menu", new ShowMenuAction(this));
      this.restoreTab();
      this.entryCommand = new ViewportButton(this, "", new ChatNoOpAction(this));

   }

   /**
    * Switching to a tab clears its visible flag, which refreshTabs uses for highlighting, then
    * loads the tab's commands, draft and input flag into the shared field.
    */
   private void restoreTab() {
      this.getTab(this.selected).visible = false;
      this.centerCommand = this.getTab(this.selected).confirmButton;
      this.rightCommand = this.getTab(this.selected).cancelButton;
      this.input.setText(this.getTab(this.selected).inputText);
      this.inputEnabled = this.getTab(this.selected).hasInput;
      PanelRenderer.selectItem(this.getTab(this.selected).title, this.selected);
   }

   private void saveTab() {
      this.getTab(this.selected).inputText = this.input.getText();
   }

   /**
    * Lines are stored as "name: text". An unknown partner id opens a new tab with a Chat command;
    * either way the tab is flagged visible for highlighting.
    */
   public final void addIncomingMessage(final int n, final String s, final String text) {
      ChatBox chatBox;
      if ((chatBox = this.findTab(n)) == null) {
         chatBox = new ChatBox(s, n, new MenuItem("Chat",
                 new SendChatAction(this)), this.input.commandItem,
                 true);
         this.registerTab(chatBox);
      } else {
         chatBox.visible = true;
         this.refreshTabs();
      }
      chatBox.visible = true;
      chatBox.addText(new StringBuffer(String.valueOf(s)).append(": ").append(text).toString());
   }

   public final void addTab(final ChatBox chatBox) {
      chatBox.visible = true;
      this.registerTab(chatBox);
   }

   /**
    * Empty input sends nothing. Otherwise the text goes to the selected tab's partner id, the
    * field is cleared and the line is echoed locally with the player's name.
    */
   protected final void sendMessage() {
      if (this.input.getText().equals("")) {
         return;
      }
      final ChatBox tab = this.getTab(this.selected);
      final String text = this.input.getText();
      NetworkSender.getInstance().sendIdAndName(tab.partnerId, text);
      this.input.setText("");
      tab.addText(new StringBuffer(String.valueOf(GameMidlet.player.name))
              .append(": ").append(text).toString());
   }

   private ChatBox findTab(final int n) {
      for (int i = 0; i < this.tabs.size(); ++i) {
         if (((ChatBox) this.tabs.elementAt(i)).partnerId == n) {
            return (ChatBox) this.tabs.elementAt(i);
         }
      }
      return null;
   }

   public final ChatBox getTab(final int n) {
      return (ChatBox) this.tabs.elementAt(n);
   }

   public final void paint(final Graphics g) {
      this.previous.paint(g);
      super.paint(g);
   }

   /**
    * Key codes -3 and -4 step to the previous and next tab with wraparound, saving the draft
    * first. The key then reaches the input field, if enabled, and the base screen.
    */
   public final void handleKey(final int n) {
      if (n == -3) {
         this.saveTab();
         if (--this.selected < 0) {
            this.selected = this.tabs.size() - 1;
         }
         this.restoreTab();
         this.getTab(this.selected).updateScroll();
      }
      if (n == -4) {
         this.saveTab();
         if (++this.selected >= this.tabs.size()) {
            this.selected = 0;
         }
         this.restoreTab();
         this.getTab(this.selected).updateScroll();
      }
      if (this.inputEnabled) {
         this.input.handleKey(n);
      }
      super.handleKey(n);
   }

   /**
    * Up and down flags scroll the selected tab by one step before the base input handling runs.
    */
   public final void updateInput() {
      if (GameScreen.keyDownFlags[2]) {
         this.getTab(this.selected).scroll(-1);
      }
      if (GameScreen.keyDownFlags[8]) {
         this.getTab(this.selected).scroll(1);
      }
      super.updateInput();
   }

   /**
    * The screen underneath keeps running its logic while chat is open, just as paint draws it
    * first.
    */
   public final void updateLogic() {
      if (this.inputEnabled) {
         this.input.update();
      }
      this.previous.updateLogic();
   }

   public final void addToInbox(final String s) {
      this.inbox.addText(s);
   }

   /**
    * Clamps the selection when the last tab was removed, then resyncs the panel's count and
    * highlights and reloads the selected tab.
    */
   public final void removeTab(final ChatBox chatBox) {
      this.tabs.removeElement(chatBox);
      if (this.selected >= this.tabs.size()) {
         this.selected = this.tabs.size() - 1;
      }
      PanelRenderer.selectedIndex = this.selected;
      PanelRenderer.setCount(this.tabs.size());
      this.refreshTabs();
      this.restoreTab();
   }

   /**
    * Reuses the partner's existing tab, or opens one with a starting line, then makes it the
    * selected tab.
    */
   public final void openChat(final int n, final String s) {
      ChatBox chatBox;
      if ((chatBox = this.findTab(n)) == null) {
         chatBox = new ChatBox(s, n, new MenuItem("Chat",
                 new SendChatAction(this)), this.input.commandItem,
                 true);
         this.registerTab(chatBox);
         chatBox.addText(new StringBuffer("Bắt đầu chat với ").append(s)
                 .toString());
      }
      for (int i = 0; i < this.tabs.size(); ++i) {
         if (this.tabs.elementAt(i) == chatBox) {
            this.selected = i;
         }
      }
      this.restoreTab();
   }

   /**
    * Tab 1 is the oldest conversation, since tab 0 is the inbox. It is evicted once ten pixels per
    * tab no longer fit: width 200 with barWidth 60 leaves 140, so a fifteenth tab (150) evicts
    * one. The check is skipped until the panel has a width.
    */
   private void registerTab(final ChatBox chatBox) {
      this.tabs.addElement(chatBox);
      // drop the oldest conversation tab when the tab bar is full
      if ((PanelRenderer.width > 0) && (this.tabs.size() * 10 > PanelRenderer.width - PanelRenderer.barWidth)) {
         this.removeTab(this.getTab(1));
      }
      PanelRenderer.setCount(this.tabs.size());
      this.refreshTabs();
   }

   /**
    * Tabs with the visible flag get flash style 4, others style 0.
    */
   private void refreshTabs() {
      for (int i = 0; i < this.tabs.size(); ++i) {
         final ChatBox tab;
         if ((tab = this.getTab(i)).visible) {
            PanelRenderer.flashSlot(4, i);
         } else {
            PanelRenderer.flashSlot(0, i);
         }
      }
   }

   static {
      ChatScreen.padX = 20;
      ChatScreen.padY = 20;
   }
}
