/*
 * Runs on its own thread to open a socket to host and port, set up the owner's output and input
 * streams, start the sender and reader threads, and send an opening message of kind -27. A
 * ConnectionTimeoutTask thread is started first. userClosed is cleared so that a failure is
 * reported unless the user closes the connection in the meantime.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

final class SocketConnectTask implements Runnable {
    final NetworkConnection owner;
    private final String host;
    private final int port;

    SocketConnectTask(NetworkConnection owner, String host, int port) {
        this.owner = owner;
        this.host = host;
        this.port = port;
    }

    @Override
    public final void run() {
        NetworkConnection.userClosed = false;
        System.out.println(new StringBuffer("Connect: ").append(this.host).append(":").append(this.port).toString());
        new Thread(new ConnectionTimeoutTask(this)).start();
        owner.connecting = true;
        // Priority 1 is Thread.MIN_PRIORITY.
        Thread.currentThread().setPriority(1);
        owner.connected = true;
        try {
            NetworkConnection.setSocket(owner, (SocketConnection) Connector.open(new StringBuffer("socket://").append(this.host).append(":").append(this.port).toString()));
            // Both streams are set before the sender and reader threads are started.
            NetworkConnection.setOutput(owner, NetworkConnection.getSocket(owner).openDataOutputStream());
            owner.input = NetworkConnection.getSocket(owner).openDataInputStream();
            new Thread(NetworkConnection.getSender(owner)).start();
            owner.readerThread = new Thread(new MessageReader(owner));
            owner.readerThread.start();
            NetworkConnection.sendMessage(owner, new DataStreamBuffer((byte) -27));
            owner.connecting = false;
        } catch (Exception unused) {
            // The short wait comes before userClosed is checked; a failed attempt then cleans up
            // the owner and notifies its handler, if one is set.
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
            }
            if (!NetworkConnection.userClosed) {
                System.out.println(new StringBuffer("cannot connect to ").append(this.host).append(":").append(this.port).toString());
                if (owner.handler != null) {
                    owner.cleanup();
                    owner.handler.onDisconnect();
                }
            }
        }
    }
}
