// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> elements = new ArrayList<>();

    @Override
    public int getId() {
        return TAG_LIST;
    }

    /** The type id of the elements, 0 while empty. */
    public int getElementType() {
        return elements.isEmpty() ? 0 : elements.getFirst().getId();
    }

    public CompoundTag getCompound(int index) {
        return elements.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    @Override
    public Tag get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public Tag set(int index, Tag tag) {
        return elements.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        // No element type is checked here; the game's ListTag throws UnsupportedOperationException
        // for a tag of another type.
        elements.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return elements.remove(index);
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        elements.forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
