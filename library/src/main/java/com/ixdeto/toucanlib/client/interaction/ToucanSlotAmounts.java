package com.ixdeto.toucanlib.client.interaction;

import net.minecraft.util.Mth;

/// Small helpers for transaction-style amount slots.
///
/// `amount == 0` means "all". Stored amounts are always clamped to the current source stack
/// count, so stale saved values can never exceed reality.
public final class ToucanSlotAmounts {
    private ToucanSlotAmounts() {
    }

    /// Normalizes a stored amount for actions and sync packets.
    public static int resolve(int amount, int stackCount) {
        // A negative count counts as an empty source. An empty source resolves to 0 even when the
        // amount means "all".
        int safeCount = Math.max(0, stackCount);
        if (safeCount == 0) {
            return 0;
        }
        // Examples with 12 items: resolve(0, 12) = 12, resolve(40, 12) = 12, resolve(-3, 12) = 1.
        return amount == 0 ? safeCount : Mth.clamp(amount, 1, safeCount);
    }

    /// Returns the visual count for a slot. `0` intentionally previews as `0`, not `currentStack`.
    public static int preview(int amount, int stackCount) {
        return Mth.clamp(amount, 0, Math.max(0, stackCount));
    }

    /// Returns a positive display count for renderers that need a visible-ghost stack. An empty
    /// source stops at `0`; a non-empty source clamps a stale `0` to one ghost item.
    public static int previewDisplayCount(int amount, int stackCount) {
        int previewAmount = preview(amount, stackCount);
        // Examples: previewDisplayCount(0, 5) = 1 ghost item, and previewDisplayCount(0, 0) = 0.
        return stackCount > 0 && previewAmount == 0 ? 1 : previewAmount;
    }

    /// Residual item count left in the source after applying this preview amount.
    public static int remaining(int amount, int stackCount) {
        return Math.max(0, stackCount - preview(amount, stackCount));
    }

    public static int scroll(int amount, int stackCount, double scrollY, ToucanInputModifiers modifiers) {
        return adjust(amount, stackCount, scrollY, modifiers).amount();
    }

    /// Returns both the updated amount and whether repeated scrolling reached an edge.
    public static Adjustment adjust(int amount, int stackCount, double scrollY, ToucanInputModifiers modifiers) {
        // With no scroll or an empty source, the amount comes back unclamped and no limit is
        // reported.
        if (scrollY == 0.0D || stackCount <= 0) {
            return new Adjustment(amount, false, false);
        }
        int current = preview(amount, stackCount);
        int delta = scrollY > 0.0D ? step(modifiers) : -step(modifiers);
        // Widening to long keeps the sum exact before clamping, even for amounts near the int
        // limits.
        long requested = (long) current + delta;
        int adjusted = (int) Math.clamp(requested, 0L, stackCount);
        // Going below 0 is a limit, and so is going up to or past the full count. Landing on
        // exactly 0 is not. Example with 10 items: current 8 plus a shift step of 5 gives 13,
        // which clamps to 10 with hitLimit true.
        boolean hitLimit = requested < 0L || delta > 0 && requested >= stackCount;
        return new Adjustment(adjusted, adjusted != current, hitLimit);
    }

    public static int step(ToucanInputModifiers modifiers) {
        // Control+Shift is checked first, so the combination wins over either key alone.
        if (modifiers.control() && modifiers.shift()) {
            return 100;
        }
        if (modifiers.control()) {
            return 10;
        }
        return modifiers.shift() ? 5 : 1;
    }

    /// Result of one clamped preview-amount adjustment.
    public record Adjustment(int amount, boolean changed, boolean hitLimit) {
    }
}
