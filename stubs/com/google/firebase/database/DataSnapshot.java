/*
 * Stand-in for the Firebase realtime database client, which can't be had here; written for this
 * project. An immutable snapshot of one node of the JSON tree read by FirebaseDatabase. It can
 * read the node as plain values or as a bean filled through its setters.
 */
package com.google.firebase.database;

import com.google.firebase.database.DatabaseError.DatabaseException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    /** null (absent), String, Long, Double, Boolean, or a Map of children in key order. */
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    /** The node's key; null for the root. */
    public String getKey() {
        return key;
    }

    /** The node: String, Long, Double or Boolean for a leaf, a Map of children in key order, null when absent. */
    public Object getValue() {
        // Array-like children stay a Map here, whereas Firebase's getValue() returns them as a
        // List.
        return node;
    }

    /**
     * The node converted to valueType, or null when absent. Leaves convert to String and to the
     * number types (primitive or boxed), and Booleans to boolean. An object converts to a bean:
     * made with its no-argument constructor, then for each key k the one-argument method
     * "set" + k with its first letter upper-cased is called with the value converted to its
     * parameter type. Keys without such a setter are ignored. Throws DatabaseException when a
     * value can't be converted.
     */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return node == null ? null : (T) convert(node, valueType);
    }

    /** Whether the node has a child at the given relative path ("a" or "a/b"). */
    public boolean hasChild(String path) {
        return descend(node, path) != null;
    }

    public boolean hasChildren() {
        return node instanceof Map && !((Map<?, ?>) node).isEmpty();
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /** Snapshots of the children, in key order; empty for a leaf or an absent node. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (node instanceof Map) {
            for (Map.Entry<String, Object> child : asMap(node).entrySet()) {
                children.add(new DataSnapshot(child.getKey(), child.getValue()));
            }
        }
        return children;
    }

    /** The node at the relative path below node, or null. Empty segments are skipped. */
    static Object descend(Object node, String path) {
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }

    private static Object convert(Object value, Class<?> type) {
        Class<?> boxed = box(type);
        if (value instanceof Map) {
            return toBean(asMap(value), type);
        }
        if (boxed.isInstance(value)) {
            return value;
        }
        // Any leaf becomes its text here, e.g. 7 gives "7"; Firebase throws when a non-String
        // value is read as a String.
        if (boxed == String.class) {
            return String.valueOf(value);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (boxed == Double.class) {
                return number.doubleValue();
            }
            if (boxed == Long.class) {
                return number.longValue();
            }
            // Out-of-range values wrap here, e.g. 4294967297 gives 1; Firebase throws instead.
            if (boxed == Integer.class) {
                return number.intValue();
            }
            if (boxed == Float.class) {
                return number.floatValue();
            }
        }
        throw cannotConvert(value, type);
    }

    private static Class<?> box(Class<?> type) {
        if (type == double.class) {
            return Double.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == int.class) {
            return Integer.class;
        }
        if (type == float.class) {
            return Float.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        return type;
    }

    private static Object toBean(Map<String, Object> fields, Class<?> type) {
        Object bean;
        try {
            // Only a public constructor is found here; Firebase also uses a non-public no-argument
            // one.
            Constructor<?> constructor = type.getConstructor();
            constructor.setAccessible(true); // the class itself may be non-public
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException(
                    "Can't create " + type.getName() + " with a public no-argument constructor", e);
        }
        // Only setters are filled here; Firebase also fills public fields.
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            Method setter = findSetter(type, field.getKey());
            if (setter == null) {
                continue;
            }
            Object argument = convert(field.getValue(), setter.getParameterTypes()[0]);
            try {
                setter.setAccessible(true);
                setter.invoke(bean, argument);
            } catch (IllegalAccessException e) {
                throw new DatabaseException("Can't call " + setter, e);
            } catch (InvocationTargetException e) {
                throw new DatabaseException(setter + " failed", e.getCause());
            }
        }
        return bean;
    }

    /** The public one-argument instance method "set" + key (first letter upper-cased), or null. */
    private static Method findSetter(Class<?> type, String key) {
        if (key.isEmpty()) {
            return null;
        }
        String name = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                return method; // with overloads, whichever getMethods() lists first
            }
        }
        return null;
    }

    private static DatabaseException cannotConvert(Object value, Class<?> type) {
        String kind = value instanceof Map ? "an object" : value.getClass().getSimpleName();
        return new DatabaseException("Can't convert " + kind + " to " + type.getName());
    }
}
