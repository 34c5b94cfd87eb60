/*
 * Maps placeholder tokens to suppliers that read live client state, and rewrites text by replacing
 * each token it finds with its supplier's current value. The static block fills the shared map
 * once when the class loads. Suppliers run only when they are called, so each value reflects the
 * moment of replacement. Most suppliers return a fixed fallback such as "0" or "unknown" when the
 * client object they read is null. getPlaceholders exposes this same map, so entries added through
 * it are used by later replacements.
 */
package com.prinonex.screens.placeholder;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;

public class PlaceholderManager {

    /**
     * Keys must be lowercase, because replacePlaceholders tests them against a lowercased copy of
     * the text; a key with capitals would never match.
     */
    private static final Map<String, Supplier<String>> placeholders = new HashMap<>();

    static {
        placeholders.put("%playername%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            return mc.f_91074_ != null ? mc.f_91074_.m_7755_().getString() : "Unknown";
        });
        placeholders.put("%totalplayers%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            ClientPacketListener conn = mc.m_91403_();
            return conn != null ? String.valueOf(conn.m_105142_().size()) : "0";
        });
        placeholders.put("%time%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                // For example, a value of 18500 gives hours (18 + 6) % 24 = 0 and minutes 500 * 60
                // / 1000 = 30, shown as "00:30". A value of 0 gives "06:00", because the +6 makes
                // tick 0 land on hour 6.
                long dayTime = mc.f_91073_.m_46468_() % 24000;
                int hours = (int) ((dayTime / 1000 + 6) % 24);
                int minutes = (int) ((dayTime % 1000) * 60 / 1000);
                return String.format("%02d:%02d", hours, minutes);
            }
            return "00:00";
        });
        placeholders.put("%x%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            // The cast truncates toward zero, so 12.9 prints as 12 and -3.7 prints as -3.
            return mc.f_91074_ != null ? String.valueOf((int) mc.f_91074_.m_20185_()) : "0";
        });
        placeholders.put("%y%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            return mc.f_91074_ != null ? String.valueOf((int) mc.f_91074_.m_20186_()) : "0";
        });
        placeholders.put("%z%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            return mc.f_91074_ != null ? String.valueOf((int) mc.f_91074_.m_20189_()) : "0";
        });
        placeholders.put("%coords%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                return String.format("%d, %d, %d",
                        (int) mc.f_91074_.m_20185_(),
                        (int) mc.f_91074_.m_20186_(),
                        (int) mc.f_91074_.m_20189_());
            }
            return "0, 0, 0";
        });
        placeholders.put("%health%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            // The value is shown with one decimal place, for example 17.5, while the fallback "0"
            // has none.
            return mc.f_91074_ != null ? String.format("%.1f", mc.f_91074_.m_21223_()) : "0";
        });
        placeholders.put("%maxhealth%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            return mc.f_91074_ != null ? String.format("%.1f", mc.f_91074_.m_21233_()) : "20";
        });
        placeholders.put("%hunger%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            return mc.f_91074_ != null ? String.valueOf(mc.f_91074_.m_36324_().m_38702_()) : "0";
        });
        placeholders.put("%level%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            return mc.f_91074_ != null ? String.valueOf(mc.f_91074_.f_36078_) : "0";
        });
        placeholders.put("%biome%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null && mc.f_91073_ != null) {
                BlockPos pos = mc.f_91074_.m_20183_();
                Holder<Biome> biome = mc.f_91073_.m_204166_(pos);
                // Only the key's path is used, with underscores turned into spaces, so a path like
                // dark_forest becomes "dark forest". If the holder yields no key, the result is
                // "unknown".
                return biome.m_203543_()
                        .map(key -> key.m_135782_().m_135815_().replace("_", " "))
                        .orElse("unknown");
            }
            return "unknown";
        });
        placeholders.put("%ping%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.m_91403_() != null && mc.f_91074_ != null) {
                PlayerInfo info = mc.m_91403_().m_104949_(mc.f_91074_.m_20148_());
                // If there is no entry for the player's id, the result is "0", the same as when
                // there is no connection.
                if (info != null) {
                    return String.valueOf(info.m_105330_());
                }
            }
            return "0";
        });
        placeholders.put("%fps%", () -> String.valueOf(Minecraft.m_91087_().m_260875_()));
        placeholders.put("%direction%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                Direction dir = mc.f_91074_.m_6350_();
                return dir.m_122433_().toUpperCase();
            }
            return "UNKNOWN";
        });
        placeholders.put("%gamemode%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91072_ != null) {
                return mc.f_91072_.m_105295_().m_46405_();
            }
            return "unknown";
        });
        placeholders.put("%dimension%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                return mc.f_91073_.m_46472_().m_135782_().m_135815_();
            }
            return "unknown";
        });
        placeholders.put("%day%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91073_ != null) {
                // Integer division counts whole 24000-tick days, and the +1 makes the first day 1,
                // so 50000 gives 3.
                return String.valueOf(mc.f_91073_.m_46468_() / 24000 + 1);
            }
            return "1";
        });
        placeholders.put("%helditem%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.f_91074_ != null) {
                ItemStack stack = mc.f_91074_.m_21205_();
                return !stack.m_41619_() ? stack.m_41786_().getString() : "Empty";
            }
            return "Empty";
        });
        placeholders.put("%servername%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            // When m_91089_() is null, both server placeholders return fixed strings:
            // "Singleplayer" here and "localhost" below.
            if (mc.m_91089_() != null) {
                return mc.m_91089_().f_105362_;
            }
            return "Singleplayer";
        });
        placeholders.put("%serverip%", () -> {
            Minecraft mc = Minecraft.m_91087_();
            if (mc.m_91089_() != null) {
                return mc.m_91089_().f_105363_;
            }
            return "localhost";
        });
    }

    public static String replacePlaceholders(String text) {
        // Null text yields an empty string rather than null.
        if (text == null) return "";
        String result = text;
        for (Map.Entry<String, Supplier<String>> entry : placeholders.entrySet()) {
            // This case-insensitive pre-check means a supplier runs and a regex is built only for
            // tokens that actually occur in the text.
            if (result.toLowerCase().contains(entry.getKey())) {
                // If a supplier throws, its token stays in the text unchanged and the loop moves
                // on to the remaining tokens.
                try {
                    String value = entry.getValue().get();
                    // The (?i) flag replaces every occurrence whatever its case. quoteReplacement
                    // stops a $ or backslash in the value from being read as a group reference.
                    result = result.replaceAll("(?i)" + escapeRegex(entry.getKey()), Matcher.quoteReplacement(value));
                } catch (Exception e) {
                    // skip failed placeholders
                }
            }
        }
        return result;
    }

    private static String escapeRegex(String str) {
        // Only % is escaped. That covers the current keys, which contain only % and letters; a key
        // with other regex metacharacters would be read as a pattern.
        return str.replace("%", "\\%");
    }

    public static Map<String, Supplier<String>> getPlaceholders() {
        // Returns the live map rather than a copy, so callers can add or replace placeholders that
        // replacePlaceholders will then use.
        return placeholders;
    }
}
