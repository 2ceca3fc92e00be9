// Stand-in for DataFixerUpper: not served here; only what the mod calls.
package com.mojang.serialization;

/**
 * A codec for the fields of a map-shaped value; {@link #codec()} gives the codec that reads the
 * whole value.
 */
public abstract class MapCodec<A> {

    public abstract Codec<A> codec();

    /**
     * Takes a codec that already reads a whole map-shaped value as this value's map codec.
     */
    public static <A> MapCodec<A> assumeMapUnsafe(Codec<A> codec) {
        return new MapCodec<>() {
            @Override
            public Codec<A> codec() {
                return codec;
            }
        };
    }
}
