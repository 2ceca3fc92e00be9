// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.network.chat;

import java.util.List;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;

/** Text with a style and appended siblings. */
public interface Component extends FormattedText {
    Style getStyle();

    List<Component> getSiblings();

    /** The own text without style or siblings. */
    MutableComponent plainCopy();

    MutableComponent copy();

    static MutableComponent literal(String text) { return MutableComponent.ofLiteral(text); }

    static MutableComponent empty() { return literal(""); }

    static MutableComponent translatable(String key) { return MutableComponent.ofTranslatable(key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return MutableComponent.ofTranslatable(key, args); }

    /**
     * JSON form: {"text": ..} or {"translate": .., "with": [..]}, plus "color", "bold", "italic",
     * "underlined" and "extra" (the siblings).
     */
    class Serializer {
        private Serializer() {}

        @Nullable
        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
            JsonElement e = JsonParser.parseString(json);
            return e == null || e.isJsonNull() ? null : fromJson(e, registries);
        }

        @Nullable
        public static MutableComponent fromJson(@Nullable JsonElement json, HolderLookup.Provider registries) {
            if (json == null || json.isJsonNull()) return null;
            if (json.isJsonPrimitive()) return literal(json.getAsString());
            if (json.isJsonArray()) {
                MutableComponent out = null;
                for (JsonElement e : json.getAsJsonArray()) {
                    MutableComponent c = fromJson(e, registries);
                    if (c == null) continue;
                    if (out == null) out = c;
                    else out.append(c);
                }
                return out == null ? empty() : out;
            }
            JsonObject o = json.getAsJsonObject();
            MutableComponent c;
            if (o.has("translate")) {
                Object[] args = new Object[0];
                if (o.has("with")) {
                    JsonArray with = o.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) {
                        JsonElement a = with.get(i);
                        args[i] = a.isJsonPrimitive() ? primitive(a.getAsJsonPrimitive()) : fromJson(a, registries);
                    }
                }
                c = translatable(o.get("translate").getAsString(), args);
            } else {
                c = literal(o.has("text") ? o.get("text").getAsString() : "");
            }
            Style style = Style.EMPTY;
            if (o.has("color")) style = style.withColor(parseColor(o.get("color").getAsString()));
            if (o.has("bold")) style = style.withBold(o.get("bold").getAsBoolean());
            if (o.has("italic")) style = style.withItalic(o.get("italic").getAsBoolean());
            if (o.has("underlined")) style = style.withUnderlined(o.get("underlined").getAsBoolean());
            c.setStyle(style);
            if (o.has("extra")) for (JsonElement e : o.getAsJsonArray("extra")) {
                MutableComponent s = fromJson(e, registries);
                if (s != null) c.append(s);
            }
            return c;
        }

        /**
         * The registries argument is ignored in this stub, while Minecraft encodes through a
         * registry-aware serialization context.
         */
        public static String toJson(Component component, HolderLookup.Provider registries) {
            return serialize(component).toString();
        }

        public static JsonElement serialize(Component component) {
            // This stub always writes an object, even for a literal with no style and no siblings,
            // which Minecraft writes as a bare JSON string.
            JsonObject o = new JsonObject();
            MutableComponent plain = component.plainCopy();
            if (plain.translationKey() != null) {
                o.addProperty("translate", plain.translationKey());
                Object[] args = plain.translationArgs();
                if (args.length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object a : args) {
                        if (a instanceof Component ac) with.add(serialize(ac));
                        else if (a instanceof Number n) with.add(n);
                        else if (a instanceof Boolean b) with.add(b);
                        else with.add(String.valueOf(a));
                    }
                    o.add("with", with);
                }
            } else {
                o.addProperty("text", plain.getString());
            }
            Style s = component.getStyle();
            if (s.getColor() != null) o.addProperty("color", s.getColor().serialize());
            if (s.boldValue() != null) o.addProperty("bold", s.boldValue());
            if (s.italicValue() != null) o.addProperty("italic", s.italicValue());
            if (s.underlinedValue() != null) o.addProperty("underlined", s.underlinedValue());
            if (!component.getSiblings().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sib : component.getSiblings()) extra.add(serialize(sib));
                o.add("extra", extra);
            }
            return o;
        }

        private static Object primitive(JsonPrimitive p) {
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) {
                double d = p.getAsDouble();
                return d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE ? (Object) (int) d : (Object) d;
            }
            return p.getAsString();
        }

        @Nullable
        private static TextColor parseColor(String s) {
            if (s.startsWith("#")) {
                try {
                    return TextColor.fromRgb(Integer.parseInt(s.substring(1), 16));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            for (ChatFormatting f : ChatFormatting.values())
                if (f.isColor() && f.getName().equals(s)) return TextColor.fromLegacyFormat(f);
            return null;
        }
    }
}
