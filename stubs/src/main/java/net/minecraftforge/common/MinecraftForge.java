/* Stand-in for Forge 1.20.1 (not served here): not the real Forge; it carries only what the mod and the example host call. */
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game's bus: server lifecycle and command events. */
    public static final IEventBus EVENT_BUS = new EventBus();
}
