package com.ixdeto.toucanlib.client.interaction;

/// Handler for one normal-slot mouse press.
@FunctionalInterface
public interface ToucanSlotInteractionHandler {
    /**
     * Must not return null. The router treats a null result as a failure, logs it and moves on to
     * the next handler.
     */
    ToucanSlotInteractionResult handle(ToucanSlotInteractionContext context);
}
