/*
 * Converts sizes designed at a reference GUI scale (3 by default) into sizes at the window's
 * current GUI scale, so on-screen elements keep the same physical size. Every overload funnels
 * into the three-argument scaleFactor, which divides the base scale by the current one. The unit
 * overloads multiply a base-scale value by that factor and round it, and unitAtLeast adds a lower
 * bound. Overloads that take no current scale read it from the live Minecraft window, so they need
 * a running client.
 */
package com.ixdeto.toucanlib.client;

import net.minecraft.client.Minecraft;

public final class ToucanGuiScale {
    private static final double DEFAULT_BASE_GUI_SCALE = 3.0D;

    private ToucanGuiScale() {
    }

    public static float scaleFactor() {
        return scaleFactor(DEFAULT_BASE_GUI_SCALE);
    }

    public static float scaleFactor(double baseGuiScale) {
        return scaleFactor(baseGuiScale, Minecraft.getInstance().getWindow().getGuiScale());
    }

    /**
     * The base scale must be positive, or an IllegalArgumentException is thrown. A non-positive
     * current scale falls back to a factor of 1, which leaves sizes unchanged and avoids dividing
     * by zero. For example, base 3 and current 2 give 1.5.
     */
    public static float scaleFactor(double baseGuiScale, double currentGuiScale) {
        if (baseGuiScale <= 0.0D) {
            throw new IllegalArgumentException("baseGuiScale must be positive");
        }
        return (float) (currentGuiScale <= 0.0D ? 1.0D : baseGuiScale / currentGuiScale);
    }

    public static int unit(int valueAtBaseScale) {
        return unit(valueAtBaseScale, DEFAULT_BASE_GUI_SCALE);
    }

    public static int unit(int valueAtBaseScale, double baseGuiScale) {
        // Math.round on the float product rounds half up. At current scale 6 the factor is 0.5, so
        // a value of 7 becomes round(3.5) = 4, and at scale 2 a value of 10 becomes 15.
        return Math.round(valueAtBaseScale * scaleFactor(baseGuiScale));
    }

    public static int unit(int valueAtBaseScale, double baseGuiScale, double currentGuiScale) {
        return Math.round(valueAtBaseScale * scaleFactor(baseGuiScale, currentGuiScale));
    }

    /**
     * The minimum keeps small elements visible at high GUI scales. For example, unit(3) at current
     * scale 9 gives 1, so a minimum of 2 returns 2.
     */
    public static int unitAtLeast(int valueAtBaseScale, int minimum) {
        return Math.max(minimum, unit(valueAtBaseScale));
    }

    public static int unitAtLeast(int valueAtBaseScale, int minimum, double baseGuiScale) {
        return Math.max(minimum, unit(valueAtBaseScale, baseGuiScale));
    }

    public static int unitAtLeast(int valueAtBaseScale, int minimum, double baseGuiScale, double currentGuiScale) {
        return Math.max(minimum, unit(valueAtBaseScale, baseGuiScale, currentGuiScale));
    }
}
