/*
 * Reads and writes a list of compound tags under one key of an ItemStack's custom data component.
 * Reads copy the whole custom data tag first, so edits to the returned compounds don't reach the
 * stack. Writes go through CustomData.update, copying each compound in and removing the key when
 * the list is empty. Both methods throw on a null or blank key and do nothing on an empty stack.
 */
package com.ixdeto.toucanlib.util;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Small CustomData helpers for persisting compound lists on ItemStacks. Callers keep the
 * semantic type of values stored in each list; this helper only copies and rewrites Nbt lists.
 */
public final class ToucanItemCustomData {
    private ToucanItemCustomData() {
    }

    public static List<CompoundTag> readCompoundList(ItemStack stack, String key) {
        requireKey(key);
        if (stack.isEmpty()) {
            return List.of();
        }
        CompoundTag customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // A key that holds something other than a list reads as empty. getList with TAG_COMPOUND
        // returns an empty list when the stored list holds another element type.
        if (!customData.contains(key, Tag.TAG_LIST)) {
            return List.of();
        }
        ListTag stored = customData.getList(key, Tag.TAG_COMPOUND);
        List<CompoundTag> compounds = new ArrayList<>(stored.size());
        for (int index = 0; index < stored.size(); index++) {
            compounds.add(stored.getCompound(index));
        }
        return List.copyOf(compounds);
    }

    public static void writeCompoundList(ItemStack stack, String key, List<? extends CompoundTag> compounds) {
        requireKey(key);
        if (stack.isEmpty()) {
            return;
        }
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // An empty list removes the key instead of storing an empty list.
            if (compounds.isEmpty()) {
                tag.remove(key);
                return;
            }
            ListTag stored = new ListTag();
            for (CompoundTag compound : compounds) {
                stored.add(compound.copy());
            }
            tag.put(key, stored);
        });
    }

    private static void requireKey(String key) {
        if (key == null || key.isBlank()) {
            throw new IllegalArgumentException("key must not be blank");
        }
    }
}
