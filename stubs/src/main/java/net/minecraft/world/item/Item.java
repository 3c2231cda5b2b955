// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class Item {
    private final ResourceLocation id;

    public Item(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation id() {
        return id;
    }

    public Component getName(ItemStack stack) {
        return Component.translatable("item." + id.getNamespace() + "." + id.getPath());
    }

    @Override
    public String toString() {
        return id.toString();
    }

    /** The level a tooltip is built in, if any. */
    public record TooltipContext(Level level) {
        public static final TooltipContext EMPTY = new TooltipContext(null);

        public static TooltipContext of(Level level) {
            return new TooltipContext(level);
        }
    }
}
