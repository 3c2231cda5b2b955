/*
 * Checks inventory search and removal, projectile lookup, exact-match extraction, compound lists
 * in custom item data, and enum state cycles stored as an item component. Most tests start from
 * playerWithArrows, so counts can be traced slot by slot.
 */
package com.ixdeto.toucanlib.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;

import org.junit.jupiter.api.Test;

class ToucanItemUtilTest {
    private static final Item ARROW = new Item(ResourceLocation.parse("test:arrow"));
    private static final Item GEM = new Item(ResourceLocation.parse("test:gem"));
    private static final Predicate<ItemStack> IS_ARROW = stack -> stack.getItem() == ARROW;

    private enum Mode { OFF, LOW, HIGH }

    private static List<Integer> counts(List<ItemStack> stacks) {
        return stacks.stream().map(ItemStack::getCount).toList();
    }

    /**
     * Arrows: 4 in slot 0, 64 in slot 5, 10 in slot 36 and 3 in the offhand; the tests expect slot
     * 36, an armor slot, to be left out.
     */
    private static Player playerWithArrows() {
        Player player = new Player(new ServerLevel());
        Inventory inventory = player.getInventory();
        inventory.setItem(0, new ItemStack(ARROW, 4));
        inventory.setItem(5, new ItemStack(ARROW, 64));
        inventory.setItem(36, new ItemStack(ARROW, 10));
        inventory.setItem(Inventory.SLOT_OFFHAND, new ItemStack(ARROW, 3));
        return player;
    }

    @Test
    void inventoryItemsCountAndRemoveAllOrNothingOutsideArmor() {
        Player player = playerWithArrows();
        // 4 + 64 + 3 = 71; the 10 in slot 36 are not counted.
        assertEquals(71, ToucanInventoryItems.count(player, IS_ARROW));
        // find returns the first matching stack itself, the one in slot 0.
        assertSame(player.getInventory().getItem(0), ToucanInventoryItems.find(player, IS_ARROW).orElseThrow());
        assertFalse(ToucanInventoryItems.hasAtLeast(player, IS_ARROW, 72));
        // A null player still has at least zero.
        assertTrue(ToucanInventoryItems.hasAtLeast(null, IS_ARROW, 0));
        // A preview of 10 takes all 4 from slot 0 and 6 from slot 5, and the count afterwards
        // shows nothing changed.
        assertEquals(List.of(4, 6), counts(ToucanInventoryItems.previewRemove(player, IS_ARROW, 10)));
        // With only 71 present, asking for 72 removes nothing and returns empty.
        assertTrue(ToucanInventoryItems.remove(player, IS_ARROW, 72).isEmpty());
        assertEquals(71, ToucanInventoryItems.count(player, IS_ARROW));
        // Removing 70 drains slot 0 (4) and slot 5 (64), then takes 2 of the offhand's 3, leaving
        // 1, while slot 36 keeps its 10.
        assertEquals(List.of(4, 64, 2), counts(ToucanInventoryItems.remove(player, IS_ARROW, 70).orElseThrow()));
        assertEquals(1, player.getInventory().getItem(Inventory.SLOT_OFFHAND).getCount());
        assertEquals(10, player.getInventory().getItem(36).getCount());
    }

    @Test
    void heldProjectileSourceComesBeforeTheInventory() {
        Player player = playerWithArrows();
        ItemStack bow = new ItemStack(new ProjectileWeaponItem(ResourceLocation.parse("test:bow"), IS_ARROW));
        // Slot 0 now holds a bow whose predicate accepts arrows, in place of the 4 arrows.
        player.getInventory().setItem(0, bow);
        // With the bow in the main hand, the offhand arrows are chosen ahead of the inventory.
        assertSame(player.getInventory().offhand.getFirst(),
                ToucanInventoryItems.findHeldProjectileOrInventory(player, InteractionHand.MAIN_HAND, IS_ARROW).orElseThrow());
        // A predicate matching any non-empty stack finds the held bow first.
        assertSame(bow, ToucanInventoryItems.findHeldProjectileOrInventory(player, InteractionHand.MAIN_HAND,
                stack -> !stack.isEmpty()).orElseThrow());
        // With the offhand emptied, the search falls back to the inventory and finds the 64 arrows
        // in slot 5.
        player.getInventory().setItem(Inventory.SLOT_OFFHAND, ItemStack.EMPTY);
        assertSame(player.getInventory().getItem(5),
                ToucanInventoryItems.findHeldProjectileOrInventory(player, InteractionHand.OFF_HAND, IS_ARROW).orElseThrow());
    }

    @Test
    void extractTakesOnlyExactItemAndComponents() {
        Player player = playerWithArrows();
        ItemStack marked = new ItemStack(ARROW, 5);
        // The compound list in custom data makes these arrows differ in components from plain
        // ones.
        ToucanItemCustomData.writeCompoundList(marked, "marks", List.of(new CompoundTag()));
        player.getInventory().setItem(7, marked);
        // The 70 plain arrows come from slot 0 (4), slot 5 (64) and the offhand (2 of 3); the
        // marked stack in slot 7 and slot 36 are left alone.
        ItemStack taken = ToucanInventoryItems.extractSameItemAndComponents(player.getInventory(), new ItemStack(ARROW), 70);
        assertEquals(70, taken.getCount());
        assertTrue(player.getInventory().getItem(0).isEmpty());
        assertEquals(1, player.getInventory().getItem(Inventory.SLOT_OFFHAND).getCount());
        assertEquals(5, marked.getCount());
        assertEquals(10, player.getInventory().getItem(36).getCount());
        // Asking for 9 marked arrows yields only the 5 present.
        assertEquals(5, ToucanInventoryItems.extractSameItemAndComponents(player.getInventory(), marked.copyWithCount(1), 9).getCount());
        assertTrue(ToucanInventoryItems.extractSameItemAndComponents(player.getInventory(), new ItemStack(GEM), 1).isEmpty());
    }

    @Test
    void customDataCompoundListsAreCopiedAndEmptyListsRemoveTheKey() {
        ItemStack stack = new ItemStack(GEM);
        CompoundTag entry = new CompoundTag();
        entry.putInt("Level", 2);
        ToucanItemCustomData.writeCompoundList(stack, "upgrades", List.of(entry));
        // Changing the source tag after writing leaves the stored value at 2, and editing a tag
        // that was read does not reach the stack either.
        entry.putInt("Level", 9);
        List<CompoundTag> read = ToucanItemCustomData.readCompoundList(stack, "upgrades");
        assertEquals(2, read.getFirst().getInt("Level"));
        read.getFirst().putInt("Level", 7);
        assertEquals(2, ToucanItemCustomData.readCompoundList(stack, "upgrades").getFirst().getInt("Level"));
        // Writing an empty list removes the key; with no other key left, the custom data component
        // is gone.
        ToucanItemCustomData.writeCompoundList(stack, "upgrades", List.of());
        assertNull(stack.get(DataComponents.CUSTOM_DATA));
        // An empty stack reads as an empty list, and a blank key is rejected.
        assertEquals(List.of(), ToucanItemCustomData.readCompoundList(ItemStack.EMPTY, "upgrades"));
        assertThrows(IllegalArgumentException.class, () -> ToucanItemCustomData.readCompoundList(stack, " "));
    }

    @Test
    void stateCycleStoresTheDefaultByRemovingTheComponent() {
        DataComponentType<Mode> mode = new DataComponentType<>("test:mode");
        // Cycles OFF, LOW, HIGH in enum order, with OFF as the default.
        ToucanItemStateCycle<Mode> cycle = ToucanItemStateCycle.forEnum(() -> mode, Mode.class, Mode.OFF);
        ItemStack stack = new ItemStack(GEM);
        assertEquals(Mode.OFF, cycle.current(stack));
        assertEquals(Mode.LOW, cycle.cycleForward(stack));
        assertEquals(Mode.LOW, stack.get(mode));
        // Returning to the default removes the component instead of storing OFF.
        assertEquals(Mode.OFF, cycle.cycleBackward(stack));
        assertNull(stack.get(mode));
        // Cycling backward from OFF wraps to HIGH.
        assertEquals(Mode.HIGH, cycle.cycleBackward(stack));
        // A default missing from the states is rejected, and so is a repeated state.
        assertThrows(IllegalArgumentException.class, () -> ToucanItemStateCycle.create(() -> mode, Mode.OFF, List.of(Mode.LOW)).set(stack, Mode.LOW));
        assertThrows(IllegalArgumentException.class, () -> ToucanItemStateCycle.create(() -> mode, Mode.OFF, List.of(Mode.OFF, Mode.OFF)));
        // The stack still holds HIGH, which this cycle does not list, so it reads as the default,
        // and setting HIGH is rejected.
        ToucanItemStateCycle<Mode> twoStates = ToucanItemStateCycle.create(() -> mode, Mode.OFF, List.of(Mode.OFF, Mode.LOW));
        assertEquals(Mode.OFF, twoStates.current(stack));
        assertThrows(IllegalArgumentException.class, () -> twoStates.set(stack, Mode.HIGH));
    }
}
