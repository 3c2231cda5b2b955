package com.ixdeto.toucanlib.client;

import net.minecraft.resources.ResourceLocation;

/**
 * Handle for one indicator: close removes it, registered reports whether it is still listed.
 */
public interface ToucanCrosshairCooldownRegistration extends AutoCloseable {
    ResourceLocation id();

    boolean registered();

    @Override
    void close();
}
