/*
 * Contract that turns an argument string into a non-null string, with a callback passed alongside.
 */
package com.rentalio.refraction.api.book;

import org.jetbrains.annotations.NotNull;

public interface ITextModularParser {
    
    @NotNull String parse(ITextModularCallback callback, String arguments);
    
}
