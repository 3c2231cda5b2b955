// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.mojang.blaze3d.pipeline.RenderTarget;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/**
 * A post effect read from its JSON: named temp targets ("targets") and passes ("passes", each
 * with "name", "outtarget" and optional "uniforms" of {"name", "values"}).
 */
public class PostChain implements AutoCloseable {
    private final RenderTarget screenTarget;
    private final Map<String, RenderTarget> targets = new LinkedHashMap<>();
    private final List<Pass> passes = new ArrayList<>();

    public PostChain(Minecraft.TextureManager textureManager, Minecraft.ResourceManager resourceManager,
            RenderTarget screenTarget, ResourceLocation location) throws IOException, JsonSyntaxException {
        this.screenTarget = screenTarget;
        try (Reader reader = resourceManager.openAsReader(location)) {
            JsonElement parsed = JsonParser.parseReader(reader);
            if (!parsed.isJsonObject()) {
                throw new JsonSyntaxException("Post chain " + location + " is not a JSON object");
            }
            JsonObject json = parsed.getAsJsonObject();
            for (JsonElement target : json.getAsJsonArray("targets")) {
                String name = target.isJsonObject() ? target.getAsJsonObject().get("name").getAsString() : target.getAsString();
                // Each temp target gets the screen's size here; the game's PostChain also honours
                // a target object's own width and height, which are ignored here.
                targets.put(name, new RenderTarget(screenTarget.width, screenTarget.height));
            }
            for (JsonElement element : json.getAsJsonArray("passes")) {
                JsonObject pass = element.getAsJsonObject();
                Map<String, Float> uniforms = new HashMap<>();
                if (pass.has("uniforms")) {
                    for (JsonElement uniform : pass.getAsJsonArray("uniforms")) {
                        JsonObject object = uniform.getAsJsonObject();
                        // Only the first of a uniform's values is kept, while the game sets every
                        // listed value on the pass's shader.
                        uniforms.put(object.get("name").getAsString(), object.getAsJsonArray("values").get(0).getAsFloat());
                    }
                }
                passes.add(new Pass(pass.get("name").getAsString(), pass.get("outtarget").getAsString(), uniforms));
            }
        } catch (IllegalStateException | NullPointerException | UnsupportedOperationException exception) {
            throw new JsonSyntaxException("Malformed post chain " + location, exception);
        }
    }

    public RenderTarget getTempTarget(String name) {
        return targets.get(name);
    }

    public void resize(int width, int height) {
        // Every temp target is resized here, whereas the game resizes only targets without a fixed
        // size and also updates its passes.
        targets.values().forEach(target -> target.resize(width, height));
    }

    /** Sets the uniform on every pass whose shader declares it. */
    public void setUniform(String name, float value) {
        passes.stream().filter(pass -> pass.uniforms.containsKey(name)).forEach(pass -> pass.uniforms.put(name, value));
    }

    public float getUniform(String passName, String name) {
        return passes.stream().filter(pass -> pass.name.equals(passName)).findFirst().orElseThrow().uniforms.get(name);
    }

    /** Runs each pass into its output target, which is left bound for writing. */
    public void process(float partialTick) {
        // No shader runs here: each pass only binds its output target, while the game's process
        // renders every pass.
        for (Pass pass : passes) {
            RenderTarget out = pass.outTarget.equals("minecraft:main") ? screenTarget : targets.get(pass.outTarget);
            out.bindWrite(false);
        }
    }

    @Override
    public void close() {
        // Targets are only dropped from the map; the game's close also frees the targets and
        // passes.
        targets.clear();
    }

    private record Pass(String name, String outTarget, Map<String, Float> uniforms) {
    }
}
