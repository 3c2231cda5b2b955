/*
 * Checks the client math helpers with worked numbers: the scaled animation clock, GUI scale units,
 * eased and clamped scroll state, and scrollbar thumb layout, dragging, edge fading and faded
 * rendering.
 */
package com.ixdeto.toucanlib.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;

class ToucanClientMathTest {
    @Test
    void animationClockScalesSmallStepsAndResyncsOnJumps() {
        ToucanScaledAnimationClock clock = new ToucanScaledAnimationClock(1.0D);
        // The first call only initialises the clock to the real time 10.
        assertEquals(10.0D, clock.advance(10.0D, 0.2D, 0.5D));
        // A 0.05 step advances the clock by 0.025 with these arguments.
        assertEquals(10.025D, clock.advance(10.05D, 0.2D, 0.5D), 1.0E-9D);
        // Here the 0.1 real step is added in full: 10.025 + 0.1.
        assertEquals(10.125D, clock.advance(10.15D, 1.0D, 0.0D), 1.0E-9D);
        // A jump back to 5, and then a forward jump of 2, both make the clock adopt the real time
        // as it stands.
        assertEquals(5.0D, clock.advance(5.0D, 1.0D, 0.0D));
        assertEquals(7.0D, clock.advance(7.0D, 1.0D, 0.0D));
        clock.reset();
        assertEquals(0.0D, clock.time());
        assertFalse(clock.initialized());
        assertThrows(IllegalArgumentException.class, () -> clock.advance(Double.NaN, 1.0D, 0.0D));
        assertThrows(IllegalArgumentException.class, () -> clock.advance(1.0D, 1.0D, -1.0D));
        assertThrows(IllegalArgumentException.class, () -> new ToucanScaledAnimationClock(0.0D));
    }

    @Test
    void guiScaleReadsTheWindowScale() {
        Minecraft minecraft = Minecraft.startClient(640, 480, 2);
        // unit multiplies by the factor: 10 x 1.5 = 15.
        assertEquals(1.5F, ToucanGuiScale.scaleFactor());
        assertEquals(15, ToucanGuiScale.unit(10));
        minecraft.getWindow().setGuiScale(8);
        assertEquals(2, ToucanGuiScale.unitAtLeast(1, 2));
        assertEquals(1.0F, ToucanGuiScale.scaleFactor(3.0D, 0.0D));
        assertThrows(IllegalArgumentException.class, () -> ToucanGuiScale.scaleFactor(0.0D));
    }

    @Test
    void scrollStateEasesClampsAndKeepsElementsVisible() {
        ToucanScrollState state = new ToucanScrollState();
        // A target of 150 is clamped to the maximum of 100.
        state.setTargetScroll(150.0F, 100.0F);
        assertEquals(100.0F, state.targetScroll());
        state.tick(0.5F, 1.0F);
        assertEquals(50.0F, state.currentScroll());
        // 50 + 0.99 x 50 would be 99.5, but the asserted value is exactly 100.
        state.tick(0.99F, 1.0F);
        assertEquals(100.0F, state.currentScroll());
        // The element spans 20..30 with a margin of 5, so scrolling moves up to 20 - 5 = 15. On
        // the next line the element ends at 90, giving 90 + 5 - 50 = 45.
        state.ensureVisible(20.0F, 30.0F, 50.0F, 5.0F, 100.0F);
        assertEquals(15.0F, state.targetScroll());
        state.ensureVisible(80.0F, 90.0F, 50.0F, 5.0F, 100.0F);
        assertEquals(45.0F, state.targetScroll());
        ToucanScrollState.Snapshot snapshot = state.snapshot();
        state.reset();
        // Restoring under a maximum of 40 clamps both the current and the target scroll to 40.
        state.restore(snapshot, 40.0F);
        assertEquals(new ToucanScrollState.Snapshot(40.0F, 40.0F), state.snapshot());
        state.addTargetScroll(-100.0F, 40.0F);
        assertEquals(0.0F, state.targetScroll());
        assertEquals(0.0F, ToucanScrollState.maxScroll(10.0F, 50.0F));
    }

    @Test
    void scrollbarThumbFollowsScrollAndFadesAtScrollableEnds() {
        // A 100 px viewport over 400 px of content gives a thumb 25 tall with 75 of travel. Scroll
        // 150 of 300 puts the top 37 below 10, at 47. The hit area reaches 2 px past each side of
        // the 2 px thumb.
        ToucanScrollbarThumb thumb = ToucanScrollbars.buildThumb(10, 100, 200, 2, 6, 4, 150.0F, 300.0F, 400.0F);
        assertEquals(new ToucanScrollbarThumb(200, 202, 198, 204, 47, 72, 10, 75.0F), thumb);
        // With no scrollable range there is no thumb.
        assertNull(ToucanScrollbars.buildThumb(10, 100, 200, 2, 6, 4, 0.0F, 0.0F, 100.0F));
        float offset = ToucanScrollbars.dragOffset(50.0D, thumb);
        // Grabbing 3 px below the top and dragging to 90 would put the top at 87, past the track
        // end of 85, so the scroll clamps to 300.
        assertEquals(300.0F, ToucanScrollbars.scrollFromThumbDrag(90.0D, offset, thumb, 300.0F));
        assertEquals(0.5F, ToucanScrollbars.edgeFadeAlpha(150.0F, 300.0F, 0.0F, 14.0F, 10, 110, 8.0F));
        assertEquals(1.0F, ToucanScrollbars.edgeFadeAlpha(0.0F, 300.0F, 0.0F, 14.0F, 10, 110, 8.0F));
        assertEquals(1.0F, ToucanScrollbars.edgeFadeAlpha(150.0F, 0.0F, 0.0F, 14.0F, 10, 110, 8.0F));

        GuiGraphics graphics = new GuiGraphics(Minecraft.startClient(640, 480, 2));
        ToucanScrollbars.renderFadedThumb(graphics, thumb, 150.0F, 300.0F, 0xFFFFFFFF, 1.0F);
        // One fill per pixel row of the 25-row thumb. The end rows fade to alpha 0x20 and the
        // middle row, at y = 59, is opaque.
        assertEquals(25, graphics.drawn.size());
        assertEquals(List.of("fill 200 47 202 48 20ffffff", "fill 200 59 202 60 ffffffff", "fill 200 71 202 72 20ffffff"),
                List.of(graphics.drawn.getFirst(), graphics.drawn.get(12), graphics.drawn.getLast()));
        graphics.drawn.clear();
        ToucanScrollbars.renderFadedThumb(graphics, thumb, 0.0F, 300.0F, 0x80FFFFFF, 0.5F);
        // At scroll 0 the top row keeps the full 0x40 (0x80 x 0.5), while the bottom row still
        // fades, to 0x08.
        assertEquals(List.of("fill 200 47 202 48 40ffffff", "fill 200 71 202 72 8ffffff"),
                List.of(graphics.drawn.getFirst(), graphics.drawn.getLast()));
    }
}
