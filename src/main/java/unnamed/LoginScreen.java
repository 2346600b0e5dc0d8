/*
 * Shows two input fields in a panel over the farm map backdrop, sends keys to whichever field has
 * focus, and lets flags 2 and 8 switch focus. Saved credentials are read from the AVLOGIN store
 * when the screen is built. login connects if needed and sends the request, and onLoginSuccess
 * then writes or deletes the store according to remember. updateLogic must run each frame for the
 * fields' tap timers and caret.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/**
 * The login screen (GameScreen.loginScreen).
 * Account and password fields over the map, "Menu" (BuildMainMenuAction), the login command, and "Nhớ"/"Bỏ"
 * (ToggleSaveAction): remembered names are kept in the RMS store "AVLOGIN" after a successful login.
 */
public final class LoginScreen extends BaseScreen {
    public InputField usernameField = new InputField();
    public InputField passwordField = new InputField();
    public boolean remember;
    public MenuItem rememberItem;
    public MenuItem registerItem;
    long lastPrompt;
    private InputField focusField;

    public LoginScreen() {
        // Both fields are 120 wide and centred horizontally; the username field sits 50 pixels
        // above the password field.
        this.usernameField.x = this.passwordField.x = GameScreen.centerX - 60;
        this.usernameField.width = this.passwordField.width = 120;
        this.usernameField.height = this.passwordField.height = BaseScreen.lineHeight + 2;
        this.usernameField.y = GameScreen.centerY - 30;
        this.passwordField.y = GameScreen.centerY + 20;
        this.usernameField.setMaxLength(20);
        this.passwordField.setMaxLength(20);
        this.passwordField.setInputMode(2);
        this.focusField = this.usernameField;
        this.usernameField.focused = true;
        this.leftCommand = new MenuItem("Menu", new BuildMainMenuAction(this));
        this.centerCommand = new MenuItem("\u0110\u0103ng nh\u1eadp", new SubmitLoginAction(this));
        this.rememberItem = new MenuItem("Nh\u1edb", new ToggleSaveAction(this));
        this.rightCommand = this.rememberItem;
        // The record holds the username, then the password, as UTF strings. Only a complete read
        // sets remember and switches the command to "Bỏ". If the password read fails, the username
        // stays filled but remember stays false.
        byte[] data = Storage.load("AVLOGIN");
        if (data != null) {
            try {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
                this.usernameField.setText(in.readUTF());
                this.passwordField.setText(in.readUTF());
                this.remember = true;
                this.rememberItem.label = "B\u1ecf";
            } catch (Exception e) {
            }
        }
    }

    public void onEnter() {
        super.onEnter();
        GameScreen.farmMap.loadMap(10);
    }

    // The login command: connect, then the login request (kind -2).
    public void login() {
        GameScreen.showLoading("\u0110ang \u0111\u0103ng nh\u1eadp...");
        // Connects only when not already connected; the request is sent right after in both cases.
        if (!NetworkConnection.getInstance().connected) {
            GameScreen.connectServer();
        }
        NetworkSender.getInstance().sendRegistration(this.usernameField.getText(), this.passwordField.getText(), "1.3.5");
    }

    public void onLoginSuccess() {
        GameScreen.closeDialog();
        GameScreen.farmMap.loadMap(10); // the backdrop again, now with the logged-in player (CharacterCreator draws it)
        if (this.remember) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeUTF(this.usernameField.getText());
                out.writeUTF(this.passwordField.getText());
                Storage.save("AVLOGIN", bytes.toByteArray());
            } catch (Exception e) {
            }
        } else {
            // Without remember, any stored credentials are removed, so a cleared toggle forgets
            // them.
            Storage.delete("AVLOGIN");
        }
    }

    public void handleKey(int key) {
        // All keys go to the focused field only.
        this.focusField.handleKey(key);
    }

    public void updateLogic() {
        this.usernameField.update();
        this.passwordField.update();
    }

    public void updateInput() {
        // Either flag moves focus to the other field. The flags are cleared first, so
        // super.updateInput sees no press.
        if (GameScreen.keyPressedFlags[2] || GameScreen.keyPressedFlags[8]) {
            GameScreen.keyPressedFlags[2] = false;
            GameScreen.keyPressedFlags[8] = false;
            this.focusField.focused = false;
            this.focusField = this.focusField == this.usernameField ? this.passwordField : this.usernameField;
            this.focusField.focused = true;
        }
        super.updateInput();
    }

    public void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        GameScreen.farmMap.paint(g);
        // The map paint may leave a translation behind. It is undone and the clip is reset to the
        // full screen before the panel is drawn.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        PanelRenderer.drawFrame(g, GameScreen.centerX - 70, GameScreen.centerY - 55, 140, 110);
        // Each label sits one text line plus 2 pixels above its field.
        Drawer.textFont.drawString(g, "T\u00ean t\u00e0i kho\u1ea3n:", this.usernameField.x, this.usernameField.y - Drawer.textFont.getHeight() - 2, 0);
        Drawer.textFont.drawString(g, "M\u1eadt kh\u1ea9u:", this.passwordField.x, this.passwordField.y - Drawer.textFont.getHeight() - 2, 0);
        this.usernameField.paint(g);
        this.passwordField.paint(g);
        super.paint(g);
    }
}
