/*
 * Watchdog for a connection attempt: after the wait, an owner still marked connecting has its
 * connection closed, the global timedOut flag set, both state flags cleared and its handler told
 * of the disconnect.
 */
package unnamed;

final class ConnectionTimeoutTask implements Runnable {
	private SocketConnectTask task;

	ConnectionTimeoutTask(SocketConnectTask task) {
		this.task = task;
	}

	// Closes the connection if it is still pending after 20 seconds.
	public final void run() {
		try {
			// An interrupt only ends the wait early; the check below still runs.
			Thread.sleep(20000L);
		} catch (InterruptedException ignored) {
		}
		if (this.task.owner.connecting) {
			try {
				NetworkConnection.getConnection(this.task.owner).close();
			} catch (Exception ignored) {
			}
			System.out.println("TIMEOUT");
			NetworkConnection.timedOut = true;
			this.task.owner.connecting = false;
			this.task.owner.connected = false;
			this.task.owner.handler.onDisconnect();
		}
	}
}
