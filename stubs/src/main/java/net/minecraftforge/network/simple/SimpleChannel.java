/* Stand-in for Forge 1.20.1 (not served here): not the real Forge; it carries only what the mod and the example host call. */
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Each message goes out as its id and the bytes of its registered encoder; the receiving side
 * reads the id, decodes with that id's decoder and calls its handler. The client here is the
 * host's one game client, connected as one server player.
 */
public class SimpleChannel {
    private final List<Message<?>> messages = new ArrayList<>();

    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
                                    Optional<NetworkDirection> direction) {
        messages.add(new Message<>(index, messageType, encoder, decoder, messageConsumer));
    }

    /** Reaches the client only when it is the target player's. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.player() == Minecraft.m_91087_().m_91403_().player) deliver(message, null);
    }

    public <M> void sendToServer(M message) {
        deliver(message, Minecraft.m_91087_().m_91403_().player);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        Message<M> out = (Message<M>) messages.stream().filter(m -> m.type() == message.getClass()).findFirst().orElseThrow();
        buf.writeByte(out.id());
        out.encoder().accept(message, buf);

        int id = buf.readByte();
        Message<Object> in = (Message<Object>) messages.stream().filter(m -> m.id() == id).findFirst().orElseThrow();
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        in.handler().accept(in.decoder().apply(buf), () -> context);
        context.runEnqueuedWork();
    }
}
