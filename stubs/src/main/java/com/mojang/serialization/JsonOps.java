// Stand-in for DataFixerUpper: not served here; only what the mod calls.
package com.mojang.serialization;

import com.google.gson.JsonElement;

/**
 * The JSON data form (Gson trees). JSON is the only form served here, so converting means
 * handing the same tree on.
 */
public class JsonOps implements DynamicOps<JsonElement> {

    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (outOps instanceof JsonOps) return (U) input;
        throw new UnsupportedOperationException("Only JSON is served by this stand-in");
    }
}
