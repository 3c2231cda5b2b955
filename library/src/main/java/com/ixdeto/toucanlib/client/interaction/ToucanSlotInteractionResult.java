package com.ixdeto.toucanlib.client.interaction;

/// Result of a slot-interaction handler.
public enum ToucanSlotInteractionResult {
    /// Do not consume the click; normal container interaction continues.
    PASS,
    /// Consume the click before normal container interaction. The add-on is responsible for
    /// sending any authoritative server action it wants.
    CONSUME
}
