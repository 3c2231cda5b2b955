// Stand-in for the Architectury API, not the real class: only what the library calls.
package dev.architectury.platform;

import dev.architectury.utils.Env;

import net.minecraft.client.Minecraft;

public final class Platform {
    private Platform() {
    }

    /** The side the host was started as: a client start makes the Minecraft instance. */
    public static Env getEnvironment() {
        return Minecraft.getInstance() != null ? Env.CLIENT : Env.SERVER;
    }
}
