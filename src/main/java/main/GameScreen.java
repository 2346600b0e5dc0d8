package main;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Action;
import unnamed.BaseScreen;
import unnamed.Camera;
import unnamed.CommandBar;
import unnamed.FarmMap;
import unnamed.FloatingText;
import unnamed.ImageBank;
import unnamed.ItemMenu;
import unnamed.LoginScreen;
import unnamed.MathUtil;
import unnamed.MenuItem;
import unnamed.MessageDialog;
import unnamed.MessagePopup;
import unnamed.MusicPlayer;
import unnamed.NetworkConnection;
import unnamed.NetworkSender;
import unnamed.ParkScreen;
import unnamed.Point;
import unnamed.Renderable;
import unnamed.SpriteSheet;
import unnamed.ChatPanel;

/**
 * Màn hình game chính - lớp cốt lõi quản lý toàn bộ vòng đời game.
 * Kế thừa (extends) Canvas (View cơ sở của MIDlet) và implements (triển khai) Runnable (luồng).
 * 
 * Trách nhiệm chính:
 * - Tạo luồng game (thread) và xử lý vòng lặp chính (game loop)
 * - Xử lý nhập từ bàn phím và màn hình cảm ứng
 * - Điều phối cập nhật (update) và vẽ (paint) từ các scene khác
 * - Quản lý các hiệu ứng (có thể thấy) và hộp thoại popup
 */
public final class GameScreen extends Canvas implements Runnable {

    public static GameScreen instance;

    private static boolean running; // Trạng thái chạy của game loop
    /**
     * All three arrays share one index map: 2 up, 4 left, 5 fire/select, 6 right, 8 down, 10 '*',
     * 11 '#', 12 key -6/-21, 13 key -7/-22. The size 14 must match the clear loops.
     */
    public static boolean[] keyPressedFlags = new boolean[14]; // Trạng thái phím vừa bấm (frame này)
    public static boolean[] keyReleasedFlags = new boolean[14]; // Trạng thái phím vừa buông (frame này)
    public static boolean[] keyDownFlags = new boolean[14]; // Trạng thái phím đang giữ xuống
    public static boolean pointerDown; // Cảm biến (touch) đang bấm
    public static boolean pointerReleased; // Cảm biến vừa nhả
    public static int pointerX; // Tọa độ X cảm biến
    public static int pointerY; // Tọa độ Y cảm biến
    public static int frameCounter; // Đếm số khung hình
    public static int screenWidth; // Chiều rộng màn hình
    public static int screenHeight; // Chiều cao màn hình
    public static int centerX; // Trung tâm X
    public static int centerY; // Trung tâm Y
    private static boolean gameActionKeys; // Có dùng bảng phím GameAction không

    public static BaseScreen currentScene; // Scene (màn) hiện tại đang chạy

    public static MessagePopup dialogBox = new MessagePopup(); // Hộp thoại popup

    public static ItemMenu itemMenu = new ItemMenu();

    // Màn hình chính
    public static LoginScreen loginScreen;
    public static MessageDialog messageDialog;

    public static CommandBar activeDialog;
    public static Vector updatables = new Vector(); // Danh sách các đối tượng cần update()

    public static int sceneIndex;

    // Các lớp quản lý chính
    public static ParkScreen parkScreen;
    public static ImageBank imageBank;
    public static FarmMap farmMap;

    private int vibrateTimer; // Thời gian rung (nếu có)

    private long lastInputTime = 0L; // Thời điểm nhập cuối cùng (để check AFK)

    public static Vector overlays = new Vector(); // Danh sách hiệu ứng hoạt hóa FloatingText

    public static MenuItem closeButton;

    // Nạp ảnh "/signal.png" và tạo nút "Không" dùng chung cho các hộp thoại.
    static {
        try {
            Image.createImage("/signal.png");
        } catch (IOException e) {
        }
        // One shared instance is placed in every showConfirm button list.
        closeButton = new MenuItem("Kh\u00f4ng", new CloseDialogAction());
    }

    // Cấu hình màn hình full-screen, kiểm tra bảng phím GameAction
    // và tạo các lớp quản lý chính.
    public GameScreen() {
        instance = this;

        this.setFullScreenMode(true);
        System.gc();

        // Canvas.FIRE is 8, so this is true when the device reports key code -20 for FIRE. Keys
        // are then resolved through getGameAction first.
        gameActionKeys = this.getKeyCode(8) == -20;

        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        MathUtil.init();
        imageBank = new ImageBank();
        parkScreen = new ParkScreen();
        loginScreen = new LoginScreen();
        messageDialog = new MessageDialog();
        farmMap = new FarmMap();
        MusicPlayer.init();
    }

    public static void connectServer() {
        NetworkConnection.getInstance().connect(GameMidlet.host, GameMidlet.port);
        NetworkSender.getInstance().sendLogin();
    }

    // Khởi tạo luồng game (chạy game loop).
    // Bắt đầu một luồng mới chạy phương thức run().
    public final void startThread() {
        new Thread(this).start();
    }

    // Vòng lặp chính của game (chạy trên luồng riêng).
    // Mỗi lần lặp: cập nhật logic, xử lý nhập, vẽ hình.
    // Cố gắng duy trì ~20 FPS (50ms per frame).
    public final void run() {
        running = true;

        while (running) {
            try {
                // Counts down one per frame. At 0, vibrate(0) stops the vibration.
                if (this.vibrateTimer > 0) {
                    --this.vibrateTimer;
                    if (this.vibrateTimer == 0) {
                        Display.getDisplay(GameMidlet.instance).vibrate(0);
                    }
                }

                long frameStart = System.currentTimeMillis();

                ++frameCounter;
                // Runs about every 10000 frames (at least 500 s at 50 ms a frame). The MIDlet
                // exits if the login screen has had no key press for over 20 s. lastInputTime
                // starts at 0, so if no key was ever pressed the check always succeeds.
                if (frameCounter > 10000) {
                    if (System.currentTimeMillis() - this.lastInputTime > 20000L
                            && currentScene == loginScreen) {
                        GameMidlet.instance.notifyDestroyed();
                    }

                    frameCounter = 0;
                }

                if (currentScene != null) {
                    ChatPanel chat = ChatPanel.getInstance();
                    if (chat.visible) {
                        chat.chatBox.update();
                    }

                    // An exception stops the rest of this frame's list but not the frame itself.
                    try {
                        for (int i = 0; i < updatables.size(); ++i) {
                            Renderable obj = (Renderable) updatables.elementAt(i);
                            obj.onUpdate();
                        }
                    } catch (Exception e) {
                    }

                    // Scene logic always runs. Input goes to one target only, in priority order:
                    // dialog, then item menu, then scene.
                    currentScene.updateLogic();
                    if (activeDialog != null) {
                        activeDialog.updateInput();
                    } else if (itemMenu.active) {
                        itemMenu.animate();
                        itemMenu.update();
                    } else {
                        currentScene.updateInput();
                    }
                }

                int i;
                for (i = 0; i < overlays.size(); ++i) {
                    FloatingText ft = (FloatingText) overlays.elementAt(i);
                    ft.update();
                }

                this.repaint();
                // serviceRepaints waits for paint() to finish, so the measured frame time includes
                // drawing.
                this.serviceRepaints();
                long elapsed = System.currentTimeMillis() - frameStart;
                // Sleeps only what is left of 50 ms, e.g. 30 ms of work sleeps 20 ms. Slower
                // frames run back to back.
                if (elapsed < 50L) {
                    long sleepTime = 50L - elapsed;
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException ie) {
                    }
                }
            } catch (Exception e) {
                // Any error is printed and the loop continues for as long as running stays true.
                e.printStackTrace();
            }
        }
    }

    // Xử lý sự kiện nhấn phím (keyPressed).
    // Nếu dùng bảng phím GameAction (UP/LEFT/RIGHT/DOWN/FIRE) thì ánh xạ
    // sang phím lên/trái/phải/xuống/chọn.
    // Sau đó chuyển sự kiện sang scene/dialog hiện tại để xử lý.
    // Ghi lại thời điểm nhấn cho logic AFK.
    protected final void keyPressed(int key) {
        this.lastInputTime = System.currentTimeMillis();
        // In this mode, direction and fire keys return early: they set flags only and never reach
        // a handleKey. The codes -21/-22 are folded into -6/-7 so that later code sees one code
        // per soft key.
        if (gameActionKeys) {
            switch (this.getGameAction(key)) {
                case Canvas.UP:
                    keyPressedFlags[2] = true;
                    keyDownFlags[2] = true;
                    return;
                case Canvas.LEFT:
                    keyPressedFlags[4] = true;
                    keyDownFlags[4] = true;
                    return;
                case Canvas.RIGHT:
                    keyPressedFlags[6] = true;
                    keyDownFlags[6] = true;
                    return;
                case Canvas.DOWN:
                    keyPressedFlags[8] = true;
                    keyDownFlags[8] = true;
                    return;
                case Canvas.FIRE:
                    keyPressedFlags[5] = true;
                    keyDownFlags[5] = true;
                    return;
                default:
                    if (key == -21) {
                        key = -6;
                    } else if (key == -22) {
                        key = -7;
                    }
            }
        }

        // While the item menu is active and no dialog is open, the key is forwarded to nothing.
        if (activeDialog != null) {
            activeDialog.handleKey(key);
        } else if (!itemMenu.active) {
            if (ChatPanel.getInstance().visible) {
                ChatPanel chat = ChatPanel.getInstance();
                if (chat.visible) {
                    chat.chatBox.handleKey(key);
                }
                // Ẩn khung chat khi nội dung đã trống
                if (chat.chatBox.getText().equals("")) {
                    chat.visible = false;
                }
            } else {
                currentScene.handleKey(key);
            }
        }

        // Flags are set after the handlers run, so a handler still sees the previous flag state
        // for this key.
        switch (key) {
            case -39:
            case -2:
                keyPressedFlags[8] = true;
                keyDownFlags[8] = true;
                break;
            case -38:
            case -1:
                keyPressedFlags[2] = true;
                keyDownFlags[2] = true;
                break;
            case -22:
            case -7:
                keyPressedFlags[13] = true;
                keyDownFlags[13] = true;
                break;
            case -21:
            case -6:
                keyPressedFlags[12] = true;
                keyDownFlags[12] = true;
                break;
            case -5:
            case 10:
                keyPressedFlags[5] = true;
                keyDownFlags[5] = true;
                break;
            case -4:
                keyPressedFlags[6] = true;
                keyDownFlags[6] = true;
                break;
            case -3:
                keyPressedFlags[4] = true;
                keyDownFlags[4] = true;
                break;
            case 35:
                keyPressedFlags[11] = true;
                keyDownFlags[11] = true;
                break;
            case 42:
                keyPressedFlags[10] = true;
                keyDownFlags[10] = true;
        }
    }

    // Xử lý sự kiện buông phím (keyUp).
    // Tương tự keyPressed() nhưng ánh xạ buông key.
    // Cập nhật keyReleasedFlags và keyDownFlags.
    protected final void keyReleased(int key) {
        // This mirrors keyPressed with the same index map, but released keys reach no handler and
        // do not update lastInputTime.
        if (gameActionKeys) {
            switch (this.getGameAction(key)) {
                case Canvas.UP:
                    keyDownFlags[2] = false;
                    keyReleasedFlags[2] = true;
                    return;
                case Canvas.LEFT:
                    keyDownFlags[4] = false;
                    keyReleasedFlags[4] = true;
                    return;
                case Canvas.RIGHT:
                    keyDownFlags[6] = false;
                    keyReleasedFlags[6] = true;
                    return;
                case Canvas.DOWN:
                    keyDownFlags[8] = false;
                    keyReleasedFlags[8] = true;
                    return;
                case Canvas.FIRE:
                    keyDownFlags[5] = false;
                    keyReleasedFlags[5] = true;
                    return;
                default:
                    if (key == -21) {
                        key = -6;
                    } else if (key == -22) {
                        key = -7;
                    }
            }
        }

        switch (key) {
            case -39:
            case -2:
                keyDownFlags[8] = false;
                keyReleasedFlags[8] = true;
                break;
            case -38:
            case -1:
                keyDownFlags[2] = false;
                keyReleasedFlags[2] = true;
                break;
            case -22:
            case -7:
                keyDownFlags[13] = false;
                keyReleasedFlags[13] = true;
                break;
            case -21:
            case -6:
                keyDownFlags[12] = false;
                keyReleasedFlags[12] = true;
                break;
            case -5:
            case 10:
                keyDownFlags[5] = false;
                keyReleasedFlags[5] = true;
                break;
            case -4:
                keyDownFlags[6] = false;
                keyReleasedFlags[6] = true;
                break;
            case -3:
                keyDownFlags[4] = false;
                keyReleasedFlags[4] = true;
                break;
            case 35:
                keyDownFlags[11] = false;
                keyReleasedFlags[11] = true;
                break;
            case 42:
                keyDownFlags[10] = false;
                keyReleasedFlags[10] = true;
        }
    }

    protected final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    protected final void pointerPressed(int x, int y) {
        pointerDown = true;
        pointerX = x;
        pointerY = y;
    }

    protected final void pointerReleased(int x, int y) {
        pointerDown = false;
        pointerReleased = true;
        pointerX = x;
        pointerY = y;
    }

    // Xóa cờ phím vừa bấm (pressed flags).
    public static void clearPressedFlags() {
        // Only the one-frame pressed flags are reset; keyDownFlags keep the held state.
        pointerReleased = false;

        for (int i = 0; i < 14; ++i) {
            keyPressedFlags[i] = false;
        }

    }

    // Xóa cờ phím vừa buông (released flags).
    public static void clearReleasedFlags() {
        // keyDownFlags are left untouched here as well.
        pointerDown = false;

        for (int i = 0; i < 14; ++i) {
            keyReleasedFlags[i] = false;
        }

    }

    public static void addOverlay(int id, int x, int y, int ignored) {
        overlays.addElement(new FloatingText(x, y, id, -1, null, null));
    }

    public static void addOverlayCallback(int id, int x, int y, int ignored, SpriteSheet spriteSheet, Point point) {
        overlays.addElement(new FloatingText(x, y, id, -1, spriteSheet, point));
    }

    public static void addOverlaySimple(int id, int x, int y, int ignored) {
        overlays.addElement(new FloatingText(x, y, id, -1));
    }

    // Vẽ toàn bộ (render) khung hình lên màn hình.
    // Thứ tự vẽ:
    // 1. Scene hiện tại và khung chat (nếu đang hiện)
    // 2. Các đối tượng trong updatables
    // 3. Dialog popup (nếu có)
    // 4. Menu loading (nếu kích hoạt)
    // 5. Hiệu ứng overlay (FloatingText)
    protected final void paint(Graphics g) {
        if (currentScene != null) {
            currentScene.paint(g);
            ChatPanel chat = ChatPanel.getInstance();
            if (chat.visible) {
                chat.chatBox.paint(g);
            }

            // Restores the full-screen clip, which scene or chat drawing may have narrowed.
            g.setClip(0, 0, screenWidth, screenHeight);
        }

        try {
            for (int i = 0; i < updatables.size(); ++i) {
                Renderable obj = (Renderable) updatables.elementAt(i);
                obj.render(g);
            }
        } catch (Exception e) {
        }

        // Removes any translation left by earlier drawing so the dialog or menu draws in screen
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
        if (activeDialog != null) {
            activeDialog.paint(g);
        } else if (itemMenu.active) {
            itemMenu.paint(g);
        }

        // Overlays draw in world coordinates, e.g. with viewX 100 an overlay at x 150 lands at
        // screen x 50.
        g.translate(-Camera.viewX, -Camera.viewY);

        for (int i = 0; i < overlays.size(); ++i) {
            FloatingText item = (FloatingText) overlays.elementAt(i);
            item.paint(g);
        }

    }

    public static int absolute(int value) {
        // Integer.MIN_VALUE stays negative, because its negation overflows.
        return value > 0 ? value : -value;
    }

    // Tính khoảng phần tử hiển thị của danh sách cuộn:
    // x là chỉ số phần tử đầu, y là chỉ số giới hạn cuối.
    public static Point computeScrollPosition(int scrollOffset, int itemHeight, int itemCount, int itemsPerRow, int viewHeight) {
        // Example: offset 45, height 20, count 30, per row 3, view 100 gives x = 45/20*3 = 6 and y
        // = 6 + 5*3 + 3 = 24, so items 6..23. itemHeight must be non-zero.
        Point result = new Point(0, itemCount);
        if (scrollOffset > 0) {
            result.x = scrollOffset / itemHeight * itemsPerRow;
        }

        // If itemCount*itemHeight fits within viewHeight - itemHeight, y stays itemCount.
        if (result.y * itemHeight > viewHeight - itemHeight) {
            result.y = result.x + viewHeight / itemHeight * itemsPerRow + itemsPerRow;
            if (result.y > itemCount) {
                result.y = itemCount;
            }
        }

        return result;
    }

    // Đóng hộp thoại (dialog) hiện tại.
    public static void closeDialog() {
        dialogBox.busy = false;
        activeDialog = null;
    }

    public static void showMessage(String text) {
        // Every show* method closes first, so the single shared dialogBox only ever holds one
        // dialog.
        closeDialog();
        dialogBox.open(text, new MenuItem("OK", new DismissOkAction()), null);
        activeDialog = dialogBox;
    }

    public static void showDialogWithButtons(String text, Vector buttons) {
        closeDialog();
        dialogBox.open(text, new MenuItem("", new DismissAction()), buttons);
        activeDialog = dialogBox;
    }

    public static void showConfirm(String text, Action onYes) {
        Vector buttons = new Vector();
        buttons.addElement(new MenuItem("C\u00f3", onYes));
        buttons.addElement(closeButton);
        showDialogWithButtons(text, buttons);
    }

    public static void showOkWithAction(String text, Action onOk) {
        Vector buttons = new Vector();
        buttons.addElement(new MenuItem("OK", onOk));
        showDialogWithButtons(text, buttons);
    }

    public static void showLoading(String text) {
        closeDialog();
        // Must come after closeDialog(), which resets busy to false.
        dialogBox.busy = true;
        dialogBox.open(text, null, null);
        activeDialog = dialogBox;
    }

    public static void showCancelDialog(String text) {
        closeDialog();
        dialogBox.open(text, new MenuItem("Cancel", new CancelAction()), null);
        activeDialog = dialogBox;
    }

    public static void showMessageAlt(String text, boolean flag) {
        showMessage(text);
    }

    public static void showPleaseWait() {
        showLoading("Xin ch\u1edd...");
    }

    public static String formatQuantityWithUnit(int money, int quantity) {
        String result = "";
        // Example: (1500, 2) gives "1.500$ - 2" followed directly by the unit word, with no space.
        // (0, 0) gives "".
        if (money > 0) {
            result = new StringBuffer(String.valueOf(result)).append(formatMoney(money)).toString();
        }

        if (quantity > 0) {
            if (money > 0) {
                result = new StringBuffer(String.valueOf(result)).append(" - ").toString();
            }

            result = new StringBuffer(String.valueOf(result)).append(quantity).append("l\u01b0\u1ee3ng").toString();
        }

        return result;
    }

    public static String formatMoney(int value) {
        String result = "";
        // This is only an upper bound on iterations; the loop always ends at the break. Example:
        // 1234567 becomes ".567", then ".234.567", then "1.234.567", then "1.234.567$".
        int groups = value / 1000 + 1;

        for (int i = 0; i < groups; ++i) {
            if (value < 1000) {
                result = new StringBuffer(String.valueOf(value)).append(result).toString();
                break;
            }

            int remainder = value % 1000;
            // Each group below the top one is padded to three digits, e.g. 1005 gives "1.005$". 0
            // gives "0$".
            if (remainder == 0) {
                result = new StringBuffer(".000").append(result).toString();
            } else if (remainder < 10) {
                result = new StringBuffer(".00").append(remainder).append(result).toString();
            } else if (remainder < 100) {
                result = new StringBuffer(".0").append(remainder).append(result).toString();
            } else {
                result = new StringBuffer(".").append(remainder).append(result).toString();
            }

            value /= 1000;
        }

        // Append the currency suffix.
        return new StringBuffer(String.valueOf(result)).append("$").toString();
    }

    // Dịch x theo bước y; đảo chiều khi x vượt giới hạn.
    public static Point stepBounce(Point point, int limit) {
        // Reversal only happens for steps of exactly -1 or 1. Moving by -1 turns back once |x|
        // exceeds limit, e.g. limit 3 turns at x = -4. Moving by 1 turns back once x exceeds 5.
        point.x += point.y;
        if (point.y == -1 && Math.abs(point.x) > limit) {
            point.y = -point.y;
        }

        if (point.y == 1 && point.x > 5) {
            point.y = -point.y;
        }

        return point;
    }
}
