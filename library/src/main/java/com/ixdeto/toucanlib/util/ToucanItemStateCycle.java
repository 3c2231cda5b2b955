/*
 * Keeps one mode value per ItemStack in a data component and steps it through a fixed, ordered
 * list of allowed values. The constructor copies the list and requires it to be non-empty, free of
 * nulls and duplicates, and to contain the default. current reads the component and falls back to
 * the default for missing or unlisted values. set validates the value and then writes it or
 * removes the component, and cycling moves one index either way with wraparound. The component
 * type is fetched from its supplier on every access.
 */
package com.ixdeto.toucanlib.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

/**
 * A tiny runtime helper for item-local modes. It wraps one data component and a fixed ordered
 * set of values, supplying forward/backward cycling without changing a stack's size or identity.
 * The default value is stored by removing the component.
 */
public final class ToucanItemStateCycle<T> {
    /**
     * Resolved only when used, through component(), never at construction.
     */
    private final Supplier<? extends DataComponentType<T>> component;
    private final T defaultValue;
    private final List<T> states;

    private ToucanItemStateCycle(
        Supplier<? extends DataComponentType<T>> component,
        T defaultValue,
        List<T> states
    ) {
        this.component = Objects.requireNonNull(component, "component");
        this.defaultValue = Objects.requireNonNull(defaultValue, "defaultValue");
        Objects.requireNonNull(states, "states");
        if (states.isEmpty()) {
            throw new IllegalArgumentException("states must not be empty");
        }
        ArrayList<T> copy = new ArrayList<>(states.size());
        for (T state : states) {
            copy.add(Objects.requireNonNull(state, "state"));
        }
        // Duplicates would leave later repeats unreachable, because cycling locates the current
        // value with indexOf. Example: with [A, B, A], cycling from B lands on the second A, but
        // indexOf(A) then returns 0, so the next step goes back to B. Copying into a LinkedHashSet
        // finds duplicates by equals.
        if (new LinkedHashSet<>(copy).size() != copy.size()) {
            throw new IllegalArgumentException("states must be unique");
        }
        if (!copy.contains(defaultValue)) {
            throw new IllegalArgumentException("states must contain the default value");
        }
        this.states = List.copyOf(copy);
    }

    public static <T> ToucanItemStateCycle<T> create(
        Supplier<? extends DataComponentType<T>> component,
        T defaultValue,
        List<T> states
    ) {
        return new ToucanItemStateCycle<>(component, defaultValue, states);
    }

    public static <E extends Enum<E>> ToucanItemStateCycle<E> forEnum(
        Supplier<? extends DataComponentType<E>> component,
        Class<E> enumType,
        E defaultValue
    ) {
        Objects.requireNonNull(enumType, "enumType");
        E[] constants = enumType.getEnumConstants();
        if (constants == null || constants.length == 0) {
            throw new IllegalArgumentException("enumType must declare at least one constant");
        }
        // Takes every constant in declaration order, so cycling follows ordinal order.
        return create(component, defaultValue, Arrays.asList(constants));
    }

    public T current(ItemStack stack) {
        Objects.requireNonNull(stack, "stack");
        T value = stack.get(component());
        // A stored value outside the allowed list is treated as the default instead of failing.
        return value != null && states.contains(value) ? value : defaultValue;
    }

    public T set(ItemStack stack, T state) {
        Objects.requireNonNull(stack, "stack");
        Objects.requireNonNull(state, "state");
        if (!states.contains(state)) {
            throw new IllegalArgumentException("Unknown state: " + state);
        }
        if (state.equals(defaultValue)) {
            stack.remove(component());
        } else {
            stack.set(component(), state);
        }
        return state;
    }

    public T cycleForward(ItemStack stack) {
        return cycle(stack, 1);
    }

    public T cycleBackward(ItemStack stack) {
        return cycle(stack, -1);
    }

    public T defaultValue() {
        return defaultValue;
    }

    public List<T> states() {
        return states;
    }

    private T cycle(ItemStack stack, int direction) {
        int currentIndex = states.indexOf(current(stack));
        // floorMod keeps the index in range in both directions. With 3 states, stepping back from
        // index 0 gives floorMod(-1, 3) = 2, and stepping forward from 2 gives 0.
        int nextIndex = Math.floorMod(currentIndex + direction, states.size());
        return set(stack, states.get(nextIndex));
    }

    private DataComponentType<T> component() {
        // A supplier that yields null fails here with a NullPointerException naming the supplier
        // result.
        return Objects.requireNonNull(component.get(), "component supplier result");
    }
}
