/*
 * Creates the mod's one network channel and registers three packet types on it: two travel from
 * server to client and one from client to server. The version supplier and both acceptance
 * predicates use the same string, so a peer is accepted only if it reports exactly "1".
 */
package com.prinonex.screens.network;

import com.prinonex.screens.WEScreens;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {

    private static final String PROTOCOL_VERSION = "1";
    /**
     * This stays null until register() runs, so every send through it must happen after
     * registration.
     */
    public static SimpleChannel CHANNEL;

    public static void register() {
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation(WEScreens.MODID, "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals);

        // Message ids follow registration order (0, 1, 2). Client and server must register the
        // same packets in the same order, and inserting a packet in the middle shifts the ids of
        // every packet after it.
        int id = 0;
        CHANNEL.registerMessage(id++, OpenScreenPacket.class, OpenScreenPacket::encode, OpenScreenPacket::decode,
                OpenScreenPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, ScreenDataSyncPacket.class, ScreenDataSyncPacket::encode,
                ScreenDataSyncPacket::decode, ScreenDataSyncPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++, RequestScreenDataPacket.class, RequestScreenDataPacket::encode,
                RequestScreenDataPacket::decode, RequestScreenDataPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }
}
