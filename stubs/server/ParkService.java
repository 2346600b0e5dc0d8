// Plain stand-in for the game's server (not the game's own code): service 9, the park and public areas.
// Areas (zone 0..12, each with SLOTS places of `capacity` players) and their members: join (50), the slot list (60),
// the broadcasts to the others in the area (51 arrive, 53 leave, 54 move, 55 chat, 57 pose/emotion, 59 fight/kiss,
// -36 an item dropped), food (-38), player info (-22), friends (-21, -19, -18) and private messages (-6).
// Fullness falls a point every HUNGER_SECONDS after a meal; a player entering an area is sent its stats as they are now.
// A member leaves its area when it joins another, switches service or drops its connection (checked every 100 ms).
package server;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ParkService implements Service {
    static final int SLOTS = 10;
    /** Players one place of an area holds; 0 free places = "Khu vực đã đầy.". */
    public static int capacity = 20;
    /** Park food stalls as DataService's -37 list: {id, price in xu, fullness gained}. */
    private static final int[][] FOOD = {{1, 500, 20}, {2, 300, 10}};
    /** Fullness (stat 6) falls a point every this many seconds after a meal: from full to hungry in about nine minutes. */
    public static final int HUNGER_SECONDS = 6;
    private static ParkService instance;

    private final GameServer server;
    private final Hashtable<Session, Member> members = new Hashtable<Session, Member>();
    private final Hashtable<Integer, Account> known = new Hashtable<Integer, Account>();
    private final Hashtable<Account, Vector<Account>> friends = new Hashtable<Account, Vector<Account>>();

    private static final class Member {
        final Session session;
        int zone, slot, x, y, dir;

        Member(Session session) {
            this.session = session;
        }
    }

    public ParkService(GameServer server) {
        this.server = server;
        instance = this;
        Thread watch = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                    dropGone();
                }
            }
        }, "park members");
        watch.setDaemon(true);
        watch.start();
    }

    /** Sends p to every session in from's area (from included); to from alone if it is in none. */
    public static void toArea(Session from, Packet p) {
        instance.broadcast(from, p, true);
    }

    public synchronized boolean handle(Session session, int kind, DataInputStream in) throws IOException {
        Account me = session.account;
        if (me == null) {
            return false;
        }
        known.put(Integer.valueOf(me.id), me);
        Member member = members.get(session);
        switch (kind) {
        case 50:
            join(session, in.readByte(), in.readByte(), in.readShort(), in.readShort());
            return true;
        case 60: {
            int zone = in.readByte();
            Packet reply = new Packet(60);
            reply.out.writeByte(SLOTS);
            for (int i = 0; i < SLOTS; i++) {
                int free = capacity - count(zone, i);
                reply.out.writeByte(free < 0 ? 0 : free > 9 ? 9 : free);
            }
            session.send(reply);
            return true;
        }
        case 54: {
            if (member == null) {
                return true;
            }
            member.x = in.readShort();
            member.y = in.readShort();
            member.dir = in.readByte();
            Packet p = new Packet(54);
            p.out.writeInt(me.id);
            p.out.writeShort(member.x);
            p.out.writeShort(member.y);
            p.out.writeByte(member.dir);
            broadcast(session, p, false);
            return true;
        }
        case 55: {
            Packet p = new Packet(55);
            p.out.writeInt(me.id);
            p.out.writeUTF(in.readUTF());
            broadcast(session, p, true);
            return true;
        }
        case 57: {
            Packet p = new Packet(57);
            p.out.writeInt(me.id);
            p.out.writeByte(in.readByte());
            broadcast(session, p, false);
            return true;
        }
        case 59: {
            int target = in.readInt();
            short type = in.readShort();
            Packet p = new Packet(59);
            p.out.writeInt(me.id);
            p.out.writeInt(target);
            Member other = find(target);
            if (member == null || other == null || other.zone != member.zone || other.slot != member.slot) {
                p.out.writeShort(-1);
                p.out.writeUTF("Người này không còn ở đây.");
                session.send(p);
            } else {
                p.out.writeShort(type);
                broadcast(session, p, true);
            }
            return true;
        }
        case -36: {
            short item = in.readShort();
            short[] kept = new short[me.items.length];
            int n = 0;
            for (int i = 0; i < me.items.length; i++) {
                if (me.items[i] != item) {
                    kept[n++] = me.items[i];
                }
            }
            me.items = new short[n];
            System.arraycopy(kept, 0, me.items, 0, n);
            Packet p = new Packet(-36);
            p.out.writeInt(me.id);
            p.out.writeShort(item);
            broadcast(session, p, false);
            return true;
        }
        case -38: {
            short id = in.readShort();
            Packet reply = new Packet(-38);
            int[] food = null;
            for (int i = 0; i < FOOD.length; i++) {
                if (FOOD[i][0] == id) {
                    food = FOOD[i];
                }
            }
            if (food == null || me.xu < food[1]) {
                reply.out.writeShort(-1);
                session.send(reply);
                return true;
            }
            me.xu -= food[1];
            me.stats[6] = (byte) Math.min(100, fullness(me) + food[2]);
            me.fed = System.currentTimeMillis();
            reply.out.writeShort(id);
            reply.out.writeInt(me.xu);
            session.send(reply);
            session.send(info(me));
            return true;
        }
        case -22: {
            Account other = known.get(Integer.valueOf(in.readInt()));
            if (other == null) {
                Packet reply = new Packet(-22);
                reply.out.writeInt(-1);
                session.send(reply);
            } else {
                session.send(info(other));
            }
            return true;
        }
        case -21: {
            Session other = online(in.readInt());
            if (other != null) {
                Packet p = new Packet(-21);
                p.out.writeInt(me.id);
                p.out.writeUTF(me.name);
                other.send(p);
            }
            return true;
        }
        case -19: {
            Account asker = known.get(Integer.valueOf(in.readInt()));
            boolean accepted = in.readBoolean();
            if (asker == null) {
                return true;
            }
            if (accepted && !friendsOf(me).contains(asker)) {
                friendsOf(me).addElement(asker);
                friendsOf(asker).addElement(me);
            }
            Session other = online(asker.id);
            if (other != null) {
                Packet p = new Packet(-19);
                p.out.writeInt(me.id);
                p.out.writeUTF(me.name);
                p.out.writeBoolean(accepted);
                other.send(p);
            }
            return true;
        }
        case -18: {
            Vector<Account> list = friendsOf(me);
            Packet reply = new Packet(-18);
            reply.out.writeShort(list.size());
            for (int i = 0; i < list.size(); i++) {
                Account friend = list.elementAt(i);
                reply.out.writeInt(friend.id);
                reply.out.writeUTF(friend.name);
                reply.out.writeByte(friend.stats[0]);
                reply.out.writeByte(friend.items.length);
                for (int j = 0; j < friend.items.length; j++) {
                    reply.out.writeShort(friend.items[j]);
                }
                reply.out.writeByte(online(friend.id) != null ? 1 : 0);
            }
            session.send(reply);
            return true;
        }
        case -6: {
            Session other = online(in.readInt());
            String text = in.readUTF();
            if (other != null) {
                Packet p = new Packet(-6);
                p.out.writeInt(me.id);
                p.out.writeUTF(me.name);
                p.out.writeUTF(text);
                other.send(p);
            }
            return true;
        }
        default:
            return false;
        }
    }

    private void join(Session session, int zone, int slot, int x, int y) throws IOException {
        if (slot < 0 || slot >= SLOTS) {
            for (slot = 0; slot < SLOTS - 1 && count(zone, slot) >= capacity; slot++) {
            }
        }
        Member member = members.get(session);
        boolean same = member != null && member.zone == zone && member.slot == slot;
        Packet reply = new Packet(50);
        reply.out.writeByte(zone);
        if (!same && count(zone, slot) >= capacity) {
            reply.out.writeByte(-1);
            session.send(reply);
            return;
        }
        leave(session);
        member = new Member(session);
        member.zone = zone;
        member.slot = slot;
        member.x = x;
        member.y = y;
        reply.out.writeByte(slot);
        reply.out.writeShort(x);
        reply.out.writeShort(y);
        Vector<Member> others = area(zone, slot);
        reply.out.writeByte(others.size());
        for (int i = 0; i < others.size(); i++) {
            Member other = others.elementAt(i);
            describe(reply, other.session.account);
            reply.out.writeShort(other.x);
            reply.out.writeShort(other.y);
            reply.out.writeByte(other.session.account.icon);
        }
        session.send(reply);
        session.send(info(session.account));
        members.put(session, member);
        Packet arrive = new Packet(51);
        describe(arrive, session.account);
        arrive.out.writeShort(x);
        arrive.out.writeShort(y);
        broadcast(session, arrive, false);
    }

    private static void describe(Packet p, Account account) throws IOException {
        p.out.writeInt(account.id);
        p.out.writeUTF(account.name);
        p.out.writeByte(account.items.length);
        for (int i = 0; i < account.items.length; i++) {
            p.out.writeShort(account.items[i]);
        }
    }

    /** -22: id and the 7 stat bytes. */
    private static Packet info(Account account) throws IOException {
        Packet p = new Packet(-22);
        p.out.writeInt(account.id);
        p.out.write(account.stats, 0, 6);
        p.out.writeByte(fullness(account));
        return p;
    }

    /** The fullness left now: what the last meal left, less a point every HUNGER_SECONDS since. */
    static int fullness(Account account) {
        return (int) Math.max(0, account.stats[6] - (System.currentTimeMillis() - account.fed) / (HUNGER_SECONDS * 1000L));
    }

    private void leave(Session session) throws IOException {
        Member member = members.remove(session);
        if (member == null || session.account == null) {
            return;
        }
        Packet p = new Packet(53);
        p.out.writeInt(session.account.id);
        Vector<Member> others = area(member.zone, member.slot);
        for (int i = 0; i < others.size(); i++) {
            others.elementAt(i).session.send(p);
        }
    }

    private synchronized void dropGone() {
        Session[] live = server.sessions();
        for (Enumeration<Session> e = members.keys(); e.hasMoreElements();) {
            Session session = e.nextElement();
            boolean alive = false;
            for (int i = 0; i < live.length; i++) {
                alive |= live[i] == session;
            }
            if (!alive || session.service != 9) {
                try {
                    leave(session);
                } catch (IOException ex) {
                }
            }
        }
    }

    private synchronized void broadcast(Session from, Packet p, boolean self) {
        Member member = members.get(from);
        if (member == null) {
            if (self) {
                from.send(p);
            }
            return;
        }
        Vector<Member> all = area(member.zone, member.slot);
        for (int i = 0; i < all.size(); i++) {
            if (self || all.elementAt(i).session != from) {
                all.elementAt(i).session.send(p);
            }
        }
    }

    private Vector<Member> area(int zone, int slot) {
        Vector<Member> all = new Vector<Member>();
        for (Enumeration<Member> e = members.elements(); e.hasMoreElements();) {
            Member m = e.nextElement();
            if (m.zone == zone && m.slot == slot) {
                all.addElement(m);
            }
        }
        return all;
    }

    private int count(int zone, int slot) {
        return area(zone, slot).size();
    }

    private Member find(int id) {
        for (Enumeration<Member> e = members.elements(); e.hasMoreElements();) {
            Member m = e.nextElement();
            if (m.session.account != null && m.session.account.id == id) {
                return m;
            }
        }
        return null;
    }

    private Session online(int id) {
        Session[] all = server.sessions();
        for (int i = 0; i < all.length; i++) {
            if (all[i].account != null && all[i].account.id == id) {
                return all[i];
            }
        }
        return null;
    }

    private Vector<Account> friendsOf(Account account) {
        Vector<Account> list = friends.get(account);
        if (list == null) {
            list = new Vector<Account>();
            friends.put(account, list);
        }
        return list;
    }
}
