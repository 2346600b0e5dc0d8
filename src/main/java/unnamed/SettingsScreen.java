/*
 * Settings panel with two show/hide toggles and a volume row, kept as one storage record.
 * updateInput edits values and volume, updateLogic slides the panel into place while the park
 * scene keeps updating, and paint draws the park first and then the panel. saveSettings and
 * loadSettings write and read the same four bytes, and both pass volume / 10 to MusicPlayer.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.GameScreen;

public final class SettingsScreen extends BaseScreen {
	private static SettingsScreen instance;
	private int frame = 0;
	private int selected = 0;
	private int rowCount = 3;
	private String[][] labels;
	/**
	 * values[i] indexes labels[i]: 0 picks its first label and 1 its second.
	 */
	public int[] values;
	/**
	 * Ranges 0 to 100 in steps of 10; MusicPlayer receives a tenth of it, so 30 becomes 3.
	 */
	private int volume = 0;

	public static SettingsScreen getInstance() {
		if (instance == null) {
			instance = new SettingsScreen();
		}
		return instance;
	}

	public final void onEnter() {
		// Starting offsetX at the screen height places the panel below the view, and updateLogic
		// brings it back to zero.
		this.offsetX = GameScreen.screenHeight;
		super.onEnter();
	}

	public SettingsScreen() {
		this.labels = new String[this.rowCount][];
		this.labels[0] = new String[] { "hiện", "ẩn", "Tên" };
		this.labels[1] = new String[] { "hiện", "ẩn", "Chỉ đường" };
		this.labels[2] = new String[] { "", "", "âm thanh" };

		this.values = new int[this.rowCount];
		this.centerCommand = new MenuItem("Xong", new SettingsDoneCommand(this));
	}

	public final void saveSettings() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			// Record layout: one byte per row in row order, then the volume byte; loadSettings
			// reads them back in the same order.
			for (int i = 0; i < this.rowCount; i++) {
				out.writeByte(this.values[i]);
			}
			out.writeByte(this.volume);
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			Storage.save("ShowName", bytes.toByteArray());
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		MusicPlayer.setVolume(this.volume / 10);
	}

	public final void loadSettings() {
		byte[] data = Storage.load("ShowName");
		// With no stored record the defaults stay untouched.
		if (data == null) {
			return;
		}
		ByteArrayInputStream bytes = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(bytes);
		try {
			// A shorter record throws EOFException, which is printed; rows read before it keep
			// their new values.
			for (int i = 0; i < this.rowCount; i++) {
				this.values[i] = in.readByte();
			}
			this.volume = in.readByte();
			bytes.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		MusicPlayer.setVolume(this.volume / 10);
	}

	public final void updateInput() {
		// Each flag is cleared as it is handled, so one press acts once, and only the first set
		// flag in this chain is handled per call.
		if (GameScreen.keyPressedFlags[2]) {
			GameScreen.keyPressedFlags[2] = false;
			this.selected -= 1;
			if (this.selected < 0)
				this.selected = (this.rowCount - 1);
		} else if (GameScreen.keyPressedFlags[8]) {
			GameScreen.keyPressedFlags[8] = false;
			this.selected += 1;
			if (this.selected >= this.rowCount)
				this.selected = 0;
		} else if (GameScreen.keyPressedFlags[4]) {
			GameScreen.keyPressedFlags[4] = false;
			// Row 2 is the volume; the other rows toggle between shown and hidden.
			if (this.selected == 2) {
				// Volume wraps: 0 minus 10 becomes 100, and 100 plus 10 in the branch below
				// becomes 0.
				this.volume -= 10;
				if (this.volume < 0)
					this.volume = 100;
			} else if (this.values[this.selected] == 0) {
				this.values[this.selected] = 1;
			} else
				this.values[this.selected] = 0;
		} else if (GameScreen.keyPressedFlags[6]) {
			GameScreen.keyPressedFlags[6] = false;
			if (this.selected == 2) {
				this.volume += 10;
				if (this.volume > 100)
					this.volume = 0;
			} else if (this.values[this.selected] == 0) {
				this.values[this.selected] = 1;
			} else {
				this.values[this.selected] = 0;
			}
		}
		super.updateInput();
	}

	public final void updateLogic() {
		GameScreen.parkScreen.updateLogic();
		if (this.offsetX != 0) {
			// Halves the offset each tick, e.g. 160, 80, 40, ... 1, then 0 because -1 >> 1 is -1.
			this.offsetX += (-this.offsetX >> 1);
			if (this.offsetX < 0)
				this.offsetX = 0;
		}
	}

	public final void paint(Graphics g) {
		GameScreen.parkScreen.paintScene(g);
		// Drops any translation left by the park scene so offsetX is applied from the origin.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.translate(0, this.offsetX);
		PanelRenderer.drawListPanel(g, "Cài đặt", 0, 1, 131, 144,
				60);
		g.translate(GameScreen.centerX - 65, GameScreen.centerY - 72);
		g.translate(0, 25);
		if (this.frame >= 4) {
			this.frame = 0;
		}
		for (int i = 0; i < this.rowCount; i++) {
			Drawer.textFont.drawString(g, this.labels[i][2], 10, 10 + i * 15, 0);

			Drawer.textFont.drawString(g, this.labels[i][this.values[i]], 92,
					10 + i * 15, 2);

			int arrowFrame = 0;
			int offset = 0;

			if (i == this.selected) {
				arrowFrame = 1;
				// frame cycles 0 to 3, so frame / 2 pushes the selected row's arrows one pixel
				// outward for two frames out of four.
				offset = this.frame / 2;
			}

			PanelRenderer.arrowSprite.paintFrameAt(arrowFrame, 75 - offset, 15 + i * 15, 0,
					g);

			PanelRenderer.arrowSprite.paintFrameAt(arrowFrame, 105 + offset, 15 + i * 15, 3,
					g);
		}

		// The volume number lands in row 2's value column, since 10 + 2 * 15 is 40.
		Drawer.textFont.drawString(g, this.volume + "", 92, 40, 2);

		this.frame += 1;

		super.paint(g);
	}
}
