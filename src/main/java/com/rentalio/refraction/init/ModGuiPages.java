package com.rentalio.refraction.init;

/**
 * The guide book's pages. GuideBookScreen reads them from the book data and fills in the player
 * itself, so there is nothing to set up here; client setup still calls init as the hook for it.
 */
public final class ModGuiPages {

    private ModGuiPages() {
    }

    public static void init() {
    }
}
