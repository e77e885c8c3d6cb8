package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a Firebase snapshot of one node. getValue() gives strings, booleans, integral
 * numbers as Long (others as Double), maps and lists, as Firebase does.
 */
public class DataSnapshot {
    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node == null || node.isJsonNull() ? null : node;
    }

    public DataSnapshot child(String path) {
        JsonElement child = node;
        for (String segment : FirebaseDatabase.segments(path)) {
            child = child != null && child.isJsonObject() ? child.getAsJsonObject().get(segment) : null;
        }
        return new DataSnapshot(child);
    }

    public long getChildrenCount() {
        if (node == null) {
            return 0;
        }
        if (node.isJsonObject()) {
            return node.getAsJsonObject().size();
        }
        return node.isJsonArray() ? node.getAsJsonArray().size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node != null && node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet()) {
                children.add(new DataSnapshot(entry.getValue()));
            }
        } else if (node != null && node.isJsonArray()) {
            for (JsonElement item : node.getAsJsonArray()) {
                children.add(new DataSnapshot(item));
            }
        }
        return children;
    }

    public Object getValue() {
        return toValue(node);
    }

    /**
     * Maps the node with Gson, which fills fields directly, unlike Firebase's class mapper, which
     * goes through getters, setters and public fields.
     */
    public <T> T getValue(Class<T> valueType) {
        return node == null ? null : FirebaseDatabase.gson.fromJson(node, valueType);
    }

    private static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            String text = primitive.getAsString();
            return text.matches("-?\\d+") ? (Object) primitive.getAsLong() : (Object) primitive.getAsDouble();
        }
        return primitive.getAsString();
    }
}
