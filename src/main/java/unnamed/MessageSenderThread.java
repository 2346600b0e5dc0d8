/*
 * Background sender for outgoing messages: enqueue appends a message, and while the owner stays
 * connected, run sends queued messages oldest first whenever the owner is encrypted, checking
 * every 10 ms.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

final class MessageSenderThread implements Runnable {
	private final Vector queue;
	private NetworkConnection owner;

	public final void enqueue(DataStreamBuffer msg) {
		queue.addElement(msg);
	}

	public final void run() {
		try {
			// An IOException from a send ends the loop, and with it the thread.
			while (this.owner.connected) {
				if (this.owner.encrypted) {
					DataStreamBuffer msg;
					while (queue.size() > 0) {
						msg = (DataStreamBuffer) queue.elementAt(0);
						queue.removeElementAt(0);
						NetworkConnection.sendMessage(this.owner, msg);
					}
				}
				try {
					Thread.sleep(10L);
				} catch (InterruptedException e) {
					continue;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public MessageSenderThread(NetworkConnection owner) {
		this.owner = owner;
		this.queue = new Vector();
	}
}
