// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public class EntityDataSerializers {
    /**
     * Unlike Minecraft, this stub does not register these serializers under network ids.
     */
    public static final EntityDataSerializer<Byte> BYTE = EntityDataSerializer.forValueType(
            StreamCodec.<FriendlyByteBuf, Byte>of((buf, v) -> buf.writeByte(v), FriendlyByteBuf::readByte));
    public static final EntityDataSerializer<Integer> INT = EntityDataSerializer.forValueType(
            StreamCodec.<FriendlyByteBuf, Integer>of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt));
    public static final EntityDataSerializer<Float> FLOAT = EntityDataSerializer.forValueType(
            StreamCodec.<FriendlyByteBuf, Float>of(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat));
    public static final EntityDataSerializer<Boolean> BOOLEAN = EntityDataSerializer.forValueType(
            StreamCodec.<FriendlyByteBuf, Boolean>of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean));

    private EntityDataSerializers() {}
}
