/*
 * LRU cache on an access-ordered LinkedHashMap: each get or put moves the entry to the end. After
 * an insertion, removeEldestEntry drops the head once the size exceeds maximumSize. Both arguments
 * are validated before the map is built.
 */
package com.ixdeto.toucanlib.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** Access-ordered LinkedHashMap that evicts the least recently used entry once over its maximum size. */
public final class ToucanBoundedCache<K, V> extends LinkedHashMap<K, V> {
    private final int maximumSize;

    public ToucanBoundedCache(int maximumSize) {
        // Initial capacity is capped at 16, so a large bound doesn't preallocate. Example:
        // maximumSize 1000 starts at 16, maximumSize 4 starts at 4. A bound below 1 throws before
        // Math.min runs.
        this(Math.min(16, validateMaximumSize(maximumSize)), maximumSize);
    }

    public ToucanBoundedCache(int initialCapacity, int maximumSize) {
        super(validateInitialCapacity(initialCapacity, maximumSize), 0.75F, true);
        this.maximumSize = maximumSize;
    }

    public int maximumSize() {
        return maximumSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maximumSize;
    }

    private static int validateInitialCapacity(int initialCapacity, int maximumSize) {
        validateMaximumSize(maximumSize);
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("initialCapacity must not be negative");
        }
        return initialCapacity;
    }

    private static int validateMaximumSize(int maximumSize) {
        if (maximumSize < 1) {
            throw new IllegalArgumentException("maximumSize must be positive");
        }
        return maximumSize;
    }
}
