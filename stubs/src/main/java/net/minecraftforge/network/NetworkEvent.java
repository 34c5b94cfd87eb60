/* Stand-in for Forge 1.20.1 (not served here): not the real Forge; it carries only what the mod and the example host call. */
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** One received packet: who sent it (on the server side) and the work its handler queued. */
    public static class Context {
        private final ServerPlayer sender;
        private final List<Runnable> work = new ArrayList<>();

        public Context(ServerPlayer sender) { this.sender = sender; }

        /** Run on the main thread once the handler has returned. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            work.add(runnable);
            return null;
        }

        public ServerPlayer getSender() { return sender; }

        public void setPacketHandled(boolean packetHandled) {}

        public void runEnqueuedWork() { work.forEach(Runnable::run); }
    }
}
