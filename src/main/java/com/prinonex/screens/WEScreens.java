/*
 * Bootstraps the mod. The constructor wires setup listeners onto the mod event bus and registers
 * the instance on the Forge event bus, whose annotated handlers then drive the screen store
 * through the server's life. Screens are loaded from the world when a server starts and saved when
 * it stops. Both commands are added whenever commands are registered, and network registration is
 * deferred to common setup.
 */
package com.prinonex.screens;

import com.mojang.logging.LogUtils;
import com.prinonex.screens.command.CreateScreenCommand;
import com.prinonex.screens.command.ScreenCommand;
import com.prinonex.screens.data.ScreenDataManager;
import com.prinonex.screens.network.NetworkHandler;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(WEScreens.MODID)
public class WEScreens {
    public static final String MODID = "wescreens";
    private static final Logger LOGGER = LogUtils.getLogger();

    public WEScreens(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();
        modEventBus.addListener(this::commonSetup);

        // Register Forge event bus for server events
        MinecraftForge.EVENT_BUS.register(this);

        // Only set up client-side stuff on client
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // Reached only on the client distribution, so a dedicated server never registers
            // clientSetup.
            modEventBus.addListener(this::clientSetup);
        });
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers NetworkHandler.register until the parallel common setup work has
        // finished.
        event.enqueueWork(NetworkHandler::register);
        LOGGER.info("WEScreens common setup complete");
    }

    private void clientSetup(final FMLClientSetupEvent event) {
        LOGGER.info("WEScreens client setup complete");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Loading sets the manager's save file, and any save before this point is skipped, so
        // command changes are only persisted once a server has started.
        ScreenDataManager.load(event.getServer());
        LOGGER.info("WEScreens: Screen data loaded");
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Writes every screen in memory at shutdown, in addition to the saves the commands make
        // after each change.
        ScreenDataManager.save(event.getServer());
        LOGGER.info("EscapeScreens: Screen data saved");
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        ScreenCommand.register(event.getDispatcher());
        CreateScreenCommand.register(event.getDispatcher());
    }
}
