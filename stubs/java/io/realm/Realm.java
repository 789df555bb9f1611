/**
 * Stand-in for Realm's io.realm.Realm (the real native core does not load on the JVM): every
 * instance works on one in-memory store shared by the whole process, holding the stored objects of
 * each model class in insertion order. Stored objects are handed out as they are, so changes made
 * to them stay stored; copyFromRealm hands out detached copies. Objects are matched by their
 * {@code id} field.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    /**
     * Stored objects by class; every access holds its lock.
     */
    private static final Map<Class<?>, List<RealmObject>> store = new HashMap<>();

    /**
     * Held from beginTransaction to commitTransaction, so write transactions run one at a time.
     */
    private static final ReentrantLock writeLock = new ReentrantLock();

    private boolean closed;

    private Realm() {
    }

    /**
     * Called once at application start; the store starts empty.
     */
    public static void init(Context context) {
        // Empties the store, so nothing outlives the process, unlike Realm, whose data stays on
        // disk.
        synchronized (store) {
            store.clear();
        }
    }

    /**
     * A new instance on every call, unlike Realm, which shares one reference-counted instance per
     * thread.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        // Only queries check closed; Realm throws IllegalStateException for other calls on a
        // closed instance too.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
        return new RealmQuery<>(clazz);
    }

    /**
     * Ends this instance; as in Realm, it can't be queried afterwards.
     */
    public void close() {
        closed = true;
    }

    public void beginTransaction() {
        writeLock.lock();
    }

    public void commitTransaction() {
        writeLock.unlock();
    }

    /**
     * Every instance already sees the one store, so there is nothing to bring up to date.
     */
    public void refresh() {
    }

    /**
     * Removes every stored object of the class; the removed objects are no longer valid.
     */
    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (store) {
            List<RealmObject> removed = store.remove(clazz);
            if (removed != null) {
                for (RealmObject object : removed) {
                    object.deleted = true;
                }
            }
        }
    }

    /**
     * Stores a copy of the object, or copies it onto the stored object with the same id, together
     * with the objects its fields and RealmLists hold. Returns the stored object.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        // No transaction is needed and matching uses a field named id; Realm throws outside a
        // transaction and matches on @PrimaryKey.
        synchronized (store) {
            return (E) copyToStore(object, new IdentityHashMap<>());
        }
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object));
        }
        return stored;
    }

    /**
     * Returns a new object, with new objects and lists in its fields, that later changes to the
     * store do not reach.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmObject> E copyFromRealm(E object) {
        // Copies unstored and deleted objects too, where Realm throws IllegalArgumentException.
        synchronized (store) {
            return (E) detach(object, new IdentityHashMap<>());
        }
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyFromRealm(object));
        }
        return copies;
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> getStored(Class<E> clazz) {
        synchronized (store) {
            List<RealmObject> objects = store.get(clazz);
            return objects == null ? new ArrayList<>() : new ArrayList<>((List<E>) objects);
        }
    }

    static Object getFieldValue(Object object, String fieldName) {
        Field field = findField(object.getClass(), fieldName);
        if (field == null) {
            throw new IllegalArgumentException(object.getClass().getName() + " has no field " + fieldName);
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static RealmObject copyToStore(RealmObject object, Map<Object, RealmObject> copies) {
        RealmObject stored = copies.get(object);
        if (stored != null) {
            return stored;
        }
        List<RealmObject> objects = store.get(object.getClass());
        if (objects == null) {
            objects = new ArrayList<>();
            store.put(object.getClass(), objects);
        }
        if (findField(object.getClass(), "id") != null) {
            Object id = getFieldValue(object, "id");
            for (RealmObject candidate : objects) {
                Object candidateId = getFieldValue(candidate, "id");
                if (id == null ? candidateId == null : id.equals(candidateId)) {
                    stored = candidate;
                    break;
                }
            }
        }
        if (stored == null) {
            stored = newInstance(object.getClass());
            objects.add(stored);
        }
        copies.put(object, stored);
        copyFields(object, stored, copies, true);
        return stored;
    }

    private static RealmObject detach(RealmObject object, Map<Object, RealmObject> copies) {
        RealmObject copy = copies.get(object);
        if (copy == null) {
            copy = newInstance(object.getClass());
            copies.put(object, copy);
            copyFields(object, copy, copies, false);
        }
        return copy;
    }

    /**
     * Copies the non-static, non-transient fields; held RealmObjects go through copyToStore or
     * detach, RealmLists are rebuilt, other values are shared.
     */
    private static void copyFields(RealmObject from, RealmObject to, Map<Object, RealmObject> copies,
                                   boolean toStore) {
        try {
            for (Class<?> c = from.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(from);
                    // As in Realm, a stored object's list is never null: one never set is empty.
                    if (value == null && field.getType() == RealmList.class) {
                        value = new RealmList<>();
                    }
                    field.set(to, copyValue(value, copies, toStore));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object copyValue(Object value, Map<Object, RealmObject> copies, boolean toStore) {
        if (value instanceof RealmObject) {
            return toStore ? copyToStore((RealmObject) value, copies) : detach((RealmObject) value, copies);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(copyValue(element, copies, toStore));
            }
            return list;
        }
        return value;
    }

    private static RealmObject newInstance(Class<? extends RealmObject> clazz) {
        try {
            Constructor<? extends RealmObject> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
