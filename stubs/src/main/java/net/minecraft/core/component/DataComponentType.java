// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.core.component;

/** Key of one typed component on an item stack. */
public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
