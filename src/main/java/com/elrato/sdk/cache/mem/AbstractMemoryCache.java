/*
 * Contract for an in-memory key-value cache whose put reports whether the pair was cached.
 */
package com.elrato.sdk.cache.mem;

import java.util.Collection;

public interface AbstractMemoryCache<K, V> {
    /**
     *
     * @param key
     * @param value
     * @return true，如果key,value是缓存的，否则返回false
     */
    boolean put(K key, V value);


    V get (K key);


    void remove(K key);


    Collection<K> keys();

    void clear();
}
