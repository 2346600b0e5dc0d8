/*
 * Runs the top-up screen drawn over the farm map. Page 0 shows either the option list given to
 * setEntries or the two transfer modes, and key flags 4 and 6 flip to page 1, which shows the
 * player's name and balances. Key flags 8 and 2 move the highlight with wraparound. updateLogic
 * eases the list toward its scroll target and slides over-long labels back and forth. confirm acts
 * on the highlighted option: a link is opened after a confirmation, and any other option is sent
 * as an SMS.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/**
 * DepositScreen — The "Nạp tiền" screen. Lists top-up options that are sent
 * by SMS or opened as a link, the transfer directions between accounts, and
 * a page with the player's account info.
 */
public final class DepositScreen extends BaseScreen {

    private static DepositScreen instance;
    private Vector entries;
    /**
     * Highlighted row: an index into entries on tab 0 and into modeNames otherwise; updateInput
     * keeps it in 0..optionCount-1 by wrapping.
     */
    public int selected;
    /**
     * scrollY eases toward scrollTarget in smoothValue, and scrollVelocity carries the sub-pixel
     * remainder, in sixteenths, from one frame to the next.
     */
    private int scrollTarget;
    private int scrollY;
    private int scrollVelocity;
    private int scrollDelta;
    /**
     * Largest scroll: 20 px per row minus the 90 px visible clip, never below 0.
     */
    private int maxScroll;
    private int textOffset;
    private static String[] tabNames;
    private static String[] modeNames;
    /**
     * 0 shows the top-up entries and 1 the two transfer modes; page 1 replaces either with account
     * info.
     */
    public int tab;

    /**
     * Number of selectable rows: setEntries sets it to the entry count, and enter sets it to 2
     * when it picks the transfer tab.
     */
    private int optionCount;
    private int page;
    BaseScreen parent;
    /** Animation offset for scrolling long option text. */
    private int marqueeOffset;
    /** Direction of the scroll animation (-1 or 1). */
    private int marqueeDirection;

    static {
        tabNames = new String[]{"Nạp tiền", "Chuyển tiền", "Bản thân"};
        modeNames = new String[]{"TK nông trại Ă TK chính", "TK chính Ă TK nông trại"};
    }

    public static DepositScreen getInstance() {
        if (instance == null) {
            instance = new DepositScreen();
        }
        return instance;
    }

    public final void enter(BaseScreen prevScreen) {
        // Map 14 opens straight onto the transfer tab with its two modes; elsewhere the top-up tab
        // keeps the optionCount set by setEntries.
        if (FarmMap.mapIndex == 14) {
            this.tab = 1;
            optionCount = 2;
        } else {
            this.tab = 0;
        }

        page = 0;
        this.parent = prevScreen;
        super.onEnter();
    }

    public DepositScreen() {
        this.optionCount = 0;
        this.page = 0;
        this.marqueeOffset = 0;
        this.marqueeDirection = -1;
        // One action object serves both the left and centre soft keys, so both trigger the same
        // handling.
        final DepositAction cmdAction = new DepositAction(this);
        leftCommand = new MenuItem("Nạp tiền", cmdAction);
        centerCommand = new MenuItem("", cmdAction);
        rightCommand = new MenuItem("Đóng", new CloseDepositCommand(this));
    }

    /**
     * Reuses the shared message dialog as an amount prompt with TransferAmountCommand as its
     * handler, and assigning it to activeDialog makes it the current dialog.
     */
    protected final void inputAmount() {
        main.GameScreen.messageDialog.setMessage("Số lượng:", new TransferAmountCommand(this), 1);
        main.GameScreen.activeDialog = main.GameScreen.messageDialog;
    }

    protected final void confirm() {
        final DepositOption ch = (DepositOption) this.entries.elementAt(this.selected);

        // Options whose content holds a link are not texted: @username in the link becomes the
        // player name, and the user must confirm before UrlOpenCommand gets the link.
        if (ch.content.indexOf("http://") != -1) {
            String url = Drawer.replace(ch.content, "@username", GameMidlet.player.name);
            main.GameScreen.showConfirm("Bạn có muốn thoát game để vào mục này không?", new UrlOpenCommand(this, url));
            return;
        }
        main.GameScreen.showCancelDialog("Đang gửi tin nạp tiền..");
        GameMidlet.sendSms(new StringBuffer(String.valueOf(ch.content)).append(GameMidlet.player.name).toString(),
                new StringBuffer("sms://").append(ch.target).toString(),
                new TopUpSuccessCommand(this, ch), new TopUpFailedCommand(this));
    }

    public final void smoothValue() {
        if (this.scrollY != this.scrollTarget) {
            // Covers about a quarter of the remaining gap per frame: going from 0 toward 40,
            // scrollY becomes 10 and then 17, with 8 sixteenths carried over.
            this.scrollDelta = this.scrollTarget - this.scrollY << 2;
            this.scrollVelocity += this.scrollDelta;
            this.scrollY += this.scrollVelocity >> 4;
            this.scrollVelocity &= 0xf;
        }
    }

    public final void paint(final Graphics graphics) {
        graphics.setClip(0, 0, main.GameScreen.screenWidth, main.GameScreen.screenHeight);
        main.GameScreen.farmMap.paint(graphics);
        main.GameScreen.farmMap.paintSprites(graphics);
        main.GameScreen.farmMap.paintTransition(graphics);
        int tabIndex = (this.page == 0) ? this.tab : 2;
        PanelRenderer.drawListPanel(graphics, DepositScreen.tabNames[tabIndex],
                this.page, 2, 140, 120, 70);
        // Moves the content below the panel title and then up by scrollY; the clip is set before
        // the scroll translate, so it stays fixed on screen.
        graphics.translate(this.textOffset, 0);
        graphics.translate(0, BaseScreen.lineHeight + 13);
        graphics.setClip(main.GameScreen.centerX - 65, main.GameScreen.centerY - 69, 130, 90);
        graphics.translate(0, -this.scrollY);
        if (page == 1) {
            Drawer.infoFont.drawString(graphics, new StringBuffer("Tên: ").append(GameMidlet.player.name).toString(), main.GameScreen.centerX - 60,
                    main.GameScreen.centerY - 65, 0);
            Drawer.infoFont.drawString(graphics, new StringBuffer("TK Chính: ").append(GameMidlet.player.moneyText).toString(), main.GameScreen.centerX - 60,
                    main.GameScreen.centerY - 50, 0);
            Drawer.infoFont.drawString(graphics, new StringBuffer(String.valueOf(GameMidlet.player.getGold())).append("lượng").toString(),
                    main.GameScreen.centerX - 12, main.GameScreen.centerY - 35, 0);
            if (GameMidlet.player.getFarmMoney() != -1) {
                Drawer.infoFont.drawString(graphics, new StringBuffer("TK Nông trại: ").append(main.GameScreen.formatMoney(GameMidlet.player.getFarmMoney())).toString(),
                        main.GameScreen.centerX - 60, main.GameScreen.centerY - 20, 0);
            }
        } else if (tab == 0) {
            paintEntries(graphics);
        } else {
            paintTransferModes(graphics);
        }

        super.paint(graphics);
    }

    private void paintTransferModes(final Graphics graphics) {
        for (int i = 0; i < 2; ++i) {
            if (i == this.selected) {
                PanelRenderer.fillBackground(graphics, main.GameScreen.centerX - 65, i * 20 + main.GameScreen.centerY - 71, 132, 20);
            }
            Drawer.textFont.drawString(graphics, DepositScreen.modeNames[i], main.GameScreen.centerX - 60 + ((this.selected == i) ? this.marqueeOffset : 0),
                    i * 20 + main.GameScreen.centerY - 68, 0);
        }
    }

    private void paintEntries(final Graphics graphics) {
        // Coin icons are drawn in a first pass, before the label pass narrows the clip.
        for (int i = 0; i < this.entries.size(); ++i) {
            graphics.drawImage(FarmScreen.coinImage, main.GameScreen.centerX - 60,
                    i * 20 + main.GameScreen.centerY - 68, 0);
        }
        for (int i = 0; i < this.entries.size(); ++i) {
            final DepositOption ch = (DepositOption) this.entries.elementAt(i);
            // The clip starts 20 px right of the list edge so sliding labels never cover the
            // icons; adding scrollY cancels the earlier -scrollY translate.
            graphics.setClip(main.GameScreen.centerX - 65 + 20, this.scrollY + main.GameScreen.centerY - 69, 108, 90);
            if (i == this.selected) {
                PanelRenderer.fillBackground(graphics, main.GameScreen.centerX - 65, i * 20 + main.GameScreen.centerY - 71, 132, 20);
                Drawer.textFont.drawString(graphics, ch.label, main.GameScreen.centerX - 40 + this.marqueeOffset,
                        i * 20 + main.GameScreen.centerY - 68, 0);
            } else {
                Drawer.textFont.drawString(graphics, ch.label, main.GameScreen.centerX - 40,
                        i * 20 + main.GameScreen.centerY - 68, 0);
            }
        }
    }

    public final void updateInput() {
        super.updateInput();
        boolean updated = false;
        if (main.GameScreen.keyPressedFlags[8]) {
            main.GameScreen.keyPressedFlags[8] = false;
            ++this.selected;
            if (this.selected == this.optionCount) {
                this.selected = 0;
            }
            updated = true;
        } else if (main.GameScreen.keyPressedFlags[2]) {
            main.GameScreen.keyPressedFlags[2] = false;
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.optionCount - 1;
            }
            updated = true;
        } else if (main.GameScreen.keyPressedFlags[4] || main.GameScreen.keyPressedFlags[6]) {
            if (this.page == 0) {
                this.page = 1;
            } else {
                this.page = 0;
            }
            main.GameScreen.keyPressedFlags[4] = false;
            main.GameScreen.keyPressedFlags[6] = false;
        }
        if (updated) {
            // Keeps the selected row about two rows below the top: selected 5 gives 60, but with 6
            // entries maxScroll is 30, so the target becomes 30.
            this.scrollTarget = 20 * this.selected - 40;
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            // At row 0, or when selected is past the last entry index, scrollY jumps straight to
            // the target instead of easing.
            if (this.selected > this.entries.size() - 1 || this.selected == 0) {
                this.scrollY = this.scrollTarget;
            }
        }
    }

    public final void updateLogic() {
        if (this.textOffset != 0) {
            // Halves toward zero: 8 → 4 → 2 → 1 → 0, since 1 + (-1 >> 1) is 0; from below it goes
            // -8 → -4 → -2 → -1.
            this.textOffset += -this.textOffset >> 1;
        }

        // At -1 the step is 1 >> 1 = 0, so without this snap the offset would stay at -1.
        if (this.textOffset == -1) {
            this.textOffset = 0;
        }
        this.smoothValue();
        int width = 0;
        if (this.tab == 0) {
            // On tab 0 the entries must already be set, because the selected label is measured
            // here every frame.
            width = Drawer.textFont.stringWidth(((DepositOption) this.entries.elementAt(this.selected)).label);
        } else {
            width = Drawer.textFont.stringWidth(DepositScreen.modeNames[this.selected]);
        }
        // Labels wider than 128 px bounce: for a width of 150 the offset walks down to -32, turns,
        // climbs to 1 and turns back.
        if (width > 128) {
            this.marqueeOffset += this.marqueeDirection;
            if (this.marqueeOffset <= -(width - 118)) {
                this.marqueeDirection = 1;
            }
            if (this.marqueeOffset > 0) {
                this.marqueeDirection = -1;
            }
        } else {
            this.marqueeOffset = 0;
        }
    }

    public final void setEntries(final Vector entries) {
        this.entries = entries;
        this.selected = 0;
        this.scrollTarget = 0;
        this.scrollY = 0;
        // For 7 entries maxScroll is 140 - 90 = 50; four or fewer entries give a negative value,
        // which is clamped to 0.
        this.maxScroll = 20 * entries.size() - 90;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        this.marqueeOffset = 0;
        this.optionCount = entries.size();
    }
}
