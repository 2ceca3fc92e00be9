// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;

public class ExtraCodecs {

    /**
     * Reads any data as a JSON tree.
     */
    public static final Codec<JsonElement> JSON = new Codec<>() {
        @Override
        public <T> DataResult<JsonElement> parse(DynamicOps<T> ops, T input) {
            return DataResult.success(ops.convertTo(JsonOps.INSTANCE, input));
        }
    };
}
