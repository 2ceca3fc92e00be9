// Stand-in for DataFixerUpper: not served here; only what the mod calls.
package com.mojang.serialization;

import java.util.function.Function;

/**
 * Reads a value of type A out of data in the form some DynamicOps describes (here only JSON).
 * This stand-in reads; it does not write.
 */
public interface Codec<A> {

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    /**
     * A codec that parses with this one and then turns the value into an S (or an error) with
     * {@code to}. The {@code from} direction belongs to writing, which this stand-in does not do.
     */
    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> source = this;
        return new Codec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                // A DataResult is never changed after it is made, so reading it as a result of S is safe.
                return source.parse(ops, input).flatMap(value -> (DataResult<S>) to.apply(value));
            }
        };
    }
}
