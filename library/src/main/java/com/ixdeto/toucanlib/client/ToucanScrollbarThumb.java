package com.ixdeto.toucanlib.client;

/**
 * Visual and hit bounds of a scrollbar thumb, and the track it travels along.
 */
public record ToucanScrollbarThumb(
        int left,
        int right,
        int hitLeft,
        int hitRight,
        int top,
        int bottom,
        int viewportTop,
        float trackTravel
) {
    public int height() {
        return bottom - top;
    }
}
