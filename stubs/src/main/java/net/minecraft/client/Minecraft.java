// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiSpriteManager;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * The client game. The stand-in host starts it with {@link #startClient}; {@link #startServer}
 * starts a game without a client instead. The loader then creates the mods.
 */
public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    /**
     * Set when the client starts in this stub, so a level and player always exist; in the game
     * both stay null until a world is joined.
     */
    public Level level = new Level(true);
    public LocalPlayer player = new LocalPlayer(level);
    private final Window window;
    private final SoundManager soundManager = new SoundManager();
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager();
    private final GuiSpriteManager guiSprites = new GuiSpriteManager();
    private final RenderTarget mainRenderTarget;

    private Minecraft(int width, int height, double guiScale) {
        window = new Window(width, height, guiScale);
        mainRenderTarget = new RenderTarget(width, height);
        level.addFreshEntity(player);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public static Minecraft startClient(int width, int height, double guiScale) {
        instance = new Minecraft(width, height, guiScale);
        return instance;
    }

    public static void startServer() {
        instance = null;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public GuiSpriteManager getGuiSprites() {
        return guiSprites;
    }

    public RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    public static final class Options {
        public boolean advancedItemTooltips;
    }

    public static final class Window {
        private int width;
        private int height;
        private double guiScale;

        Window(int width, int height, double guiScale) {
            this.width = width;
            this.height = height;
            this.guiScale = guiScale;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public double getGuiScale() {
            return guiScale;
        }

        public void setGuiScale(double guiScale) {
            this.guiScale = guiScale;
        }

        public int getGuiScaledWidth() {
            return (int) Math.ceil(width / guiScale);
        }

        public int getGuiScaledHeight() {
            return (int) Math.ceil(height / guiScale);
        }
    }

    /** Keeps every sound it was asked to play. */
    public static final class SoundManager {
        public final List<SimpleSoundInstance> played = new ArrayList<>();

        public void play(SimpleSoundInstance sound) {
            // Only records the sound in this stub; the game's sound manager plays it.
            played.add(sound);
        }
    }

    public static final class TextureManager {
    }

    /** Reads resources from assets/NAMESPACE/PATH on the classpath. */
    public static final class ResourceManager {
        public BufferedReader openAsReader(ResourceLocation location) throws IOException {
            String name = "assets/" + location.getNamespace() + "/" + location.getPath();
            // This stub reads straight from the classpath, while the game looks the location up in
            // its loaded resource packs.
            InputStream stream = Minecraft.class.getClassLoader().getResourceAsStream(name);
            if (stream == null) {
                throw new FileNotFoundException(location.toString());
            }
            return new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        }
    }
}
