// Stand-in for DataFixerUpper: not served here; only what the mod calls.
package com.mojang.serialization;

/**
 * Describes one data form (JSON, NBT, ...) that codecs read from.
 */
public interface DynamicOps<T> {

    <U> U convertTo(DynamicOps<U> outOps, T input);
}
