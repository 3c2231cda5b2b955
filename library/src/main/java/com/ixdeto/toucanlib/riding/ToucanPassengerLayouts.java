package com.ixdeto.toucanlib.riding;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public final class ToucanPassengerLayouts {
    /**
     * Concurrent map, so registration and lookup need no external locking.
     */
    private static final Map<ResourceLocation, ToucanPassengerLayout> LAYOUTS = new ConcurrentHashMap<>();

    private ToucanPassengerLayouts() {
    }

    /**
     * Registers a layout id in a thread-safe registry.
     *
     * <p>Registering a layout under an id that already holds the same instance or an instance
     * of the same class keeps the first registration. A layout of a different class under a
     * taken id is rejected.</p>
     *
     * @param id resource location that vehicles persist for this seat model; must not be {@code null}
     * @param layout rider placement and eligibility implementation; must not be {@code null}
     */
    public static void register(ResourceLocation id, ToucanPassengerLayout layout) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(layout, "layout");
        // putIfAbsent means the stored instance is never replaced. A tolerated re-registration
        // discards the new instance.
        ToucanPassengerLayout previous = LAYOUTS.putIfAbsent(id, layout);
        // Same instance or same class is accepted silently. Only a different class under a taken
        // id throws.
        if (previous != null && previous != layout && !previous.getClass().equals(layout.getClass())) {
            throw new IllegalStateException("Passenger layout already registered: " + id);
        }
    }

    /**
     * Looks up a previously registered layout.
     *
     * <p>Callers should skip seat management when no layout is found instead of guessing a
     * capacity.</p>
     *
     * @param id resource location to resolve; may be {@code null}
     *
     * @return the registered layout, or {@code null} when absent or {@code null}
     */
    public static ToucanPassengerLayout get(ResourceLocation id) {
        // ConcurrentHashMap rejects null keys, hence the explicit null check.
        return id == null ? null : LAYOUTS.get(id);
    }
}
