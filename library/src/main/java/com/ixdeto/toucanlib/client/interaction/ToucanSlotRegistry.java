/*
 * Keeps an insertion-ordered list of ID and bounds pairs for one screen. `register` and
 * `registerGrid` add to it and return the registry for chaining. `hovered` searches from the
 * newest entry back, `entry` looks an entry up by ID, and `entries` exposes the list read-only.
 */
package com.ixdeto.toucanlib.client.interaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/// Maps semantic slot identifiers to pixel bounds for multi-slot screens.
///
/// Later entries win when bounds overlap. Duplicates are rejected so renderers and hit tests
/// cannot disagree about a slot's rect.
public final class ToucanSlotRegistry<T> {
    /**
     * Insertion order is what lets later entries win in `hovered`.
     */
    private final List<Entry<T>> entries = new ArrayList<>();

    public ToucanSlotRegistry<T> register(T id, ToucanSlotBounds bounds) {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(bounds, "bounds");
        if (entries.stream().anyMatch(entry -> entry.id().equals(id))) {
            throw new IllegalArgumentException("Duplicate visual slot id: " + id);
        }
        entries.add(new Entry<>(id, bounds));
        return this;
    }

    /**
     * Fills the grid row by row; for example, index 5 with 4 columns, slot size 18 and origin (10,
     * 20) lands at column 1, row 1, so at (28, 38). A duplicate partway through throws after the
     * earlier IDs have already been added.
     */
    public ToucanSlotRegistry<T> registerGrid(List<? extends T> ids, int left, int top, int columns, int slotSize) {
        Objects.requireNonNull(ids, "ids");
        if (columns <= 0) {
            throw new IllegalArgumentException("columns must be positive");
        }
        for (int index = 0; index < ids.size(); index++) {
            register(ids.get(index), ToucanSlotBounds.square(
                    left + (index % columns) * slotSize,
                    top + (index / columns) * slotSize,
                    slotSize));
        }
        return this;
    }

    public Optional<Entry<T>> hovered(double mouseX, double mouseY) {
        for (int index = entries.size() - 1; index >= 0; index--) {
            Entry<T> entry = entries.get(index);
            if (entry.bounds().contains(mouseX, mouseY)) {
                return Optional.of(entry);
            }
        }
        return Optional.empty();
    }

    /**
     * A null ID yields an empty result, since stored IDs are non-null and `equals(null)` is false.
     */
    public Optional<Entry<T>> entry(T id) {
        return entries.stream().filter(entry -> entry.id().equals(id)).findFirst();
    }

    public List<Entry<T>> entries() {
        // A read-only view that still reflects later registrations.
        return Collections.unmodifiableList(entries);
    }

    public record Entry<T>(T id, ToucanSlotBounds bounds) {
        public Entry {
            Objects.requireNonNull(id, "id");
            Objects.requireNonNull(bounds, "bounds");
        }
    }
}
