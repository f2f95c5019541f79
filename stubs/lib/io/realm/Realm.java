// Stand-in for Realm's io.realm.Realm, which needs Android-only native libraries; stores rows in
// memory and in a file in the app's files folder.
//
// All Realm instances of one configuration share one static Store, keyed by the file's absolute
// path. A Store keeps the model instances themselves as its rows, so the object createObject or a
// query returns is the stored one ("live"): fields changed on it stay changed. On every
// commitTransaction the whole Store is written to the configuration's file (files/default.realm)
// as JSON, {"<model class name>": [{"<field>": value, ...}, ...]}, through Gson (declared
// non-static, non-transient fields). The file is read back the first time its path is used in the
// process. Not modelled: primary keys, schema checks, thread confinement, rollback (there is no
// cancelTransaction), and writes to fields outside a transaction are not detected.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> STORES = new HashMap<>();
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final Store store;
    private boolean inTransaction;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    /** Remembers the context's files dir and, like Realm, sets a default configuration on it. */
    public static synchronized void init(Context context) {
        filesDir = context.getFilesDir();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        String path = defaultConfiguration.file.getAbsolutePath();
        Store store = STORES.get(path);
        if (store == null) {
            store = new Store(defaultConfiguration);
            STORES.put(path, store);
        }
        return new Realm(store);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    /** Ends the transaction and writes every row of the configuration to its file. */
    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
        synchronized (store) {
            store.save();
        }
    }

    /** Adds a new row (made with the class's no-argument constructor) and returns it. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        E object;
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create an object of " + clazz.getName(), e);
        }
        synchronized (store) {
            store.table(clazz).add(object);
        }
        return object;
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        synchronized (store) {
            store.table(clazz).clear();
        }
    }

    public void deleteAll() {
        checkInTransaction();
        synchronized (store) {
            store.rows.clear();
            store.unread.clear();
        }
    }

    /** Marks this instance closed; the rows stay in the shared store. */
    @Override
    public void close() {
        closed = true;
        inTransaction = false;
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /** The rows of one configuration file. */
    static final class Store {
        final File file;
        /** Rows of the classes used since the file was loaded, by class name. */
        final Map<String, List<RealmObject>> rows = new LinkedHashMap<>();
        /** Rows read from the file whose class has not been used yet (kept as JSON until then). */
        final Map<String, JsonArray> unread = new LinkedHashMap<>();

        Store(RealmConfiguration configuration) {
            file = configuration.file;
            if (!file.isFile()) {
                return;
            }
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    unread.put(e.getKey(), e.getValue().getAsJsonArray());
                }
            } catch (IOException | RuntimeException e) {
                if (!configuration.deleteRealmIfMigrationNeeded) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
                unread.clear();
                file.delete();
            }
        }

        @SuppressWarnings("unchecked")
        <E extends RealmObject> List<E> table(Class<E> clazz) {
            List<RealmObject> table = rows.get(clazz.getName());
            if (table == null) {
                table = new ArrayList<>();
                JsonArray json = unread.remove(clazz.getName());
                if (json != null) {
                    for (JsonElement row : json) {
                        table.add(GSON.fromJson(row, clazz));
                    }
                }
                rows.put(clazz.getName(), table);
            }
            return (List<E>) table;
        }

        void save() {
            JsonObject root = new JsonObject();
            for (Map.Entry<String, JsonArray> e : unread.entrySet()) {
                root.add(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, List<RealmObject>> e : rows.entrySet()) {
                JsonArray table = new JsonArray();
                for (RealmObject row : e.getValue()) {
                    table.add(GSON.toJsonTree(row));
                }
                root.add(e.getKey(), table);
            }
            File tmp = new File(file.getPath() + ".tmp");
            file.getParentFile().mkdirs();
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
            if (!tmp.renameTo(file)) {
                file.delete();
                if (!tmp.renameTo(file)) {
                    throw new IllegalStateException("Cannot write " + file);
                }
            }
        }
    }
}
