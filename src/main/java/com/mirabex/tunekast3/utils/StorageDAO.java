/*
 * Keeps values as files named by their key, using one shared Gson for JSON and object streams for
 * serialized objects. Reads come from the cache dir, but writes go to the files dir, so a
 * backed-up key is only found by the temp readers if it also exists in the cache dir. Read and
 * write failures on a file are logged and give null or no write, never an exception to the caller.
 */
package com.mirabex.tunekast3.utils;

import android.app.Application;

import com.axhive.logging.LogFactory;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One file per key: "temp" in the app's cache dir, "files" in its files dir. Data objects are
 * stored as JSON, Serializable ones as object streams.
 */
@Singleton
public class StorageDAO {
    private final File temp;
    private final File files;
    private final Gson gson = new Gson();

    @Inject
    public StorageDAO(Application application) {
        temp = application.getCacheDir();
        files = application.getFilesDir();
    }

    public boolean hasInFiles(String key) {
        // Only checks that the file exists; it may still be empty or unreadable.
        return new File(files, key).exists();
    }

    public boolean hasInTemp(String key) {
        return new File(temp, key).exists();
    }

    public <T> T restoreDataFromTemp(Class<T> cls, String key) {
        return restoreDataFromTempWithParam(cls, key, false);
    }

    /**
     * The file is deleted in finally whenever removeFromTemp is set, even after a failed read, so
     * a bad entry is dropped rather than read again.
     */
    public <T> T restoreDataFromTempWithParam(Class<T> cls, String key, boolean removeFromTemp) {
        File file = new File(temp, key);
        try (Reader in = new FileReader(file)) {
            // An empty file makes Gson return null. Malformed JSON throws a runtime exception,
            // which the catch turns into null.
            return gson.fromJson(in, cls);
        } catch (IOException | RuntimeException e) {
            LogFactory.get().e(StorageDAO.class, "Can't read " + key, e);
            return null;
        } finally {
            if (removeFromTemp) {
                file.delete();
            }
        }
    }

    public Serializable restoreSerialazableFromTemp(String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(temp, key)))) {
            // The stream must hold a class the app can load; otherwise ClassNotFoundException is
            // logged and null comes back.
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogFactory.get().e(StorageDAO.class, "Can't read " + key, e);
            return null;
        }
    }

    public void backupDataToFiles(String key, Object data) {
        // FileWriter replaces any earlier content stored under the key.
        try (Writer out = new FileWriter(new File(files, key))) {
            gson.toJson(data, out);
        } catch (IOException e) {
            LogFactory.get().e(StorageDAO.class, "Can't write " + key, e);
        }
    }

    public void backupSerializableToFiles(String key, Serializable data) {
        // A graph with a member that is not serializable fails with an IOException that is only
        // logged, and the file may be left partly written.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(files, key)))) {
            out.writeObject(data);
        } catch (IOException e) {
            LogFactory.get().e(StorageDAO.class, "Can't write " + key, e);
        }
    }

    // The temp keys that match regex, in name order; a limit of 0 means all of them.
    public List<String> getKeysInTemp(String regex, int limit) {
        List<String> keys = new ArrayList<>();
        // list gives null when the cache dir cannot be read, which leads to an empty result.
        String[] names = temp.list();
        if (names != null) {
            // Sorting first makes the limit keep the lowest names: regex ep_.* with limit 2 over
            // ep_3, ep_1 and ep_2 gives ep_1 and ep_2.
            Arrays.sort(names);
            for (String name : names) {
                // matches needs the whole name to fit the regex. After the limit is reached the
                // loop keeps scanning but adds nothing, and a negative limit returns nothing.
                if (name.matches(regex) && (limit == 0 || keys.size() < limit)) {
                    keys.add(name);
                }
            }
        }
        return keys;
    }
}
