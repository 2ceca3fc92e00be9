/*
 * Holds five public string constants that are read statically, and the private constructor keeps
 * the class from being instantiated.
 */
package com.rentalio.refraction.api.lib;

public final class LibOreDict {
    
    public static final String REFLECTIVE_ALLOY = "ingot_reflective_alloy";
    public static final String REFLECTIVE_ALLOY_BLOCK = "block_reflective_alloy";
    public static final String LENS = "lens_glass";
    public static final String OPTIC_FIBER = "optic_fiber";
    public static final String TRANSLOCATOR = "laser_translocator";
    
    private LibOreDict() {
    }
}
