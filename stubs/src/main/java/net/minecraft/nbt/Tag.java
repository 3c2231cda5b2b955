// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.nbt;

public interface Tag {
    int TAG_INT = 3;
    int TAG_FLOAT = 5;
    int TAG_DOUBLE = 6;
    int TAG_STRING = 8;
    int TAG_LIST = 9;
    int TAG_COMPOUND = 10;
    int TAG_ANY_NUMERIC = 99;

    int getId();

    Tag copy();

    /** The type id of a stored value: a tag, a string or a boxed number. */
    static int idOf(Object value) {
        return switch (value) {
            case Tag tag -> tag.getId();
            case String string -> TAG_STRING;
            case Double number -> TAG_DOUBLE;
            case Float number -> TAG_FLOAT;
            default -> TAG_INT;
        };
    }
}
