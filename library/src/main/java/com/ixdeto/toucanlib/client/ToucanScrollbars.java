/*
 * Provides the stateless math and drawing behind scrollbars in scrolled views. buildThumb turns
 * scroll state and track size into a ToucanScrollbarThumb. dragOffset, taken when a drag starts,
 * and scrollFromThumbDrag, applied on each mouse move, reverse that mapping so the thumb follows
 * the mouse. renderFadedThumb draws the thumb, and edgeFadeAlpha gives the fade that content rows
 * use near scrollable edges. A scroll distance within 0.75 of either end counts as being at that
 * end, so there is no fade there.
 */
package com.ixdeto.toucanlib.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

public final class ToucanScrollbars {
    private static final float SCROLL_VISIBILITY_THRESHOLD = 0.75F;

    private ToucanScrollbars() {
    }

    /**
     * Returns an alpha in [0, 1] that fades rows crossing a viewport edge, but only on a side
     * where more content lies beyond it. For example, with fadeBand 8, viewportTop 20 and an
     * element bottom of 24, topFade is 0.5. The band is at least 1, so it never divides by zero.
     */
    public static float edgeFadeAlpha(
            float currentScroll,
            float maxScroll,
            float elementTop,
            float elementBottom,
            int viewportTop,
            int viewportBottom,
            float fadeBand
    ) {
        if (maxScroll <= 0.0F) {
            return 1.0F;
        }

        float safeFadeBand = Math.max(1.0F, fadeBand);
        boolean canScrollUp = currentScroll > SCROLL_VISIBILITY_THRESHOLD;
        boolean canScrollDown = currentScroll < maxScroll - SCROLL_VISIBILITY_THRESHOLD;
        float topFade = canScrollUp ? Mth.clamp((elementBottom - viewportTop) / safeFadeBand, 0.0F, 1.0F) : 1.0F;
        float bottomFade = canScrollDown ? Mth.clamp((viewportBottom - elementTop) / safeFadeBand, 0.0F, 1.0F) : 1.0F;
        return Math.min(topFade, bottomFade);
    }

    public static ToucanScrollbarThumb buildThumb(
            int viewportTop,
            int viewportHeight,
            int scrollbarLeft,
            int scrollbarWidth,
            int scrollbarHitWidth,
            int minimumThumbHeight,
            float currentScroll,
            float maxScroll,
            float contentHeight
    ) {
        // Returns null when there is nothing to scroll or no space to draw in, and
        // renderFadedThumb accepts that null.
        if (maxScroll <= 0.0F || contentHeight <= 0.0F || viewportHeight <= 0 || scrollbarWidth <= 0) {
            return null;
        }

        int visualWidth = Math.max(1, scrollbarWidth);
        int hitWidth = Math.max(visualWidth, scrollbarHitWidth);
        int scrollbarRight = scrollbarLeft + visualWidth;
        // The thumb height matches the visible fraction of the content, then the minimum is
        // applied, then the result is capped at the track height. For example, a viewport of 100
        // over content of 400 gives floor(25) = 25.
        int thumbHeight = Math.max(
                Math.max(1, minimumThumbHeight),
                Mth.floor(viewportHeight * (viewportHeight / contentHeight))
        );
        thumbHeight = Math.min(viewportHeight, thumbHeight);

        // trackTravel is how far the thumb can move. With a 25-pixel thumb in 100 it is 75, so a
        // scroll of 150 out of 300 puts the top at viewportTop + 37.
        float trackTravel = Math.max(0.0F, viewportHeight - thumbHeight);
        float scrollRatio = Mth.clamp(currentScroll / maxScroll, 0.0F, 1.0F);
        int thumbTop = viewportTop + Mth.floor(trackTravel * scrollRatio);
        // Centres the wider hit area on the visible bar. For example, visual width 2 and hit width
        // 6 give hitLeft = left - 2 and hitRight = left + 4.
        int hitLeft = scrollbarLeft - (hitWidth - visualWidth) / 2;
        int hitRight = hitLeft + hitWidth;

        return new ToucanScrollbarThumb(
                scrollbarLeft,
                scrollbarRight,
                hitLeft,
                hitRight,
                thumbTop,
                thumbTop + thumbHeight,
                viewportTop,
                trackTravel
        );
    }

    /**
     * Remembers where inside the thumb the mouse grabbed it, so the thumb does not jump when a
     * drag starts.
     */
    public static float dragOffset(double mouseY, ToucanScrollbarThumb thumb) {
        return (float) mouseY - thumb.top();
    }

    /**
     * Reverses the placement in buildThumb. The mouse position minus the grab offset gives the
     * thumb top, which is turned into a ratio along the track and scaled to maxScroll. A thumb
     * that fills the whole track cannot move, so it returns 0.
     */
    public static float scrollFromThumbDrag(double mouseY, float dragOffset, ToucanScrollbarThumb thumb, float maxScroll) {
        if (thumb.trackTravel() <= 0.0F) {
            return 0.0F;
        }

        float thumbTop = (float) mouseY - dragOffset;
        float ratio = Mth.clamp((thumbTop - thumb.viewportTop()) / thumb.trackTravel(), 0.0F, 1.0F);
        return Math.max(0.0F, maxScroll) * ratio;
    }

    public static void renderFadedThumb(
            GuiGraphics graphics,
            ToucanScrollbarThumb thumb,
            float currentScroll,
            float maxScroll,
            int color,
            float alpha
    ) {
        if (thumb == null) {
            return;
        }

        boolean canScrollUp = currentScroll > SCROLL_VISIBILITY_THRESHOLD;
        boolean canScrollDown = currentScroll < maxScroll - SCROLL_VISIBILITY_THRESHOLD;
        // Each faded end is a third of the thumb height, kept between 3 and 8 rows. For example, a
        // 30-row thumb uses 8.
        int fadeLength = Math.min(8, Math.max(3, thumb.height() / 3));
        // Draws one-pixel rows so that each row can carry its own alpha. At an edge that can
        // scroll, the outermost row gets 1/fadeLength of the alpha and the alpha rises linearly to
        // full inside the thumb.
        for (int y = thumb.top(); y < thumb.bottom(); y++) {
            float alphaFactor = 1.0F;
            if (canScrollUp && y < thumb.top() + fadeLength) {
                alphaFactor = Math.min(alphaFactor, (y - thumb.top() + 1.0F) / fadeLength);
            }
            if (canScrollDown && y >= thumb.bottom() - fadeLength) {
                alphaFactor = Math.min(alphaFactor, (thumb.bottom() - y) / ((float) fadeLength));
            }
            graphics.fill(thumb.left(), y, thumb.right(), y + 1, ToucanColors.multiplyAlpha(color, alphaFactor * alpha));
        }
    }
}
