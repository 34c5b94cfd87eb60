/*
 * Client-only code that rebuilds a ScreenData from a received tag and passes a new screen to
 * Minecraft.m_91087_().m_91152_. OpenScreenPacket and ScreenDataSyncPacket reach it through
 * DistExecutor.
 */
package com.prinonex.screens.network;

import com.prinonex.screens.data.ScreenData;
import com.prinonex.screens.gui.CustomScreen;
import com.prinonex.screens.gui.EditorScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientPacketHandler {

    public static void handleOpenScreen(CompoundTag screenTag) {
        ScreenData data = ScreenData.load(screenTag);
        Minecraft.m_91087_().m_91152_(new CustomScreen(data, false));
    }

    public static void handleScreenSync(CompoundTag screenTag, boolean openEditor) {
        ScreenData data = ScreenData.load(screenTag);
        // The server sets openEditor to true when it answers a request_edit. When it is false, the
        // result is the same CustomScreen view that handleOpenScreen builds.
        if (openEditor) {
            Minecraft.m_91087_().m_91152_(new EditorScreen(data));
        } else {
            Minecraft.m_91087_().m_91152_(new CustomScreen(data, false));
        }
    }
}
