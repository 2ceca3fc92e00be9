// Stand-in for Minecraft 1.21.1: not served here; only what the mod calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;

/**
 * The server side of a player. Stand-in: built from (server, level, name); the messages it would send to
 * its client are kept in {@link #clientMessages}, and the extra data and title of the last opened menu in
 * {@link #getLastMenuData()} and {@link #getLastMenuTitle()}, for the host to show and to build the client's menu.
 */
public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final List<Component> clientMessages = new ArrayList<>();
    @Nullable
    private byte[] lastMenuData;
    private Component lastMenuTitle = Component.empty();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, BlockPos.ZERO, 0.0F, name);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(server, this);
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != level()) setLevel(level);
        moveTo(x, y, z, yRot, xRot);
        setYHeadRot(yRot);
    }

    @Override
    @Nullable
    public Entity changeDimension(DimensionTransition transition) {
        if (isRemoved()) return null;
        Vec3 pos = transition.pos();
        teleportTo(transition.newLevel(), pos.x, pos.y, pos.z, transition.yRot(), transition.xRot());
        setDeltaMovement(transition.speed());
        transition.postDimensionTransition().onTransition(this);
        return this;
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        clientMessages.add(message);
    }

    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider) {
        return openMenu(provider, buf -> {
        });
    }

    /**
     * Closes any open menu, makes the provider's menu under the next container id and keeps it as
     * containerMenu; the written extra data is kept for the client side.
     */
    @Override
    public OptionalInt openMenu(@Nullable MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
        extraDataWriter.accept(buf);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        lastMenuData = bytes;
        lastMenuTitle = provider.getDisplayName();
        containerMenu = menu;
        return OptionalInt.of(containerCounter);
    }

    /** Stand-in: a fresh buffer over the extra data written when the last menu was opened, or null. */
    @Nullable
    public RegistryFriendlyByteBuf getLastMenuData() {
        return lastMenuData == null ? null : new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(lastMenuData), level().registryAccess());
    }

    /** Stand-in: the display name of the last opened menu's provider, which the open-screen packet carries. */
    public Component getLastMenuTitle() {
        return lastMenuTitle;
    }

    @Override
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        super.closeContainer();
    }
}
