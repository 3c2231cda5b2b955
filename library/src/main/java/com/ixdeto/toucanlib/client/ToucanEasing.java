/*
 * Holds the clamp into 0..1 that ToucanColors.multiplyAlpha uses to bound its alpha factor.
 */
package com.ixdeto.toucanlib.client;

import net.minecraft.util.Mth;

public final class ToucanEasing {
    private ToucanEasing() {
    }

    public static float clamp01(float value) {
        return Mth.clamp(value, 0.0F, 1.0F);
    }
}
