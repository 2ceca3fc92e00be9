// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

/**
 * The recipes of every data/<namespace>/recipe/<path>.json on the class path, decoded by the
 * serializer their "type" names. They are read on the first question, so after registration.
 */
public class RecipeManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private static final Pattern RECIPE_FILE = Pattern.compile("data/([^/]+)/recipe/(.+)\\.json");

    private Map<ResourceLocation, RecipeHolder<?>> byName;

    /**
     * The registries are ignored here, whereas Minecraft builds registry-aware ops from them to
     * parse each recipe.
     */
    public RecipeManager(HolderLookup.Provider registries) {
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        // Minecraft returns empty at once for an empty input, but this stub still tests every
        // recipe of the type against it.
        return getAllRecipesFor(type).stream().filter(h -> h.value().matches(input, level)).findFirst();
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> found = new ArrayList<>();
        for (RecipeHolder<?> holder : recipes().values()) {
            if (holder.value().getType() == type) found.add((RecipeHolder<T>) holder);
        }
        return found;
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(recipes().get(id));
    }

    private synchronized Map<ResourceLocation, RecipeHolder<?>> recipes() {
        // The recipes are read once and kept for good here, whereas Minecraft rebuilds them on
        // every data reload.
        if (byName == null) {
            byName = new LinkedHashMap<>();
            // Reading a field initialises RecipeSerializer, which registers the vanilla serializers.
            Objects.requireNonNull(RecipeSerializer.SMELTING_RECIPE);
            try {
                Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources("data");
                while (roots.hasMoreElements()) scan(roots.nextElement());
            } catch (IOException e) {
                LOGGER.error("Could not list the class path's data directories", e);
            }
        }
        return byName;
    }

    private void scan(URL root) throws IOException {
        if ("file".equals(root.getProtocol())) {
            Path data;
            try {
                data = Paths.get(root.toURI());
            } catch (Exception e) {
                throw new IOException(e);
            }
            Path base = data.getParent();
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                    String name = base.relativize(file).toString().replace('\\', '/');
                    try (InputStream in = Files.newInputStream(file)) {
                        read(name, in);
                    }
                }
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (JarEntry entry : (Iterable<JarEntry>) jar.stream()::iterator) {
                    if (entry.isDirectory()) continue;
                    try (InputStream in = jar.getInputStream(entry)) {
                        read(entry.getName(), in);
                    }
                }
            }
        }
    }

    private void read(String name, InputStream in) {
        Matcher m = RECIPE_FILE.matcher(name);
        if (!m.matches()) return;
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(m.group(1), m.group(2));
        // The first file found on the class path for an id wins here, whereas in Minecraft a
        // higher-priority data pack replaces a lower one's recipe.
        if (byName.containsKey(id)) return;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement json = JsonParser.parseReader(reader);
            JsonObject object = json.getAsJsonObject();
            ResourceLocation type = ResourceLocation.parse(object.get("type").getAsString());
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(type);
            if (serializer == null) {
                LOGGER.warn("Skipping recipe {}: unknown type {}", id, type);
                return;
            }
            Recipe<?> recipe = serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow();
            byName.put(id, new RecipeHolder<>(id, recipe));
        } catch (Exception e) {
            LOGGER.error("Parsing error loading recipe {}", id, e);
        }
    }
}
