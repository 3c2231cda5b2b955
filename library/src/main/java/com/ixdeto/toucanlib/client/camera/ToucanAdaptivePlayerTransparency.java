/*
 * Fades the player model out when it blocks the camera's view of its target and back in when it
 * does not. update turns an occlusion result into a severity, then into a target alpha, and moves
 * the stored alpha part of the way there on each call, giving a gradual fade. Calling update while
 * inactive, or calling reset, snaps the alpha back to fully opaque.
 */
package com.ixdeto.toucanlib.client.camera;

import com.ixdeto.toucanlib.client.ToucanEasing;

import net.minecraft.util.Mth;

public final class ToucanAdaptivePlayerTransparency {
    private float alpha = 1.0F;

    public float alpha() {
        return alpha;
    }

    public void reset() {
        alpha = 1.0F;
    }

    public float update(
            boolean active,
            ToucanCameraOcclusionResult occlusion,
            float minimumAlpha,
            float fadeSpeed,
            boolean fadeWhenTargetVisibilityCompromised
    ) {
        if (!active) {
            alpha = 1.0F;
            return alpha;
        }

        float severity = obstructionSeverity(occlusion, fadeWhenTargetVisibilityCompromised);
        float targetAlpha = targetAlpha(severity, minimumAlpha);
        // Each call closes the fadeSpeed share of the remaining gap, so the fade rate depends on
        // how often update is called.
        alpha = Mth.lerp(ToucanEasing.clamp01(fadeSpeed), alpha, targetAlpha);
        return alpha;
    }

    public static float obstructionSeverity(
            ToucanCameraOcclusionResult occlusion,
            boolean fadeWhenTargetVisibilityCompromised
    ) {
        // A body blocking the camera ray counts as full severity. Compromised target visibility
        // counts as 0.6, but only when the caller asks for it.
        float severity = occlusion.playerBlocksCameraRay() ? 1.0F : 0.0F;
        if (fadeWhenTargetVisibilityCompromised && occlusion.targetVisibilityCompromised()) {
            severity = Math.max(severity, 0.6F);
        }
        return severity;
    }

    public static float targetAlpha(float severity, float minimumAlpha) {
        float minAlpha = ToucanEasing.clamp01(minimumAlpha);
        float clampedSeverity = ToucanEasing.clamp01(severity);
        // Maps severity 0 to 1 to alpha 1 down to minimumAlpha. For example, minimum 0.3 and
        // severity 0.6 give 1 - 0.6 * 0.7 = 0.58.
        return Mth.clamp(1.0F - clampedSeverity * (1.0F - minAlpha), minAlpha, 1.0F);
    }
}
