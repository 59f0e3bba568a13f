/*
 * Persists arbitrary objects as JSON files in the app's cache directory, one file per cache key,
 * using Gson in both directions. get and put are synchronized on the instance, so one read or
 * write runs at a time; hasCache and clean just test for or delete the file. The key is used
 * directly as the file name.
 */
package com.dradario.custoppromos.promos.cache;

import android.content.Context;

import com.dradario.custoppromos.logger.Logger;
import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class GsonDiskCache implements Cache {
    private Gson mGson;
    private Context context;
    private Logger mLogger;
    private static final String TAG = "GsonDiskCache";

    public GsonDiskCache(Context context, Logger logger) {
        mGson = new Gson();
        this.context = context;
        mLogger = logger;
    }

    @Override
    public synchronized  <T> T get(String cacheKey, Class<T> cl) {
        if(!hasCache(cacheKey)){
            mLogger.d(TAG, "cache doesn't contain value for name : " + cacheKey);
            return null;
        }
        try {
            File file = new File(context.getCacheDir(), cacheKey);
            FileReader reader = new FileReader(file);
            try {
                T result = mGson.fromJson(reader, cl);
                mLogger.d(TAG, "received from cache result : " + result);
                return result;
            } finally {
                // Errors on close are ignored so they don't mask the parsed result or an exception
                // thrown while parsing.
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public synchronized <T> boolean put(String cacheKey, T value) {
        try {
            File file = new File(context.getCacheDir(), cacheKey);
            if(!file.exists()){
                file.createNewFile();
            }
            // FileWriter truncates existing content, so each put fully replaces the stored value.
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            try {
                String json = mGson.toJson(value);
                writer.write(json);
            } finally {
                writer.close();
            }

            mLogger.d(TAG, "data saved in cache with name : " + cacheKey);
            // Reached only after the writer has closed without error; an IOException while
            // creating, writing or closing yields false instead.
            return true;
        } catch (IOException e) {
            mLogger.e(TAG, "can't write cache in file with name : " + cacheKey);
            return false;
        }
    }

    @Override
    public boolean hasCache(String cacheKey) {
        Boolean result = new File(context.getCacheDir(), cacheKey).exists();
        mLogger.d(TAG, "contains key : " + cacheKey + " result : " + result);
        return result;
    }

    @Override
    public void clean(String cacheKey) {
        // Removing a key that has no file is a no-op; the result of delete is not checked.
        if(!hasCache(cacheKey)){
            return;
        }
        new File(context.getCacheDir(), cacheKey).delete();
    }
}
