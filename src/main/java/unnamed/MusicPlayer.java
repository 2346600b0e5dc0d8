/*
 * Plays MIDI through static state shared by callers and one background thread. init builds a
 * players array with the intro in slot 0 and starts the polling loop in run, which starts
 * whichever player pendingIndex names. playResource, stopMusic and setVolume instead drive one
 * looping track held in currentPlayer. Every VolumeControl level is volume * 20, and a volume of 0
 * or less keeps playback from starting.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer implements Runnable {
	private static Thread thread;
	private static boolean running;
	private static int volume;
	private static Player[] players;
	private static Player currentPlayer;
	private static int pendingIndex = -1;
	private static MusicPlayer instance;
	public static String introResource = "/avatarintro2.mid";

	public static void init() {
		// Only the first call builds players and starts the thread; a failed createPlayer is
		// printed, players[0] stays null, and the thread still starts.
		if (instance == null) {
				try {
					players = new Player[2];
					players[0] = Manager.createPlayer(MusicPlayer.class.getResourceAsStream("/avatarintro2.mid"),
								"audio/midi");
					
					players[0].prefetch();
				} catch (IOException ex) {
					ex.printStackTrace();
				} catch (MediaException ex) {
					ex.printStackTrace();
				}
			instance = new MusicPlayer();
			running = true;

			MusicPlayer.thread = new Thread(instance);
			thread.start();

		}
	}

	public static void stopMusic() {
		if (currentPlayer != null) {
			if (currentPlayer.getState() == Player.STARTED) {
				try {
					currentPlayer.stop();
				} catch (MediaException ex) {
					ex.printStackTrace();
				}
			}
			currentPlayer.close();
		}
	}

	public static void playResource(String path) {
		// The previous track is stopped and closed before its reference is replaced.
		MusicPlayer.stopMusic();
		try {
			MusicPlayer.currentPlayer = Manager.createPlayer(MusicPlayer.class.getResourceAsStream(path),
					"audio/midi");
			currentPlayer.setLoopCount(-1);
			// With volume 0 or less the looping player is created but not started; a later
			// setVolume with n > 0 starts it.
			if (MusicPlayer.volume <= 0)
				return;
			MusicPlayer.currentPlayer.start();
			VolumeControl volumeControl = (VolumeControl) ((Controllable) currentPlayer)
					.getControl("VolumeControl");

			// Example: volume 3 gives level 60.
			volumeControl.setLevel(volume * 20);
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (MediaException ex) {
			ex.printStackTrace();
		}
	}

	public static void setVolume(int n) {
		// State 0 is Player.CLOSED, so a track closed by stopMusic is left alone; n is still
		// stored for the next playResource.
		if (currentPlayer != null && currentPlayer.getState() != 0) {
			try {
				if (n > 0) {
					currentPlayer.start();
					VolumeControl volumeControl = (VolumeControl) ((Controllable) currentPlayer)
							.getControl("VolumeControl");

					volumeControl.setLevel(n * 20);
				} else {
					currentPlayer.stop();
				}
			} catch (MediaException ex) {
				ex.printStackTrace();
			}
		}
		volume = n;
	}

	// Plays the queued sound, if any, and polls again every 50 ms.
	public final void run() {
		while (running) {
			if ((pendingIndex > -1) && (pendingIndex < players.length)) {
				try {
					if (volume > 0) {
						VolumeControl volumeControl = (VolumeControl) ((Controllable) players[pendingIndex])
								.getControl("VolumeControl");
						volumeControl.setLevel(volume * 20);
						players[pendingIndex].setMediaTime(0L);
						players[pendingIndex].start();
					}
					// Cleared even when muted, so a sound queued while silent is dropped rather
					// than played later; a MediaException leaves it set, and it is tried again on
					// the next poll.
					pendingIndex = -1;
				} catch (MediaException ignored) {
				}
			}
			try {
				Thread.sleep(50L);
			} catch (InterruptedException ignored) {
			}
		}
	}
}
