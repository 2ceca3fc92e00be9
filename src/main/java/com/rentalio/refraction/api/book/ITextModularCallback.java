/*
 * Contract for a callback that takes an identifier string and returns a string.
 */
package com.rentalio.refraction.api.book;

public interface ITextModularCallback {
    
    String addCustomComponent(String identifier);
    
}
