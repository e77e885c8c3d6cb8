package com.google.firebase.database;

/**
 * Stand-in for a Firebase location. setValue stores a bean or a map as JSON, leaving out null
 * fields; setValue(null) removes the node.
 */
public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public void setValue(Object value) {
        database.write(path, value == null ? null : FirebaseDatabase.gson.toJsonTree(value));
    }
}
