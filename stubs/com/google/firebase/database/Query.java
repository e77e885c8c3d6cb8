package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

/**
 * Stand-in for a Firebase query: a path, optionally narrowed by orderByChild(key).equalTo(value)
 * to the children whose key holds that value.
 */
public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderByKey;
    private final String equalToValue;

    Query(FirebaseDatabase database, String path, String orderByKey, String equalToValue) {
        this.database = database;
        this.path = path;
        this.orderByKey = orderByKey;
        this.equalToValue = equalToValue;
    }

    /**
     * On its own this sorts nothing: children stay in stored order, whereas Firebase sorts them by
     * this child.
     */
    public Query orderByChild(String key) {
        return new Query(database, path, key, equalToValue);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByKey, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(snapshot());
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(new Registration(this, listener));
        listener.onDataChange(snapshot());
        return listener;
    }

    DataSnapshot snapshot() {
        JsonElement node = database.read(path);
        if (node != null) {
            node = node.deepCopy();
        }
        if (orderByKey != null && equalToValue != null && node != null && node.isJsonObject()) {
            // Matches keep the tree's stored order; Firebase would order them by key.
            JsonObject matching = new JsonObject();
            JsonPrimitive wanted = new JsonPrimitive(equalToValue);
            for (Map.Entry<String, JsonElement> child : node.getAsJsonObject().entrySet()) {
                JsonElement value = child.getValue().isJsonObject() ? child.getValue().getAsJsonObject().get(orderByKey) : null;
                if (wanted.equals(value)) {
                    matching.add(child.getKey(), child.getValue());
                }
            }
            node = matching;
        }
        return new DataSnapshot(node);
    }

    static class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }
}
