// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nullable;

import net.minecraft.server.packs.PackResources;

/** One resource file of a pack; open() gives a fresh stream each time. */
public class Resource {

    @Nullable
    private final PackResources source;
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(@Nullable PackResources source, IoSupplier<InputStream> streamSupplier) {
        this.source = source;
        this.streamSupplier = streamSupplier;
    }

    @Nullable
    public PackResources source() {
        return source;
    }

    public InputStream open() throws IOException {
        return streamSupplier.get();
    }
}
