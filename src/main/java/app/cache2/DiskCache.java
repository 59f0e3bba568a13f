/*
 * Contract for a name-keyed store that reads, writes and checks typed values.
 */
package app.cache2;

import org.jetbrains.annotations.NotNull;

public interface DiskCache {

    <T> T get(String name, Class<T> type);

    <T> boolean put(String name, T data);

    boolean contains(@NotNull String name);
}
