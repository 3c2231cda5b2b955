// Stand-in for the NeoForge loader, not the real class: only what the library and its runs need.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.neoforged.fml.common.Mod;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * The loader's part for mods: a -javaagent that applies the mixin configs named by each mod's
 * META-INF/neoforge.mods.toml as classes load (client side unless the agent argument is
 * "server"), and {@link #constructMods()}, which creates each mod's @Mod class.
 */
public final class StandInLoader {
    private static final String METADATA = "META-INF/neoforge.mods.toml";
    private static final String MOD_DESCRIPTOR = "Lnet/neoforged/fml/common/Mod;";

    private StandInLoader() {
    }

    public static void premain(String side, Instrumentation instrumentation) {
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment()
                .setSide("server".equals(side) ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        for (URL metadata : metadataFiles()) {
            values(metadata, "config").forEach(Mixins::addConfiguration);
        }
        StandInMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = StandInMixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || redefined != null) {
                    return null;
                }
                try {
                    String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable throwable) {
                    // The JVM drops a transformer's failure silently and loads the class as it is.
                    throwable.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** Creates the @Mod class of every mod whose metadata is on the class path. */
    public static List<Object> constructMods() {
        List<Object> mods = new ArrayList<>();
        for (URL metadata : metadataFiles()) {
            String root = metadata.toString().substring(0, metadata.toString().length() - METADATA.length());
            List<String> modIds = values(metadata, "modId");
            try (FileSystem jar = root.startsWith("jar:") ? FileSystems.newFileSystem(URI.create(root), Map.of()) : null) {
                Path base = jar != null ? jar.getPath("/") : Path.of(URI.create(root));
                List<Path> classFiles;
                try (Stream<Path> files = Files.walk(base)) {
                    classFiles = files.filter(path -> path.toString().endsWith(".class")).toList();
                }
                for (Path file : classFiles) {
                    if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains(MOD_DESCRIPTOR)) {
                        Class<?> type = Class.forName(base.relativize(file).toString().replace(".class", "").replace('/', '.'));
                        Mod mod = type.getAnnotation(Mod.class);
                        if (mod != null && modIds.contains(mod.value())) {
                            // Needs a no-argument constructor that reflection can reach; NeoForge
                            // can also pass the mod's event bus, container or dist to the
                            // constructor.
                            mods.add(type.getDeclaredConstructor().newInstance());
                        }
                    }
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Could not create a mod", exception);
            }
        }
        return mods;
    }

    private static List<URL> metadataFiles() {
        try {
            return Collections.list(StandInLoader.class.getClassLoader().getResources(METADATA));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    /** The quoted values of every `key = "value"` line of a metadata file. */
    private static List<String> values(URL metadata, String key) {
        try (InputStream stream = metadata.openStream()) {
            // Only single-line key = "value" entries in double quotes match, in any table of the
            // file; NeoForge parses the file as TOML and reads mixin configs only from its
            // [[mixins]] entries.
            Matcher matcher = Pattern.compile("^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"", Pattern.MULTILINE)
                    .matcher(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
            List<String> values = new ArrayList<>();
            while (matcher.find()) {
                values.add(matcher.group(1));
            }
            return values;
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
