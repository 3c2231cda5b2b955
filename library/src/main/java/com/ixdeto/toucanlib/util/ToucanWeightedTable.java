/*
 * Holds an immutable list of value and weight pairs and picks one at random, with each value's
 * chance proportional to its weight. A table comes from the builder, from a supplied list, or as
 * an empty table. The constructor copies the list and sums the weights once, so each pick needs
 * one random draw and a walk over the entries. Entry checks every pair, so each stored weight is
 * at least 1.
 */
package com.ixdeto.toucanlib.util;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.util.RandomSource;

public final class ToucanWeightedTable<T> {
    private final List<Entry<T>> entries;
    private final int totalWeight;

    private ToucanWeightedTable(List<Entry<T>> entries) {
        this.entries = List.copyOf(entries);
        // The sum is kept in a long so it can be checked before the cast. Two weights of
        // Integer.MAX_VALUE are rejected here instead of wrapping to a negative total.
        long total = 0L;
        for (Entry<T> entry : entries) {
            total += entry.weight();
            if (total > Integer.MAX_VALUE) {
                throw new IllegalArgumentException("total weight must not exceed Integer.MAX_VALUE");
            }
        }
        this.totalWeight = (int) total;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public static <T> ToucanWeightedTable<T> empty() {
        return new ToucanWeightedTable<>(List.of());
    }

    public static <T> ToucanWeightedTable<T> of(List<Entry<T>> entries) {
        Objects.requireNonNull(entries, "entries");
        return new ToucanWeightedTable<>(entries);
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    public int size() {
        return this.entries.size();
    }

    public int totalWeight() {
        return this.totalWeight;
    }

    public List<Entry<T>> entries() {
        return this.entries;
    }

    public Optional<T> choose(RandomSource random) {
        Objects.requireNonNull(random, "random");
        if (this.entries.isEmpty()) {
            return Optional.empty();
        }
        // The bound is positive whenever the list is non-empty, because every weight is at least
        // 1.
        int roll = random.nextInt(this.totalWeight);
        int cursor = 0;
        // The loop walks the running sums of the weights. With weights 3 and 1 (total 4), rolls 0
        // to 2 fall below a cursor of 3 and pick the first value, and a roll of 3 falls below 4
        // and picks the second.
        for (Entry<T> entry : this.entries) {
            cursor += entry.weight();
            if (roll < cursor) {
                return Optional.of(entry.value());
            }
        }
        // Fallback: the roll always lands inside the cumulative weights above
        return Optional.of(this.entries.getLast().value());
    }

    public T chooseOrThrow(RandomSource random) {
        return this.choose(random).orElseThrow(() -> new NoSuchElementException("weighted table is empty"));
    }

    /**
     * The compact constructor rejects null values and weights below 1, so entries passed through
     * of or addAll are checked as well.
     */
    public record Entry<T>(T value, int weight) {
        public Entry {
            Objects.requireNonNull(value, "value");
            if (weight <= 0) {
                throw new IllegalArgumentException("weight must be positive");
            }
        }
    }

    public static final class Builder<T> {
        /**
         * build copies this list, so values added afterwards do not change tables that were
         * already built.
         */
        private final List<Entry<T>> entries = new ArrayList<>();

        private Builder() {
        }

        public Builder<T> add(T value, int weight) {
            Objects.requireNonNull(value, "value");
            // Non-positive weights are silently ignored
            if (weight > 0) {
                this.entries.add(new Entry<>(value, weight));
            }
            return this;
        }

        /**
         * Unlike add, this method keeps entries as given, since Entry has already checked their
         * weights.
         */
        public Builder<T> addAll(List<Entry<T>> entries) {
            Objects.requireNonNull(entries, "entries");
            for (Entry<T> entry : entries) {
                this.entries.add(Objects.requireNonNull(entry, "entry"));
            }
            return this;
        }

        public ToucanWeightedTable<T> build() {
            return new ToucanWeightedTable<>(this.entries);
        }
    }
}
