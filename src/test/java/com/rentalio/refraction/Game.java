package com.rentalio.refraction;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.rentalio.refraction.common.tile.TileSpectrometer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import standin.host.StandInHost;

/**
 * The one booted game all tests share (the host boots once per JVM), and fresh corners of its
 * world so tests do not meet each other's beams.
 */
public final class Game {
    private static StandInHost host;
    private static int nextArea;

    private Game() {
    }

    public static synchronized StandInHost host() {
        if (host == null) host = StandInHost.boot();
        return host;
    }

    /** Runs a command as the player or console would; an error fails the test. */
    public static String run(String command) {
        String out = host().run(command);
        assertFalse(out.startsWith("error") || out.startsWith("unknown"), command + " -> " + out);
        return out;
    }

    /** A new empty corner of the world, and the player standing in it with empty hands. */
    public static Area area() {
        Area area = new Area(new BlockPos(1000 * ++nextArea, 64, 0));
        Inventory inventory = host().player.getInventory();
        inventory.clearContent();
        inventory.selected = 0;
        run("sneak off");
        run("look 0 0");
        run("move " + (area.origin.getX() + 0.5) + " 64 -20.5");
        return area;
    }

    public record Area(BlockPos origin) {
        public BlockPos pos(int dx, int dy, int dz) {
            return origin.offset(dx, dy, dz);
        }

        /** The coordinates as a command writes them. */
        public String at(int dx, int dy, int dz) {
            BlockPos p = pos(dx, dy, dz);
            return p.getX() + " " + p.getY() + " " + p.getZ();
        }

        public BlockState state(int dx, int dy, int dz) {
            return host().level.getBlockState(pos(dx, dy, dz));
        }

        public BlockEntity tile(int dx, int dy, int dz) {
            return host().level.getBlockEntity(pos(dx, dy, dz));
        }

        /** The spectrometer there, which shows the light that reaches it. */
        public TileSpectrometer meter(int dx, int dy, int dz) {
            return (TileSpectrometer) tile(dx, dy, dz);
        }
    }
}
