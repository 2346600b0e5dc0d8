package unnamed;

import javax.microedition.io.Connection;

final class ConnectionTimeoutTask implements Runnable {
	private SocketConnectTask connection;

	ConnectionTimeoutTask(SocketConnectTask connection) {
		this.connection = connection;
	}

	// Closes the connection if it is still pending after 20 seconds.
	public final void run() {
		try {
			Thread.sleep(20000L);
		} catch (InterruptedException ignored) {
		}
		if (this.connection.owner.connecting) {
			try {
				((Connection) NetworkConnection.getConnection(this.connection.owner)).close();
			} catch (Exception ignored) {
			}
			System.out.println("TIMEOUT");
			NetworkConnection.timedOut = true;
			this.connection.owner.connecting = false;
			this.connection.owner.connected = false;
			PacketHandler handler = this.connection.owner.handler;
			handler.onDisconnect();
		}
	}
}
