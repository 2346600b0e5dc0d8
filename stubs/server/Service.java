// Plain stand-in for the game's server (not the game's own code): the messages of one server service
// (8 data and avatar, later 9 park, 10 farm, 3 game hall), chosen by the connection's current service (kind -1).
package server;

import java.io.DataInputStream;
import java.io.IOException;

public interface Service {
    /** Answers one client message; false if this service does not know the kind. */
    boolean handle(Session session, int kind, DataInputStream in) throws IOException;
}
