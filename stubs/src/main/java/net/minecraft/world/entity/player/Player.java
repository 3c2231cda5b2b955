// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.world.entity.player;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private HumanoidArm mainArm = HumanoidArm.RIGHT;
    /** The game mode's build permission. */
    public boolean mayBuild = true;
    private Component actionBarMessage;

    public Player(Level level) {
        super(EntityDimensions.scalable(0.6F, 1.8F).withEyeHeight(1.62F), level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.getFirst();
    }

    public HumanoidArm getMainArm() {
        return mainArm;
    }

    public void setMainArm(HumanoidArm mainArm) {
        this.mainArm = mainArm;
    }

    /** Without build permission, an empty stack may not be used on any block. */
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) {
        return mayBuild;
    }

    /** Ammunition for a projectile weapon: off hand, main hand, then the inventory in slot order. */
    public ItemStack getProjectile(ItemStack weapon) {
        if (!(weapon.getItem() instanceof ProjectileWeaponItem item)) {
            return ItemStack.EMPTY;
        }
        Predicate<ItemStack> supported = item.getAllSupportedProjectiles();
        for (InteractionHand hand : new InteractionHand[] {InteractionHand.OFF_HAND, InteractionHand.MAIN_HAND}) {
            if (supported.test(getItemInHand(hand))) {
                return getItemInHand(hand);
            }
        }
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (supported.test(inventory.getItem(slot))) {
                return inventory.getItem(slot);
            }
        }
        return ItemStack.EMPTY;
    }

    /** Shows the message on the action bar when overlay is set. */
    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) {
            actionBarMessage = message;
        }
    }

    public Component actionBarMessage() {
        return actionBarMessage;
    }
}
