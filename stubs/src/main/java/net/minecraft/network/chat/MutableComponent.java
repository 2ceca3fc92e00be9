// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.network.chat;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.UnaryOperator;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * A literal or translatable text with style and siblings. A translatable one reads its text from
 * the assets/&lt;namespace&gt;/lang/en_us.json files on the class path (namespaces: minecraft and
 * every namespace with a registered entry), falling back to the key.
 */
public class MutableComponent implements Component {
    @Nullable private final String literal;
    @Nullable private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static MutableComponent ofLiteral(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent ofTranslatable(String key, Object[] args) { return new MutableComponent(null, key, args); }

    @Nullable String translationKey() { return key; }

    Object[] translationArgs() { return args; }

    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> op) { return setStyle(op.apply(style)); }

    public MutableComponent withStyle(Style s) { return setStyle(s.applyTo(style)); }

    public MutableComponent withStyle(ChatFormatting format) { return setStyle(style.applyFormat(format)); }

    public MutableComponent withStyle(ChatFormatting... formats) {
        for (ChatFormatting f : formats) style = style.applyFormat(f);
        return this;
    }

    public MutableComponent withColor(int rgb) { return setStyle(style.withColor(rgb)); }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    @Override
    public MutableComponent plainCopy() { return new MutableComponent(literal, key, args); }

    @Override
    public MutableComponent copy() {
        MutableComponent c = plainCopy().setStyle(style);
        // This stub copies the siblings deeply, whereas Minecraft's copy only copies the sibling
        // list and shares the sibling components themselves.
        for (Component s : siblings) c.append(s.copy());
        return c;
    }

    /** The own text (translated if it is a key) followed by the siblings' text. */
    @Override
    public String getString() {
        StringBuilder b = new StringBuilder(ownText());
        for (Component s : siblings) b.append(s.getString());
        return b.toString();
    }

    private String ownText() {
        if (key == null) return literal;
        String format = Lang.get(key);
        if (format == null) return key;
        if (args.length == 0) return format;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // String.format here accepts any Java format specifier, whereas Minecraft's
            // translation formatting supports only %s, positional %n$s and %%, and falls back to
            // the raw format string for anything else.
            return String.format(Locale.ROOT, format, shown);
        } catch (RuntimeException e) {
            return format;
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof MutableComponent c && Objects.equals(literal, c.literal) && Objects.equals(key, c.key)
                && Arrays.equals(args, c.args) && style.equals(c.style) && siblings.equals(c.siblings));
    }

    @Override
    public int hashCode() { return Objects.hash(literal, key, Arrays.hashCode(args), style, siblings); }

    @Override
    public String toString() {
        String own = key != null ? "translation{key='" + key + "', args=" + Arrays.toString(args) + "}" : "literal{" + literal + "}";
        return own + (style.isEmpty() ? "" : "[" + style + "]") + (siblings.isEmpty() ? "" : siblings);
    }

    /** The en_us language table, loaded per namespace as namespaces appear. */
    private static final class Lang {
        private static final Map<String, String> TABLE = new HashMap<>();
        private static final Set<String> LOADED = new HashSet<>();
        private static int entriesSeen = -1;

        static synchronized String get(String key) {
            String v = TABLE.get(key);
            if (v == null && refresh()) v = TABLE.get(key);
            return v;
        }

        private static boolean refresh() {
            int total = 0;
            for (Registry<?> r : BuiltInRegistries.REGISTRY) total += r.size();
            if (total == entriesSeen) return false;
            entriesSeen = total;
            Set<String> namespaces = new HashSet<>();
            namespaces.add(ResourceLocation.DEFAULT_NAMESPACE);
            for (Registry<?> r : BuiltInRegistries.REGISTRY)
                for (ResourceLocation id : r.keySet()) namespaces.add(id.getNamespace());
            boolean added = false;
            for (String ns : namespaces) if (LOADED.add(ns)) added |= load(ns);
            return added;
        }

        private static boolean load(String namespace) {
            String path = "assets/" + namespace + "/lang/en_us.json";
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            if (cl == null) cl = MutableComponent.class.getClassLoader();
            try (InputStream in = cl.getResourceAsStream(path)) {
                if (in == null) return false;
                JsonObject o = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) TABLE.put(e.getKey(), e.getValue().getAsString());
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
