/*
 * Per-key cooldown tracker keyed by the tick at which each key becomes ready again; a key with no
 * entry counts as ready. start stores gameTime plus the duration, capped at Long.MAX_VALUE.
 * isReady and remainingTicks compare that tick with the caller's current tick, and clearExpired
 * drops entries that are already ready. The map is a plain HashMap with no synchronization.
 */
package com.ixdeto.toucanlib.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Small tick-based cooldown set. Callers choose keys such as player UUID, item,
 * spell id, or a composite key.
 */
public final class ToucanCooldowns<K> {
    private final Map<K, Long> readyTicks = new HashMap<>();

    private ToucanCooldowns() {
    }

    public static <K> ToucanCooldowns<K> create() {
        return new ToucanCooldowns<>();
    }

    public boolean isReady(K key, long gameTime) {
        Objects.requireNonNull(key, "key");
        Long readyTick = readyTicks.get(key);
        return readyTick == null || gameTime >= readyTick;
    }

    public long remainingTicks(K key, long gameTime) {
        Objects.requireNonNull(key, "key");
        Long readyTick = readyTicks.get(key);
        return readyTick == null ? 0L : Math.max(0L, readyTick - gameTime);
    }

    public void start(K key, long gameTime, long cooldownTicks) {
        Objects.requireNonNull(key, "key");
        // A zero or negative duration clears the key instead of storing a tick that is already
        // past.
        if (cooldownTicks <= 0L) {
            readyTicks.remove(key);
            return;
        }
        readyTicks.put(key, safeReadyTick(gameTime, cooldownTicks));
    }

    /**
     * A key still cooling down keeps its existing ready tick, and the call returns false.
     */
    public boolean tryStart(K key, long gameTime, long cooldownTicks) {
        if (!isReady(key, gameTime)) {
            return false;
        }
        start(key, gameTime, cooldownTicks);
        return true;
    }

    public void clear(K key) {
        Objects.requireNonNull(key, "key");
        readyTicks.remove(key);
    }

    public void clearAll() {
        readyTicks.clear();
    }

    public void clearExpired(long gameTime) {
        readyTicks.entrySet().removeIf(entry -> gameTime >= entry.getValue());
    }

    public int size() {
        return readyTicks.size();
    }

    public Map<K, Long> snapshot() {
        return Map.copyOf(readyTicks);
    }

    /**
     * Caps the sum instead of wrapping. Example: gameTime Long.MAX_VALUE - 5 with 10 ticks gives
     * Long.MAX_VALUE, not a negative tick that would make the key ready at once.
     */
    private static long safeReadyTick(long gameTime, long cooldownTicks) {
        if (gameTime > Long.MAX_VALUE - cooldownTicks) {
            return Long.MAX_VALUE;
        }
        return gameTime + cooldownTicks;
    }
}
