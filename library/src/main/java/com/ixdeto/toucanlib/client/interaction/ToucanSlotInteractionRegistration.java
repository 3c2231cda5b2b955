package com.ixdeto.toucanlib.client.interaction;

import net.minecraft.resources.ResourceLocation;

/// Cleanup handle for a registered slot interaction.
public interface ToucanSlotInteractionRegistration extends AutoCloseable {
    ResourceLocation id();

    boolean registered();

    /**
     * The shown implementation removes the handler at most once. Later calls do nothing.
     */
    @Override
    void close();
}
