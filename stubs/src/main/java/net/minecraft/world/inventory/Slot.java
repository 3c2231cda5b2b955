// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/** A slot at (x, y) of its screen's container image. */
public class Slot {
    public final int x;
    public final int y;
    private ItemStack item = ItemStack.EMPTY;

    public Slot(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public ItemStack getItem() {
        return item;
    }

    public void set(ItemStack item) {
        this.item = item;
    }

    public boolean isActive() {
        return true;
    }
}
