// Stand-in for the game (Minecraft 1.21.1), not the real class: only what the library calls.
package net.minecraft.locale;

import com.google.common.reflect.ClassPath;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** The en_us strings of every assets/NAMESPACE/lang/en_us.json on the classpath. */
public final class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    private Language() {
        try {
            ClassLoader loader = Language.class.getClassLoader();
            Set<String> names = new TreeSet<>();
            for (ClassPath.ResourceInfo resource : ClassPath.from(loader).getResources()) {
                // Only en_us files are read, from every namespace on the classpath, whereas the
                // game loads the selected language through its resource manager.
                if (resource.getResourceName().matches("assets/[^/]+/lang/en_us\\.json")) {
                    names.add(resource.getResourceName());
                }
            }
            for (String name : names) {
                for (URL url : Collections.list(loader.getResources(name))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                                .forEach(entry -> strings.put(entry.getKey(), entry.getValue().getAsString()));
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return strings.getOrDefault(key, key);
    }
}
