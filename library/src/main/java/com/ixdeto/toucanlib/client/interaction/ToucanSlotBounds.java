package com.ixdeto.toucanlib.client.interaction;

/// Pixel rectangle of one slot; the right and bottom edges are exclusive.
public record ToucanSlotBounds(int left, int top, int width, int height) {
    public static ToucanSlotBounds square(int left, int top, int size) {
        return new ToucanSlotBounds(left, top, size, size);
    }

    public boolean contains(double mouseX, double mouseY) {
        return mouseX >= left && mouseX < left + width && mouseY >= top && mouseY < top + height;
    }
}
