/*
 * Tracks a smoothly animated scroll offset for one scrolling view. targetScroll is where the view
 * should end up, and currentScroll eases toward it each time tick is called. Every setter clamps
 * to [0, maxScroll], where maxScroll comes from the caller, usually via the static maxScroll
 * helper. snapshot and restore let a view keep its position across rebuilds, and restore re-clamps
 * against the new content size.
 */
package com.ixdeto.toucanlib.client;

import net.minecraft.util.Mth;

public final class ToucanScrollState {
    private float currentScroll;
    private float targetScroll;

    public float currentScroll() {
        return currentScroll;
    }

    public float targetScroll() {
        return targetScroll;
    }

    public void reset() {
        currentScroll = 0.0F;
        targetScroll = 0.0F;
    }

    public void setScroll(float scroll, float maxScroll) {
        // Moves both values together, so the view jumps to the new position with no animation.
        targetScroll = clampedScroll(scroll, maxScroll);
        currentScroll = targetScroll;
    }

    public void setTargetScroll(float scroll, float maxScroll) {
        targetScroll = clampedScroll(scroll, maxScroll);
    }

    public void addTargetScroll(float delta, float maxScroll) {
        // The delta is added to the target rather than to the current value, so several wheel
        // steps in quick succession add up even while the animation is still catching up.
        setTargetScroll(targetScroll + delta, maxScroll);
    }

    /**
     * Each call moves a fixed fraction of the remaining distance, and lerp is clamped to [0, 1] so
     * it cannot overshoot. For example, current 0, target 10 and lerp 0.5 give 5. A negative
     * snapDistance counts as 0, which then snaps only on an exact match.
     */
    public void tick(float lerp, float snapDistance) {
        currentScroll = Mth.lerp(Mth.clamp(lerp, 0.0F, 1.0F), currentScroll, targetScroll);
        if (Math.abs(currentScroll - targetScroll) <= Math.max(0.0F, snapDistance)) {
            currentScroll = targetScroll;
        }
    }

    public void jumpToTarget() {
        currentScroll = targetScroll;
    }

    /**
     * Scrolls the least amount needed to bring the element inside the viewport with padding on
     * both sides. The calculation uses the target rather than the current value, so it works
     * mid-animation. For example, with target 100, height 50, padding 4 and an element spanning
     * 140 to 160, the bottom at 160 exceeds 146, so the new target is 160 - 50 + 4 = 114. An
     * inverted element or an empty viewport is ignored.
     */
    public void ensureVisible(float elementTop, float elementBottom, float viewportHeight, float padding,
            float maxScroll) {
        if (viewportHeight <= 0.0F || elementBottom < elementTop) {
            return;
        }

        float safePadding = Math.max(0.0F, padding);
        float viewportTop = targetScroll;
        float viewportBottom = viewportTop + viewportHeight;
        if (elementTop < viewportTop + safePadding) {
            setTargetScroll(elementTop - safePadding, maxScroll);
        } else if (elementBottom > viewportBottom - safePadding) {
            setTargetScroll(elementBottom - viewportHeight + safePadding, maxScroll);
        } else {
            // The element is already visible, but the target is still re-clamped in case maxScroll
            // has shrunk.
            setTargetScroll(targetScroll, maxScroll);
        }
    }

    public Snapshot snapshot() {
        return new Snapshot(currentScroll, targetScroll);
    }

    public void restore(Snapshot snapshot, float maxScroll) {
        currentScroll = clampedScroll(snapshot.currentScroll(), maxScroll);
        targetScroll = clampedScroll(snapshot.targetScroll(), maxScroll);
    }

    public static float maxScroll(float contentHeight, float viewportHeight) {
        // Content shorter than the viewport gives 0, which turns scrolling off.
        return Math.max(0.0F, contentHeight - viewportHeight);
    }

    private static float clampedScroll(float scroll, float maxScroll) {
        return Mth.clamp(scroll, 0.0F, Math.max(0.0F, maxScroll));
    }

    public record Snapshot(float currentScroll, float targetScroll) {
    }
}
