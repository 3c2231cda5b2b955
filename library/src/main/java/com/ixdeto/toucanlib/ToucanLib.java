package com.ixdeto.toucanlib;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's main class, created by the game's loader.
 */
@Mod(ToucanLib.MOD_ID)
public final class ToucanLib {
    public static final String MOD_ID = "toucanlib";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
}
