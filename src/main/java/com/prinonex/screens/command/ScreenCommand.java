/*
 * Builds the screen command tree for stored screens, with open, delete, edit and rename branches
 * under a single-word name that tab-completes from the store. Each branch reads its arguments and
 * passes them to a private handler. Each handler looks the name up case-insensitively through
 * ScreenDataManager and returns 1 on success or 0 after a message. Delete and rename change the
 * store and write it to disk at once, while open and edit only send packets.
 */
package com.prinonex.screens.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.prinonex.screens.data.ScreenData;
import com.prinonex.screens.data.ScreenDataManager;
import com.prinonex.screens.network.NetworkHandler;
import com.prinonex.screens.network.OpenScreenPacket;
import com.prinonex.screens.network.ScreenDataSyncPacket;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

public class ScreenCommand {

    /**
     * Suggests the manager's map keys, which are lowercased, so a screen created as 'Lobby' is
     * offered as 'lobby'; both spellings find it.
     */
    private static final SuggestionProvider<CommandSourceStack> SCREEN_SUGGESTIONS = (ctx, builder) -> {
        return SharedSuggestionProvider.m_82970_(ScreenDataManager.getAllScreenNames(), builder);
    };

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Every action hangs off the screenName argument, and no executes sits on screenName
        // itself, so /screen <name> with no action is rejected as incomplete.
        dispatcher.register(Commands.m_82127_("screen")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82129_("screenName", StringArgumentType.word())
                        .suggests(SCREEN_SUGGESTIONS)
                        // /screen <name> open <players> - Opens for specific players
                        .then(Commands.m_82127_("open")
                                .then(Commands.m_82129_("players", EntityArgument.m_91470_())
                                        .executes(ctx -> {
                                            String name = StringArgumentType.getString(ctx, "screenName");
                                            // The selector may match several players, and each one
                                            // gets its own packet in openScreen.
                                            Collection<ServerPlayer> players = EntityArgument.m_91477_(ctx, "players");
                                            return openScreen(ctx.getSource(), name, players);
                                        }))
                                // If no players specified, open for self
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "screenName");
                                    // Opens for the caller alone; unlike the edit handler, no try
                                    // surrounds m_81375_ here, so any exception it throws leaves
                                    // this executes.
                                    ServerPlayer player = ctx.getSource().m_81375_();
                                    return openScreen(ctx.getSource(), name, Collections.singleton(player));
                                }))
                        // /screen <name> delete
                        .then(Commands.m_82127_("delete")
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "screenName");
                                    return deleteScreen(ctx.getSource(), name);
                                }))
                        // /screen <name> edit
                        .then(Commands.m_82127_("edit")
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "screenName");
                                    return editScreen(ctx.getSource(), name);
                                }))
                        // /screen <name> rename <newname>
                        .then(Commands.m_82127_("rename")
                                .then(Commands.m_82129_("newName", StringArgumentType.word())
                                        .executes(ctx -> {
                                            String oldName = StringArgumentType.getString(ctx, "screenName");
                                            String newName = StringArgumentType.getString(ctx, "newName");
                                            return renameScreen(ctx.getSource(), oldName, newName);
                                        })))));
    }

    /**
     * Looks the screen up once and sends the same ScreenData to every target. The count reported
     * is players.size(), so three selected players give 'for 3 player(s)'.
     */
    private static int openScreen(CommandSourceStack source, String name, Collection<ServerPlayer> players) {
        ScreenData data = ScreenDataManager.getScreen(name);
        if (data == null) {
            source.m_81352_(Component.m_237113_("§cScreen '" + name + "' not found!"));
            return 0;
        }

        for (ServerPlayer player : players) {
            // The enhanced for makes player a fresh effectively final variable on each pass, so
            // each lambda targets its own player.
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new OpenScreenPacket(data));
        }

        source.m_288197_(() -> Component.m_237113_("§aOpened screen '" + name + "' for " + players.size() + " player(s)"), true);
        return 1;
    }

    private static int deleteScreen(CommandSourceStack source, String name) {
        // A missing name returns 0 before the file is rewritten.
        if (!ScreenDataManager.hasScreen(name)) {
            source.m_81352_(Component.m_237113_("§cScreen '" + name + "' not found!"));
            return 0;
        }

        ScreenDataManager.removeScreen(name);
        ScreenDataManager.save(source.m_81377_());

        source.m_288197_(() -> Component.m_237113_("§aScreen '" + name + "' deleted!"), true);
        return 1;
    }

    /**
     * Sends the stored screen with the sync packet's true flag, the same packet createscreen
     * sends, and returns 1 with no feedback message.
     */
    private static int editScreen(CommandSourceStack source, String name) {
        ScreenData data = ScreenDataManager.getScreen(name);
        if (data == null) {
            source.m_81352_(Component.m_237113_("§cScreen '" + name + "' not found!"));
            return 0;
        }

        ServerPlayer player;
        try {
            player = source.m_81375_();
        } catch (Exception e) {
            source.m_81352_(Component.m_237113_("§cOnly players can edit screens!"));
            return 0;
        }

        // Send to player for editing
        NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ScreenDataSyncPacket(data, true));

        return 1;
    }

    /**
     * Both checks use lowercased keys, so a case-only rename such as 'Lobby' to 'LOBBY' finds
     * 'lobby' already present and returns 0 at the second check.
     */
    private static int renameScreen(CommandSourceStack source, String oldName, String newName) {
        if (!ScreenDataManager.hasScreen(oldName)) {
            source.m_81352_(Component.m_237113_("§cScreen '" + oldName + "' not found!"));
            return 0;
        }

        if (ScreenDataManager.hasScreen(newName)) {
            source.m_81352_(Component.m_237113_("§cScreen '" + newName + "' already exists!"));
            return 0;
        }

        // Removes the old key, sets the name to newName as typed, and stores the same ScreenData
        // object, elements included, under newName lowercased.
        ScreenDataManager.renameScreen(oldName, newName);
        ScreenDataManager.save(source.m_81377_());

        source.m_288197_(() -> Component.m_237113_("§aScreen renamed from '" + oldName + "' to '" + newName + "'"), true);
        return 1;
    }
}
