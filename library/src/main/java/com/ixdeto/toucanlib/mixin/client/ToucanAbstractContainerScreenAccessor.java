/*
 * Exposes a container screen's private leftPos and topPos fields as getters, used by casting the
 * screen to this interface.
 */
package com.ixdeto.toucanlib.mixin.client;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Mixin applies this interface to AbstractContainerScreen and its subclasses.
 */
@Mixin(AbstractContainerScreen.class)
public interface ToucanAbstractContainerScreenAccessor {

    @Accessor("leftPos")
    int toucanlib$getLeftPos();

    @Accessor("topPos")
    int toucanlib$getTopPos();
}
