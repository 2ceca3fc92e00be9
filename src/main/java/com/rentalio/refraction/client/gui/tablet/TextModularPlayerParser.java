/*
 * Swaps each "[player]" token in tablet text for the local player's display name, as one parser in
 * the modular text chain.
 */
package com.rentalio.refraction.client.gui.tablet;

import com.rentalio.refraction.api.book.ITextModularCallback;
import com.rentalio.refraction.api.book.ITextModularParser;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

public class TextModularPlayerParser implements ITextModularParser {

    @Override
    public @NotNull String parse(ITextModularCallback callback, String text) {
        // The name is read on every call, so a changed display name shows on the next parse.
        return text.replace("[player]", Minecraft.getInstance().player.getDisplayName().getString());
    }
}
