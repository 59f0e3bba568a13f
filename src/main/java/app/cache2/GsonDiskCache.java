/*
 * Stores objects as JSON files under the Android cache directory, one file per name, using Gson to
 * write and to read them back. get and put are synchronized on the instance, so reads and writes
 * through one cache don't interleave; contains is not synchronized and only checks whether the
 * file exists. Errors don't reach callers: get returns null and put returns false.
 */
package app.cache2;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

import logging.Logger2;

public class GsonDiskCache implements DiskCache {

    private final Gson gson;
    private final Context context;
    private final Logger2 logger;

    public GsonDiskCache(Context context, Logger2 logger) {
        this.gson = new Gson();
        this.context = context;
        this.logger = logger;
    }

    /**
     * Only creates directories when the parent is absent; a failed mkdirs becomes an IOException,
     * which put turns into a false result.
     */
    private void ensureParentDir(File file) throws IOException {
        File dir = file.getParentFile();
        if (!dir.exists())
            if(!dir.mkdirs())
                throw new IOException("Couldn't create dir: " + dir);
    }

    /**
     * The name is a path relative to the cache directory, so a name such as "a/b" maps to file b
     * inside subdirectory a.
     */
    private File fileFor(String key) {
        return new File(context.getCacheDir(), key);
    }

    @Override
    synchronized public <T> T get(String name, Class<T> type) {
        T value;
        // A missing file gives null without any read, and so does a read or parse failure below,
        // so callers can't tell absence from failure.
        if(!contains(name)) {
            logger.d("GsonDiskCache", "cache doesn't contain value for name : " + name);
            return null;
        }
        try {
            File file = fileFor(name);
            FileReader inputReader = new FileReader(file);
            try {
                value = gson.fromJson(inputReader, type);
            } finally {
                // The reader is closed in finally, so it is released even when parsing throws.
                inputReader.close();
            }
            logger.d("GsonDiskCache", "received from cache result : " + value);
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return null;
        }
        return value;
    }

    @Override
    synchronized public <T> boolean put(String name, T data) {
        try {
            File file = fileFor(name);
            // An existing file is opened by FileWriter and truncated, so put replaces the previous
            // value rather than appending.
            if(!file.exists())
                ensureParentDir(file);
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            try {
                writer.write(gson.toJson(data));
            } finally {
                writer.close();
            }
            logger.d("GsonDiskCache", "data saved in cache with name : " + name);
        } catch (IOException e) {
            logger.e("GsonDiskCache", "can't write cache in file with name : " + name);
            return false;
        }
        return true;
    }

    @Override
    public boolean contains(@NotNull String name) {
        boolean contains = fileFor(name).exists();
        logger.d("GsonDiskCache", "contains key : " + name + " result : " + contains);
        return contains;
    }
}
