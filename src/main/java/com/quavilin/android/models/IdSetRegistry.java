/*
 * Keeps one process-wide pair of in-memory id sets, reached through getInstance(): one for seen
 * ids and one for hidden ids. Marking adds an id, and each query checks membership.
 */
package com.quavilin.android.models;

import java.util.HashSet;

public class IdSetRegistry {
    private static final String TAG = IdSetRegistry.class.getName();
    private static IdSetRegistry instance = null;
    private static final Object LOCK = new Object();

    private boolean loaded = false;
    private boolean dirty = false;

    private HashSet<Long> seenIds = new HashSet<Long>();
    private HashSet<Long> hiddenIds = new HashSet<Long>();

    private IdSetRegistry() {}

    /**
     * Creates the instance on the first call; the LOCK block makes concurrent first callers share
     * one instance.
     */
    public static IdSetRegistry getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new IdSetRegistry();
            }
        }

        return instance;
    }

    public void markSeen(long id) {
        // Adding an id that is already present leaves the set unchanged, so marking the same id
        // twice is harmless.
        seenIds.add(id);
    }

    public boolean isSeen(long id) {
        return seenIds.contains(id);
    }

    public void markHidden(long id) {
        hiddenIds.add(id);
    }

    public boolean isHidden(long id) {
        return hiddenIds.contains(id);
    }
}
