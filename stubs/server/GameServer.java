// Plain stand-in for the game's server (not the game's own code): it lets the game run on this machine.
// Start: java -cp target/classes server.GameServer [port]   (127.0.0.1, port 19128 unless given another).
// It keeps accounts and connections in memory, keeps each connection's current service (kind -1) and
// answers by service and kind: the kinds every service takes (AccountService), then the current one's.
// Console lines: "-7 text|url", "-8 text", "-9 text", "-10 text" (notice to every client), "stop", "start", "quit".
package server;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

public final class GameServer {
    public static final int DEFAULT_PORT = 19128;

    private int port;
    private ServerSocket listener;
    private final Vector<Session> sessions = new Vector<Session>();
    private final Hashtable<String, Account> accounts = new Hashtable<String, Account>();
    private final Hashtable<Integer, Service> services = new Hashtable<Integer, Service>();
    private final AccountService global = new AccountService(this);
    private final ShopService shop = new ShopService(this);
    private int nextId = 1;

    /** A server for this port; 0 takes a free one (see getPort after start). */
    public GameServer(int port) {
        this.port = port;
        addService(8, new DataService());
        addService(10, new FarmService(this));
        addService(3, new TableService(this));
        addService(9, new ParkService(this));
    }

    public void addService(int id, Service service) {
        services.put(Integer.valueOf(id), service);
    }

    public synchronized void start() throws IOException {
        if (listener != null) {
            return;
        }
        final ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", port));
        port = socket.getLocalPort();
        listener = socket;
        Thread thread = new Thread(new Runnable() {
            public void run() {
                accept(socket);
            }
        }, "server accept");
        thread.setDaemon(true);
        thread.start();
        System.out.println("server: listening on 127.0.0.1:" + port);
    }

    public int getPort() {
        return port;
    }

    /** Stops listening and drops every connection; the accounts stay for the next start. */
    public synchronized void stop() {
        if (listener != null) {
            try {
                listener.close();
            } catch (IOException e) {
            }
            listener = null;
        }
        Session[] all = sessions();
        for (int i = 0; i < all.length; i++) {
            all[i].close();
        }
        System.out.println("server: stopped");
    }

    private void accept(ServerSocket socket) {
        try {
            while (true) {
                Socket client = socket.accept();
                client.setTcpNoDelay(true);
                Session session = new Session(this, client);
                sessions.addElement(session);
                Thread thread = new Thread(session, "server session");
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException e) {
            // listener closed
        }
    }

    public Session[] sessions() {
        synchronized (sessions) {
            Session[] all = new Session[sessions.size()];
            sessions.copyInto(all);
            return all;
        }
    }

    void remove(Session session) {
        sessions.removeElement(session);
    }

    void dispatch(Session session, int kind, DataInputStream in) throws IOException {
        if (global.handle(session, kind, in) || shop.handle(session, kind, in)) {
            return;
        }
        Service service = services.get(Integer.valueOf(session.service));
        if (service == null || !service.handle(session, kind, in)) {
            System.out.println("server: no answer to kind " + kind + " in service " + session.service);
        }
    }

    public synchronized Account findAccount(String name) {
        return accounts.get(name.toLowerCase());
    }

    /** Creates an account; null if the name is empty or taken. */
    public synchronized Account addAccount(String name, String password) {
        name = name.toLowerCase();
        if (name.length() == 0 || accounts.containsKey(name)) {
            return null;
        }
        Account account = new Account(nextId++, name, password);
        accounts.put(name, account);
        System.out.println("server: account " + name + " created");
        return account;
    }

    /** Sends a server notice to every client: -7 (text, data = link), -8 (toast), -9 or -10 (message). */
    public void notice(int kind, String text, String data) throws IOException {
        Packet packet = new Packet(kind);
        packet.out.writeUTF(text);
        if (kind == -7) {
            packet.out.writeUTF(data == null ? "" : data);
        }
        Session[] all = sessions();
        for (int i = 0; i < all.length; i++) {
            all[i].send(packet);
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        GameServer server = new GameServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        while (true) {
            String line = console.readLine();
            if (line == null) {
                // no console: serve until the process is ended
                Thread.sleep(Long.MAX_VALUE);
                continue;
            }
            line = line.trim();
            int space = line.indexOf(' ');
            String command = space < 0 ? line : line.substring(0, space);
            String text = space < 0 ? "" : line.substring(space + 1);
            if (command.equals("stop")) {
                server.stop();
            } else if (command.equals("start")) {
                server.start();
            } else if (command.equals("quit")) {
                break;
            } else if (command.equals("-7")) {
                int bar = text.indexOf('|');
                server.notice(-7, bar < 0 ? text : text.substring(0, bar), bar < 0 ? "" : text.substring(bar + 1));
            } else if (command.equals("-8") || command.equals("-9") || command.equals("-10")) {
                server.notice(Integer.parseInt(command), text, null);
            }
        }
        server.stop();
    }
}
