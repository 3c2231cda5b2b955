// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.world.item;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

/** A bow or crossbow: an item that fires supported projectiles. */
public class ProjectileWeaponItem extends Item {
    private final Predicate<ItemStack> supportedProjectiles;

    public ProjectileWeaponItem(ResourceLocation id, Predicate<ItemStack> supportedProjectiles) {
        super(id);
        this.supportedProjectiles = supportedProjectiles;
    }

    public Predicate<ItemStack> getAllSupportedProjectiles() {
        return supportedProjectiles;
    }
}
