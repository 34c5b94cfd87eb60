/*
 * A server-to-client message that carries a screen tag and a flag. On arrival the client shows the
 * screen in EditorScreen or in CustomScreen, depending on the flag. RequestScreenDataPacket sends
 * it with the flag set when it answers request_edit.
 */
package com.prinonex.screens.network;

import com.prinonex.screens.data.ScreenData;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ScreenDataSyncPacket {
    private final CompoundTag screenTag;
    private final boolean openEditor;

    public ScreenDataSyncPacket(ScreenData data, boolean openEditor) {
        this.screenTag = data.save();
        this.openEditor = openEditor;
    }

    public ScreenDataSyncPacket(CompoundTag tag, boolean openEditor) {
        this.screenTag = tag;
        this.openEditor = openEditor;
    }

    /**
     * The tag goes first, then the flag, and decode reads them back in the same order, so changing
     * one side means changing the other.
     */
    public static void encode(ScreenDataSyncPacket packet, FriendlyByteBuf buf) {
        buf.m_130079_(packet.screenTag);
        buf.writeBoolean(packet.openEditor);
    }

    public static ScreenDataSyncPacket decode(FriendlyByteBuf buf) {
        CompoundTag tag = buf.m_130260_();
        boolean openEditor = buf.readBoolean();
        return new ScreenDataSyncPacket(tag, openEditor);
    }

    public static void handle(ScreenDataSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued rather than run here, and DistExecutor keeps the ClientPacketHandler
        // call on the client side.
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    ClientPacketHandler.handleScreenSync(packet.screenTag, packet.openEditor));
        });
        ctx.get().setPacketHandled(true);
    }
}
