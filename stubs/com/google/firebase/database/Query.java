/*
 * Stand-in for the Firebase realtime database client, which can't be had here; written for this
 * project. An immutable query on one path of the JSON tree read by FirebaseDatabase: children in
 * key order, optionally only the last n. Listeners are served from a fresh read of the database
 * file, made when they are attached, and called on the Android main thread after the attaching
 * call has returned.
 */
package com.google.firebase.database;

import org.json.JSONException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {

    /**
     * Firebase key order. Keys written as 32-bit integers ("7", "-3", but not "07" or "+7") come
     * first, in numeric order. All other keys follow in plain String.compareTo order (UTF-16
     * units). With no priorities, this is also the default order, so the stand-in always uses it.
     */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer intA = asInt(a);
            Integer intB = asInt(b);
            if (intA != null && intB != null) {
                return intA.compareTo(intB);
            }
            if (intA != null) {
                return -1;
            }
            if (intB != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    /** Attached child listeners of all queries. Guarded by itself. */
    private static final List<Registration> registrations = new ArrayList<Registration>();

    final FirebaseDatabase database;
    /** "" for the root, otherwise the keys joined by '/'. */
    final String path;
    private final boolean orderByKey;
    /** 0 means no limit. */
    private final int limitToLast;

    Query(FirebaseDatabase database, String path, boolean orderByKey, int limitToLast) {
        this.database = database;
        this.path = path;
        this.orderByKey = orderByKey;
        this.limitToLast = limitToLast;
    }

    public Query orderByKey() {
        // A repeated orderBy is accepted here; Firebase throws when the query already has an
        // ordering.
        return new Query(database, path, true, limitToLast);
    }

    /** Keeps only the last limit children in key order. */
    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("limit must be positive: " + limit);
        }
        // A second limit replaces the first here; Firebase throws when a limit is already set.
        return new Query(database, path, orderByKey, limit);
    }

    /** Nothing to keep in sync: the file is read at each attach. */
    public void keepSynced(boolean keepSynced) {
    }

    /**
     * Reads the database now, then posts onChildAdded for each child of the result, in order. A
     * missing or empty node delivers nothing. The listener stays attached until removed, but
     * the file is not watched, so it gets no later events.
     */
    public ChildEventListener addChildEventListener(final ChildEventListener listener) {
        final Registration registration = new Registration(spec(), listener);
        synchronized (registrations) {
            registrations.add(registration);
        }
        loadThenPost(new Delivery() {
            @Override
            public void run() {
                if (error != null) {
                    if (unregister(registration)) {
                        listener.onCancelled(error);
                    }
                    return;
                }
                String previousKey = null;
                for (DataSnapshot child : result.getChildren()) {
                    // Checked before each event so that a removal drops the rest.
                    if (!isRegistered(registration)) {
                        return;
                    }
                    listener.onChildAdded(child, previousKey);
                    previousKey = child.getKey();
                }
            }
        });
        return listener;
    }

    /**
     * Reads the database now, then posts one onDataChange with the query's result. A missing
     * node gives a snapshot whose getValue() is null.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        loadThenPost(new Delivery() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onCancelled(error);
                } else {
                    listener.onDataChange(result);
                }
            }
        });
    }

    /** Detaches the listener from this query. Events not yet delivered to it are dropped. */
    public void removeEventListener(ChildEventListener listener) {
        String spec = spec();
        synchronized (registrations) {
            Iterator<Registration> it = registrations.iterator();
            while (it.hasNext()) {
                Registration r = it.next();
                if (r.listener == listener && r.spec.equals(spec)) {
                    it.remove();
                }
            }
        }
    }

    /** Reads the database now and posts the delivery with the result, or with the read error. */
    private void loadThenPost(Delivery delivery) {
        try {
            delivery.result = load();
        } catch (IOException | JSONException e) {
            delivery.error = readError(e);
        }
        FirebaseDatabase.postToMainThread(delivery);
    }

    /** A task for the main thread that receives a query's result or the error reading it. */
    private abstract static class Delivery implements Runnable {
        DataSnapshot result;
        DatabaseError error;
    }

    /** Reads the database file now and returns the snapshot of this query's result. */
    @SuppressWarnings("unchecked")
    DataSnapshot load() throws IOException, JSONException {
        Object node = DataSnapshot.descend(database.readTree(), path);
        if (limitToLast > 0 && node instanceof Map) {
            Map<String, Object> children = (Map<String, Object>) node; // already in KEY_ORDER
            Map<String, Object> kept = new TreeMap<String, Object>(KEY_ORDER);
            int skip = children.size() - limitToLast;
            for (Map.Entry<String, Object> child : children.entrySet()) {
                if (skip-- <= 0) {
                    kept.put(child.getKey(), child.getValue());
                }
            }
            node = kept;
        }
        String key = path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
        return new DataSnapshot(key, node);
    }

    /** Identifies the query: its path and parameters. */
    private String spec() {
        return path + "?orderByKey=" + orderByKey + "&limitToLast=" + limitToLast;
    }

    private static DatabaseError readError(Exception e) {
        return new DatabaseError("Could not read the database file: " + e.getMessage(), e);
    }

    private static boolean isRegistered(Registration registration) {
        synchronized (registrations) {
            return registrations.contains(registration);
        }
    }

    private static boolean unregister(Registration registration) {
        synchronized (registrations) {
            return registrations.remove(registration);
        }
    }

    /** The key's value when it is written as a 32-bit integer, else null. */
    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9][0-9]*)") || key.equals("-0")) {
            return null;
        }
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null; // beyond 32 bits
        }
    }

    /** One attach of a child listener; compared by identity. */
    private static final class Registration {
        final String spec;
        final ChildEventListener listener;

        Registration(String spec, ChildEventListener listener) {
            this.spec = spec;
            this.listener = listener;
        }
    }
}
