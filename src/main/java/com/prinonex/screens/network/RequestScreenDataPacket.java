/*
 * A client-to-server request that names a screen and an action, optionally with a screen tag. On
 * the server the handler first checks the sender. It then either stores the supplied screen
 * through ScreenDataManager and persists it, or looks up a stored screen and replies to that
 * sender alone with a ScreenDataSyncPacket that asks the client to open the editor.
 */
package com.prinonex.screens.network;

import com.prinonex.screens.data.ScreenData;
import com.prinonex.screens.data.ScreenDataManager;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class RequestScreenDataPacket {
    private final String screenName;
    private final String action; // "save", "request_edit"
    @Nullable
    private final CompoundTag data;

    public RequestScreenDataPacket(String screenName, String action) {
        this.screenName = screenName;
        this.action = action;
        this.data = null;
    }

    public RequestScreenDataPacket(String screenName, String action, CompoundTag data) {
        this.screenName = screenName;
        this.action = action;
        this.data = data;
    }

    /**
     * The wire order is name, action, a presence flag, and then the tag only when the flag is
     * true. decode must read the fields in exactly this order.
     */
    public static void encode(RequestScreenDataPacket packet, FriendlyByteBuf buf) {
        buf.m_130070_(packet.screenName);
        buf.m_130070_(packet.action);
        boolean hasData = packet.data != null;
        buf.writeBoolean(hasData);
        if (hasData) {
            buf.m_130079_(packet.data);
        }
    }

    public static RequestScreenDataPacket decode(FriendlyByteBuf buf) {
        String name = buf.m_130277_();
        String action = buf.m_130277_();
        boolean hasData = buf.readBoolean();
        if (hasData) {
            return new RequestScreenDataPacket(name, action, buf.m_130260_());
        }
        return new RequestScreenDataPacket(name, action);
    }

    public static void handle(RequestScreenDataPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // With no sender there is no player to check or answer, so the request is dropped.
            if (player == null) return;

            // The request is ignored unless m_20310_(2) holds for the sender, and no reply is sent
            // in that case.
            if (!player.m_20310_(2)) return;

            // Any action other than the two handled strings falls through the switch and does
            // nothing.
            switch (packet.action) {
                case "save":
                    // A save that arrives without a tag is silently ignored.
                    if (packet.data != null) {
                        ScreenData screenData = ScreenData.load(packet.data);
                        ScreenDataManager.addScreen(screenData);
                        // The screen is added first and then written out through player.f_8924_,
                        // so the persisted state includes it.
                        ScreenDataManager.save(player.f_8924_);
                    }
                    break;
                case "request_edit":
                    ScreenData existing = ScreenDataManager.getScreen(packet.screenName);
                    // An unknown screen name gets no reply, so nothing happens on the client.
                    if (existing != null) {
                        NetworkHandler.CHANNEL.send(
                                PacketDistributor.PLAYER.with(() -> player),
                                new ScreenDataSyncPacket(existing, true));
                    }
                    break;
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
