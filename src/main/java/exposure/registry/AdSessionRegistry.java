/*
 * Keeps the one process-wide list of tracked ad sessions, which ViewRegistry, ExposureDataBuilder
 * and the report tasks read during each flush.
 */
package exposure.registry;

import exposure.session.TrackedSession;
import exposure.tracking.ExposureTracker;

import java.util.ArrayList;

/**
 * The ad sessions whose views are tracked. Adding a session starts the tracker, which reports the
 * view tree to the sessions from then on.
 */
public class AdSessionRegistry {
    private static final AdSessionRegistry instance = new AdSessionRegistry();
    private final ArrayList<TrackedSession> sessions = new ArrayList<>();

    public static AdSessionRegistry getInstance() {
        return instance;
    }

    public void addSession(TrackedSession session) {
        this.sessions.add(session);
        // start() is called on every add, not only the first.
        ExposureTracker.getInstance().start();
    }

    public Iterable<TrackedSession> getSessions() {
        // Returns the live list, so a later walk over it also sees sessions added after this call.
        return this.sessions;
    }
}
