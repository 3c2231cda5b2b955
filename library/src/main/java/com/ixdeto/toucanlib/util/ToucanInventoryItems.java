/*
 * Finds, counts and removes items in a player's inventory. Counting, previews and predicate
 * removal walk mainAndOffhand, a copied list that holds the live main and offhand stacks, so
 * shrinking those stacks edits the inventory. find walks every container slot in index order.
 * Predicate removal checks hasAtLeast first, so it takes the full count or nothing.
 * extractSameItemAndComponents works on slots directly and matches by item and components.
 */
package com.ixdeto.toucanlib.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;

/**
 * Inventory helpers for finding, counting and removing items. Counting does not
 * mutate inventories; removal helpers mutate only the supplied inventory.
 */
public final class ToucanInventoryItems {
    private ToucanInventoryItems() {
    }

    public static List<ItemStack> mainAndOffhand(Player player) {
        if (player == null) {
            return List.of();
        }
        // List.copyOf freezes the list but keeps the same stack objects. remove relies on this to
        // shrink the real slots.
        List<ItemStack> stacks = new ArrayList<>(player.getInventory().items.size() + player.getInventory().offhand.size());
        stacks.addAll(player.getInventory().items);
        stacks.addAll(player.getInventory().offhand);
        return List.copyOf(stacks);
    }

    public static int count(Player player, Predicate<ItemStack> matcher) {
        if (player == null) {
            return 0;
        }
        int total = 0;
        for (ItemStack stack : mainAndOffhand(player)) {
            // Empty stacks are skipped before the matcher runs, so predicates never see them.
            if (!stack.isEmpty() && matcher.test(stack)) {
                total += stack.getCount();
            }
        }
        return total;
    }

    public static boolean hasAtLeast(Player player, Predicate<ItemStack> matcher, int count) {
        // A zero or negative request is satisfied without scanning.
        return count <= 0 || count(player, matcher) >= count;
    }

    public static Optional<ItemStack> find(Player player, Predicate<ItemStack> matcher) {
        if (player == null) {
            return Optional.empty();
        }
        return find(player.getInventory(), matcher);
    }

    public static Optional<ItemStack> find(Inventory inventory, Predicate<ItemStack> matcher) {
        if (inventory == null) {
            return Optional.empty();
        }
        // Returns the live stack from the first matching slot, not a copy. The scan covers every
        // slot getContainerSize reports.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty() && matcher.test(stack)) {
                return Optional.of(stack);
            }
        }
        return Optional.empty();
    }

    /**
     * Source selection: the held stack if it matches; if it is a bow or crossbow, the vanilla
     * selected/searched projectile; otherwise search inventory.
     */
    public static Optional<ItemStack> findHeldProjectileOrInventory(
        Player player,
        InteractionHand hand,
        Predicate<ItemStack> matcher
    ) {
        if (player == null || hand == null) {
            return Optional.empty();
        }
        ItemStack held = player.getItemInHand(hand);
        if (!held.isEmpty() && matcher.test(held)) {
            return Optional.of(held);
        }
        // When the held item is a bow or crossbow, the player is asked for the projectile it would
        // use. If that doesn't match either, the full inventory scan runs.
        if (held.getItem() instanceof ProjectileWeaponItem) {
            ItemStack projectile = player.getProjectile(held);
            if (!projectile.isEmpty() && matcher.test(projectile)) {
                return Optional.of(projectile);
            }
        }
        return find(player.getInventory(), matcher);
    }

    /** Suggest the stacks that would be consumed, without mutating the inventory. */
    public static List<ItemStack> previewRemove(
        Player player,
        Predicate<ItemStack> matcher,
        int count
    ) {
        // Same walk as remove, but it only makes copies. Example: asking for 10 with matching
        // stacks of 6 and 8 yields copies of 6 and 4. It returns empty when the player lacks the
        // full amount.
        if (player == null || count <= 0 || !hasAtLeast(player, matcher, count)) {
            return List.of();
        }
        List<ItemStack> removedStacks = new ArrayList<>();
        int remaining = count;
        for (ItemStack stack : mainAndOffhand(player)) {
            if (remaining <= 0) {
                break;
            }
            if (stack.isEmpty() || !matcher.test(stack)) {
                continue;
            }
            int removed = Math.min(remaining, stack.getCount());
            removedStacks.add(stack.copyWithCount(removed));
            remaining -= removed;
        }
        return List.copyOf(removedStacks);
    }

    /** Remove matching items from main then offhand and return the removed stack copies. */
    public static Optional<List<ItemStack>> remove(
        Player player,
        Predicate<ItemStack> matcher,
        int count
    ) {
        // The total is checked up front, so the loop always brings remaining to zero. Stacks
        // shrink in place, the main list before the offhand.
        if (player == null || count <= 0 || !hasAtLeast(player, matcher, count)) {
            return Optional.empty();
        }
        List<ItemStack> removedStacks = new ArrayList<>();
        int remaining = count;
        for (ItemStack stack : mainAndOffhand(player)) {
            if (remaining <= 0) {
                break;
            }
            if (stack.isEmpty() || !matcher.test(stack)) {
                continue;
            }
            int removed = Math.min(remaining, stack.getCount());
            removedStacks.add(stack.copyWithCount(removed));
            stack.shrink(removed);
            remaining -= removed;
        }
        player.getInventory().setChanged();
        return Optional.of(List.copyOf(removedStacks));
    }

    /**
     * Exact same-item-and-components extraction from the main inventory slots, then the offhand.
     * Returns an empty stack when nothing matched.
     */
    public static ItemStack extractSameItemAndComponents(
        Inventory inventory,
        ItemStack matcher,
        int maxCount
    ) {
        // Takes up to maxCount rather than all or nothing. Example: a request for 20 with 12
        // matching takes 12 and returns a 12-count copy of matcher.
        if (inventory == null || maxCount <= 0 || matcher.isEmpty()) {
            return ItemStack.EMPTY;
        }
        // Main slots 0 to INVENTORY_SIZE are drained first; the offhand only supplies what is
        // still missing.
        int extracted = extractFromInventoryRange(inventory, matcher, maxCount, 0, Inventory.INVENTORY_SIZE);
        if (extracted < maxCount) {
            ItemStack offhand = inventory.getItem(Inventory.SLOT_OFFHAND);
            extracted += extractFromStack(inventory, Inventory.SLOT_OFFHAND, offhand, matcher, maxCount - extracted);
        }
        if (extracted <= 0) {
            return ItemStack.EMPTY;
        }
        inventory.setChanged();
        // The result is built from matcher, so its components come from the template.
        return matcher.copyWithCount(extracted);
    }

    private static int extractFromInventoryRange(
        Inventory inventory,
        ItemStack matcher,
        int maxCount,
        int startSlot,
        int endSlot
    ) {
        int extracted = 0;
        // Stops once the request is met and leaves later slots untouched.
        for (int slot = startSlot; slot < endSlot && extracted < maxCount; slot++) {
            extracted += extractFromStack(inventory, slot, inventory.getItem(slot), matcher, maxCount - extracted);
        }
        return extracted;
    }

    private static int extractFromStack(
        Inventory inventory,
        int slot,
        ItemStack stack,
        ItemStack matcher,
        int maxCount
    ) {
        // Needs an exact item and component match; a stack that differs only in components is left
        // alone.
        if (!ItemStack.isSameItemSameComponents(stack, matcher)) {
            return 0;
        }
        int taken = Math.min(maxCount, stack.getCount());
        stack.shrink(taken);
        // An emptied slot gets ItemStack.EMPTY instead of keeping a zero-count stack.
        if (stack.isEmpty()) {
            inventory.setItem(slot, ItemStack.EMPTY);
        }
        return taken;
    }
}
