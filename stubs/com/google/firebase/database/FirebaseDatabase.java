// Stand-in for the Firebase Realtime Database: the database server can't be had here, so this
// keeps the whole tree in memory on the device. A node is a leaf value or a HashMap of children;
// an empty node does not exist. Only the members the app calls.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private Object root;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/"))
            if (!key.isEmpty())
                keys.add(key);
        return new DatabaseReference(this, keys);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path)
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        return toNode(node);
    }

    synchronized void write(List<String> path, Object value) {
        root = put(root, path, 0, toNode(value));
    }

    private static Object put(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size())
            return value;
        HashMap<String, Object> children = node instanceof HashMap ? (HashMap<String, Object>) node : new HashMap<String, Object>();
        String key = path.get(depth);
        Object child = put(children.get(key), path, depth + 1, value);
        if (child == null)
            children.remove(key);
        else
            children.put(key, child);
        return children.isEmpty() ? null : children;
    }

    /** A fresh copy of a value as the database holds it: maps and beans become maps of their children. */
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean)
            return value;
        HashMap<String, Object> children = new HashMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet())
                    putChild(children, String.valueOf(entry.getKey()), entry.getValue());
            } else {
                for (Method method : value.getClass().getMethods()) {
                    String name = method.getName();
                    if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0 && method.getDeclaringClass() != Object.class)
                        putChild(children, Character.toLowerCase(name.charAt(3)) + name.substring(4), method.invoke(value));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot store " + value.getClass().getName(), e);
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(HashMap<String, Object> children, String key, Object value) {
        Object child = toNode(value);
        if (child != null)
            children.put(key, child);
    }
}
