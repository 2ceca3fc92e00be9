/*
 * A payload naming an inventory slot and a color. On receipt the handler queues work that writes
 * the color's packed ARGB int into the "color" data of the item in that slot of the sending
 * player's inventory.
 */
package com.rentalio.refraction.common.network;

import com.rentalio.refraction.api.ItemData;

import java.awt.Color;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PacketAmmoColorChange(int slot, Color color) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PacketAmmoColorChange> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("refraction", "ammo_color_change"));

    /**
     * getRGB packs alpha into the int, and the decoder builds the Color with hasalpha true, so
     * alpha survives the trip.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketAmmoColorChange> STREAM_CODEC =
            StreamCodec.of((buf, msg) -> { buf.writeInt(msg.slot); buf.writeInt(msg.color.getRGB()); },
                    buf -> new PacketAmmoColorChange(buf.readInt(), new Color(buf.readInt(), true)));

    public static void handle(PacketAmmoColorChange msg, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player p = ctx.player();
            // Work with no player attached is dropped.
            if (p == null) return;
            ItemStack stack = p.getInventory().getItem(msg.slot);
            // An empty slot is left unchanged.
            if (!stack.isEmpty()) {
                ItemData.putInt(stack, "color", msg.color.getRGB());
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
