package com.ixdeto.toucanlib.client;

public final class ToucanColors {
    private ToucanColors() {
    }

    /**
     * Multiplies the alpha channel of an ARGB colour by a factor held to 0..1; RGB is untouched.
     */
    public static int multiplyAlpha(int argb, float factor) {
        int alpha = Math.round((argb >>> 24) * ToucanEasing.clamp01(factor));
        return alpha << 24 | argb & 0xFFFFFF;
    }
}
