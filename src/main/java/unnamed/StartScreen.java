package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

/** The screen shown while the game starts; it ends by entering the login screen. */
public final class StartScreen extends BaseScreen {
    private int frames;

    public void updateLogic() {
        // The login screen is entered on the 21st update.
        if (++this.frames > 20) {
            GameScreen.loginScreen.onEnter();
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
        Drawer.commandFont.drawString(g, "\u0110ang t\u1ea3i...", GameScreen.centerX, GameScreen.centerY, 2);
    }
}
