// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;

public final class RenderSystem {
    private static Supplier<ShaderInstance> shader = () -> null;
    private static boolean blend;

    private RenderSystem() {
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
        RenderSystem.shader = shader;
    }

    public static ShaderInstance getShader() {
        return shader.get();
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }

    /**
     * Empty in this stub; the game's version sets the standard alpha blend function.
     */
    public static void defaultBlendFunc() {
    }
}
