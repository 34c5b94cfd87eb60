package com.prinonex.screens.data;

import com.mojang.logging.LogUtils;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;

/**
 * Manages loading and saving of screen data
 */
public class ScreenDataManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Keys are lowercased names, while ScreenData keeps its original case. Every lookup
     * lowercases, so names are case-insensitive.
     */
    private static final ConcurrentHashMap<String, ScreenData> screens = new ConcurrentHashMap<>();
    /**
     * This stays null until load runs at server start, and is null again when a file that could
     * not be read could not be moved aside either.
     */
    private static File saveFile;

    public static void load(MinecraftServer server) {
        saveFile = new File(server.m_129843_(LevelResource.f_78182_).toFile(), "wescreens_data.dat");
        // Cleared first, so a read failure leaves no screens, or only those read before the error.
        screens.clear();

        if (saveFile.exists()) {
            try {
                CompoundTag root = NbtIo.m_128937_(saveFile);
                ListTag list = root.m_128437_("screens", 10);
                for (int i = 0; i < list.size(); i++) {
                    ScreenData data = ScreenData.load(list.m_128728_(i));
                    // If two stored names differ only in case, the later entry wins.
                    screens.put(data.getName().toLowerCase(), data);
                }
                LOGGER.info("Loaded {} screens", screens.size());
            } catch (Exception e) {
                LOGGER.error("Failed to load screen data", e);
                // The unread file is moved aside, so the next save cannot overwrite the stored
                // screens.
                if (!saveFile.renameTo(new File(saveFile.getPath() + ".corrupt"))) saveFile = null;
            }
        }
    }

    public static void save(MinecraftServer server) {
        // Before load, or while an unread file is still in its place, there is no file, so saving
        // is skipped.
        if (saveFile == null) return;

        try {
            CompoundTag root = new CompoundTag();
            ListTag list = new ListTag();
            for (ScreenData data : screens.values()) {
                list.add(data.save());
            }
            root.m_128365_("screens", list);
            NbtIo.m_128944_(root, saveFile);
            LOGGER.info("Saved {} screens", screens.size());
        } catch (Exception e) {
            LOGGER.error("Failed to save screen data", e);
        }
    }

    /**
     * Runs synchronously on the calling thread.
     */
    public static void saveAsync(MinecraftServer server) {
        // Delegates to the synchronous save
        save(server);
    }

    public static ScreenData getScreen(String name) {
        return screens.get(name.toLowerCase());
    }

    public static void addScreen(ScreenData data) {
        screens.put(data.getName().toLowerCase(), data);
    }

    public static void removeScreen(String name) {
        screens.remove(name.toLowerCase());
    }

    public static boolean hasScreen(String name) {
        return screens.containsKey(name.toLowerCase());
    }

    public static void renameScreen(String oldName, String newName) {
        // Between the remove and the put, the screen is briefly absent from the map.
        ScreenData data = screens.remove(oldName.toLowerCase());
        if (data != null) {
            data.setName(newName);
            screens.put(newName.toLowerCase(), data);
        }
    }

    /**
     * This is a live view of the map, not a copy.
     */
    public static Collection<ScreenData> getAllScreens() {
        return screens.values();
    }

    /**
     * This is a live key view; the names are lowercase.
     */
    public static Collection<String> getAllScreenNames() {
        return screens.keySet();
    }
}
