// Stand-in for DataFixerUpper: not served here; only what the mod calls.
package com.mojang.datafixers.types;

/** A data-fixer type; only passed around as null. */
public abstract class Type<A> {
}
