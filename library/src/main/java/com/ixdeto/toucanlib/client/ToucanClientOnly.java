/*
 * Guards client-only features: requireClient throws IllegalStateException, naming the feature,
 * whenever Architectury reports an environment other than the client.
 */
package com.ixdeto.toucanlib.client;

import dev.architectury.platform.Platform;
import dev.architectury.utils.Env;

public final class ToucanClientOnly {
    private ToucanClientOnly() {
    }

    /**
     * Throws unless the game runs on the client.
     */
    public static void requireClient(String feature) {
        if (Platform.getEnvironment() != Env.CLIENT) {
            throw new IllegalStateException(feature + " are only available on the client");
        }
    }
}
