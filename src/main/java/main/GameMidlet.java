package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.Action;
import unnamed.Character;
import unnamed.NetworkConnection;
import unnamed.PacketHandler;
import unnamed.StartScreen;
import unnamed.StatBlock;
import unnamed.Storage;

/**
 * MIDlet chính của game.
 * 
 * Khi MIDlet khởi động: tạo GameScreen, khởi tạo các thành phần chính,
 * nạp địa chỉ server đã lưu (nếu có) và đặt scene ban đầu.
 */
public class GameMidlet extends MIDlet {

    public static String host = "203.0.113.93"; // Địa chỉ server mặc định
    public static int port = 19128; // Cổng server mặc định
    public static int serviceId = 8;
    public static GameMidlet instance;

    private static GameScreen gameScreen;
    public static Character player = new Character();
    public static StatBlock playerStats = new StatBlock();

    public GameMidlet() {
        instance = this;
        gameScreen = new GameScreen();
        // The loop starts before currentScene is set at the end of this constructor; run() and
        // paint() skip the scene while it is null.
        gameScreen.startThread();
        String savedAddress;
        byte[] data = Storage.load("AVIP");
        if (data == null) {
            savedAddress = null;
        } else {
            savedAddress = new String(data);
        }

        // Địa chỉ đã lưu có dạng host:port
        if (savedAddress != null) {
            // The stored form is host:port, e.g. "h:5000" gives host "h" and port 5000. With no
            // colon, substring(0, -1) throws and both defaults stay. A bad port after a valid host
            // still changes host, because host is assigned before parseInt.
            try {
                int separator = savedAddress.indexOf(":");
                String savedHost = savedAddress.substring(0, separator);
                String savedPort = savedAddress.substring(separator + 1);
                host = savedHost;
                port = Integer.parseInt(savedPort);
            } catch (Exception e) {
            }
        }

        NetworkConnection.getInstance().setHandler(PacketHandler.getInstance());
        GameScreen.currentScene = new StartScreen();
    }

    // Kết thúc MIDlet: thông báo đã hủy (tự tắt game)
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        instance.notifyDestroyed();
    }

    // Tạm dừng MIDlet
    protected void pauseApp() {
    }

    // Khởi chạy MIDlet: đặt GameScreen làm màn hình chính
    protected void startApp() {
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    // Gửi tin nhắn SMS trên một luồng riêng.
    // Nội dung tin nhắn, địa chỉ nhận, callback khi thành công,
    // và callback khi thất bại.
    public static void sendSms(String message, String address, Action onSent, Action onFailed) {
        // Sending runs on its own thread, and both callbacks run on that thread, not on the game
        // loop thread.
        new Thread(new SmsSender(message, address, onSent, onFailed)).start();
    }
}
