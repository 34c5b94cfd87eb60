/*
 * Carries a whole screen as a tag from server to client, where it opens that screen. The handler
 * defers its work with enqueueWork and runs the client step through DistExecutor, so
 * ClientPacketHandler is only touched on the client side.
 */
package com.prinonex.screens.network;

import com.prinonex.screens.data.ScreenData;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class OpenScreenPacket {
    private final CompoundTag screenTag;

    public OpenScreenPacket(ScreenData data) {
        this.screenTag = data.save();
    }

    public OpenScreenPacket(CompoundTag tag) {
        this.screenTag = tag;
    }

    /**
     * The tag is the entire payload, and decode reads it back with m_130260_.
     */
    public static void encode(OpenScreenPacket packet, FriendlyByteBuf buf) {
        buf.m_130079_(packet.screenTag);
    }

    public static OpenScreenPacket decode(FriendlyByteBuf buf) {
        return new OpenScreenPacket(buf.m_130260_());
    }

    public static void handle(OpenScreenPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    ClientPacketHandler.handleOpenScreen(packet.screenTag));
        });
        // The packet is marked handled at once, while the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
