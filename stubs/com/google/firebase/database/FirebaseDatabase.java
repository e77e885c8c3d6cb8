package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Realtime Database: an in-memory JSON tree held with Gson. It starts from
 * the JSON file named by the system property firebase.database.file (default
 * stubs/database.json). Listeners are answered at once on the calling thread.
 */
public class FirebaseDatabase {
    static final Gson gson = new Gson();
    private static FirebaseDatabase instance;

    private final JsonObject root;
    private final List<Query.Registration> registrations = new ArrayList<>();

    private FirebaseDatabase(JsonObject root) {
        this.root = root;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            String file = System.getProperty("firebase.database.file", "stubs/database.json");
            try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
                instance = new FirebaseDatabase(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (IOException e) {
                throw new IllegalStateException("Can't read the database file " + file, e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized JsonElement read(String path) {
        JsonElement node = root;
        for (String key : segments(path)) {
            if (node == null || !node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(key);
        }
        return node;
    }

    void write(String path, JsonElement value) {
        List<Query.Registration> toNotify = new ArrayList<>();
        synchronized (this) {
            String[] keys = segments(path);
            JsonObject parent = root;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = parent.get(keys[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(keys[i], next);
                }
                parent = next.getAsJsonObject();
            }
            String last = keys[keys.length - 1];
            // Removing a key leaves its parent as an empty object, so a later read sees {};
            // Firebase keeps no empty nodes, so that read would give nothing.
            if (value == null || value.isJsonNull()) {
                parent.remove(last);
            } else {
                parent.add(last, value);
            }
            for (Query.Registration registration : registrations) {
                if (isAtOrUnder(path, registration.query.path) || isAtOrUnder(registration.query.path, path)) {
                    toNotify.add(registration);
                }
            }
        }
        // Listeners run on the writing thread before write returns; Firebase delivers these events
        // later on the main thread.
        for (Query.Registration registration : toNotify) {
            registration.listener.onDataChange(registration.query.snapshot());
        }
    }

    synchronized void register(Query.Registration registration) {
        registrations.add(registration);
    }

    private static boolean isAtOrUnder(String path, String ancestor) {
        return ancestor.isEmpty() || path.equals(ancestor) || path.startsWith(ancestor + "/");
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}
