/*
 * Draws a custom slot, in order: an optional selection fill, the item with its decorations, then a
 * hover highlight. `renderCountLabel` draws a right-aligned text label over the slot. Everything
 * is placed relative to the bounds' left and top, and the item sits `itemInset` pixels inside that
 * corner.
 */
package com.ixdeto.toucanlib.client.interaction;

import java.util.Objects;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.item.ItemStack;

public final class ToucanSlotRenderer {
    /**
     * Fill color used for selected slots when no color is given.
     */
    public static final int DEFAULT_SELECTED_COLOR = 0x8832D74B;

    private ToucanSlotRenderer() {
    }

    public static void render(GuiGraphics graphics,
                              Font font,
                              ToucanSlotBounds bounds,
                              ItemStack stack,
                              boolean selected,
                              boolean hovered) {
        // Uses the default selection color and a one-pixel inset.
        render(graphics, font, bounds, stack, selected, hovered, DEFAULT_SELECTED_COLOR, 1);
    }

    public static void render(GuiGraphics graphics,
                              Font font,
                              ToucanSlotBounds bounds,
                              ItemStack stack,
                              boolean selected,
                              boolean hovered,
                              int selectedColor,
                              int itemInset) {
        Objects.requireNonNull(graphics, "graphics");
        Objects.requireNonNull(font, "font");
        Objects.requireNonNull(bounds, "bounds");
        Objects.requireNonNull(stack, "stack");
        // The selection fill and hover highlight both cover only the 16-pixel item area at this
        // inset, not the whole bounds.
        int itemX = bounds.left() + itemInset;
        int itemY = bounds.top() + itemInset;
        if (selected) {
            graphics.fill(itemX, itemY, itemX + 16, itemY + 16, selectedColor);
        }
        if (!stack.isEmpty()) {
            graphics.renderItem(stack, itemX, itemY);
            graphics.renderItemDecorations(font, stack, itemX, itemY);
        }
        // The highlight is drawn only when the slot is not selected, so the selection fill is
        // never covered by it.
        if (hovered && !selected) {
            AbstractContainerScreen.renderSlotHighlight(graphics, itemX, itemY, 0);
        }
    }

    public static void renderCountLabel(GuiGraphics graphics,
                                        Font font,
                                        ToucanSlotBounds bounds,
                                        String label,
                                        int color) {
        Objects.requireNonNull(graphics, "graphics");
        Objects.requireNonNull(font, "font");
        Objects.requireNonNull(bounds, "bounds");
        Objects.requireNonNull(label, "label");
        // Right-aligns the label so that it ends at 17 pixels from the left edge; a label 12
        // pixels wide starts at left + 5.
        int x = bounds.left() + 17 - font.width(label);
        graphics.pose().pushPose();
        // Moving forward by 200 on the z axis puts the text in front of items drawn earlier; the
        // push and pop keep that shift from reaching later drawing.
        graphics.pose().translate(0.0F, 0.0F, 200.0F);
        graphics.drawString(font, label, x, bounds.top() + 9, color, true);
        graphics.pose().popPose();
    }
}
