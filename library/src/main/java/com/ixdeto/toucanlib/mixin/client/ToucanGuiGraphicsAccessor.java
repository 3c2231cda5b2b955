/*
 * Exposes GuiGraphics' private sprite manager and its innerBlit drawing routine through a mixin
 * accessor and invoker, so other code can look up GUI sprites and draw textured quads after
 * casting a GuiGraphics to this interface.
 */
package com.ixdeto.toucanlib.mixin.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiSpriteManager;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(GuiGraphics.class)
public interface ToucanGuiGraphicsAccessor {

    @Accessor("sprites")
    GuiSpriteManager toucanlib$getSprites();

    /**
     * Arguments pass straight to innerBlit; note both x values come first, then both y values,
     * unlike the usual x1, y1, x2, y2 rect order.
     */
    @Invoker("innerBlit")
    void toucanlib$innerBlit(
            ResourceLocation atlasLocation,
            int x1, int x2,
            int y1, int y2,
            int blitOffset,
            float u1, float u2,
            float v1, float v2
    );
}
