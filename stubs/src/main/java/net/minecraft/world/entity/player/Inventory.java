// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Slots 0-35 main (0-8 the hotbar), 36-39 armour, 40 the off hand. */
public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final List<ItemStack> items = slots(INVENTORY_SIZE);
    public final List<ItemStack> armor = slots(4);
    public final List<ItemStack> offhand = slots(1);
    private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    private static List<ItemStack> slots(int size) {
        return new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    public ItemStack getItem(int slot) {
        for (List<ItemStack> compartment : compartments) {
            if (slot < compartment.size()) {
                return compartment.get(slot);
            }
            slot -= compartment.size();
        }
        return ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        for (List<ItemStack> compartment : compartments) {
            if (slot < compartment.size()) {
                compartment.set(slot, stack);
                return;
            }
            slot -= compartment.size();
        }
    }

    public ItemStack getSelected() {
        // Any selected index reads items here, so 9-35 give a main slot and 36 or more throws; the
        // game's Inventory returns EMPTY when selected is outside the hotbar 0-8.
        return items.get(selected);
    }

    /** Nothing listens for inventory changes in the stand-in. */
    public void setChanged() {
    }
}
