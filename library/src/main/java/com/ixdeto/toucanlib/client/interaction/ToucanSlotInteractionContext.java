/*
 * Carries everything a handler sees for one press on a slot: the client, the screen and menu, the
 * slot, the slot's stack, the carried stack, the mouse position and button, and the modifier keys.
 * `ToucanSlotInteractions` builds one per press from `slot.getItem()`, `menu.getCarried()` and
 * `ToucanInputModifiers.current()`.
 */
package com.ixdeto.toucanlib.client.interaction;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/// Context passed to a registered slot-interaction handler.
public record ToucanSlotInteractionContext(Minecraft minecraft,
                                           AbstractContainerScreen<?> screen,
                                           AbstractContainerMenu menu,
                                           Slot slot,
                                           ItemStack slotStack,
                                           ItemStack carriedStack,
                                           double mouseX,
                                           double mouseY,
                                           int mouseButton,
                                           ToucanInputModifiers modifiers) {
    /**
     * Every reference component must be non-null, so an empty stack has to be passed as an empty
     * `ItemStack`; mouse coordinates and the button are primitives and are not range-checked.
     */
    public ToucanSlotInteractionContext {
        Objects.requireNonNull(minecraft, "minecraft");
        Objects.requireNonNull(screen, "screen");
        Objects.requireNonNull(menu, "menu");
        Objects.requireNonNull(slot, "slot");
        Objects.requireNonNull(slotStack, "slotStack");
        Objects.requireNonNull(carriedStack, "carriedStack");
        Objects.requireNonNull(modifiers, "modifiers");
    }
}
