// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

/** Typed reads of JSON members; a missing required member or a wrong type throws JsonSyntaxException. */
public class GsonHelper {
    private GsonHelper() {}

    public static boolean isValidNode(JsonObject json, String member) {
        return json != null && json.get(member) != null && !json.get(member).isJsonNull();
    }

    private static JsonElement required(JsonObject json, String member, String type) {
        if (!isValidNode(json, member)) throw new JsonSyntaxException("Missing " + member + ", expected to find " + type);
        return json.get(member);
    }

    public static JsonArray getAsJsonArray(JsonObject json, String member) {
        JsonElement e = required(json, member, "a JsonArray");
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + member + " to be a JsonArray, was " + e);
        return e.getAsJsonArray();
    }

    public static JsonObject getAsJsonObject(JsonObject json, String member) {
        JsonElement e = required(json, member, "a JsonObject");
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected " + member + " to be a JsonObject, was " + e);
        return e.getAsJsonObject();
    }

    /**
     * A member holding JSON null gives the fallback here; the game's getter finds the member
     * present and throws.
     */
    public static int getAsInt(JsonObject json, String member, int fallback) {
        if (!isValidNode(json, member)) return fallback;
        JsonElement e = json.get(member);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected " + member + " to be a Int, was " + e);
        return e.getAsInt();
    }

    /**
     * Likewise, a JSON null member gives the fallback here, where the game throws.
     */
    public static boolean getAsBoolean(JsonObject json, String member, boolean fallback) {
        if (!isValidNode(json, member)) return fallback;
        JsonElement e = json.get(member);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) throw new JsonSyntaxException("Expected " + member + " to be a Boolean, was " + e);
        return e.getAsBoolean();
    }
}
