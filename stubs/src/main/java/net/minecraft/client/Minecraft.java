/* Stand-in for Minecraft 1.20.1 (not served here): not the real game; it carries only the names the mod and the example host call. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

/** The game client: its window, the screen open on it, and the player's state. */
public class Minecraft {
    private static Minecraft instance;

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** gameMode */
    public MultiPlayerGameMode f_91072_;
    /** font */
    public final Font f_91062_ = new Font();
    /** The open screen, or null. */
    public Screen screen;
    public int fps = 60;

    private final Window window;
    private final int guiWidth;
    private final int guiHeight;
    private final SoundManager soundManager = new SoundManager();

    public Minecraft(Window window, int guiWidth, int guiHeight) {
        this.window = window;
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** setScreen: a new screen is laid out for the GUI size; null closes. */
    public void m_91152_(Screen newScreen) {
        screen = newScreen;
        if (newScreen != null) newScreen.m_6575_(this, guiWidth, guiHeight);
    }

    /** getConnection */
    public ClientPacketListener m_91403_() { return f_91074_ == null ? null : f_91074_.f_108617_; }

    /** getCurrentServer: none, as the host plays on its integrated server. */
    public ServerData m_91089_() { return null; }

    /** getFps */
    public int m_260875_() { return fps; }

    /** getSoundManager */
    public SoundManager m_91106_() { return soundManager; }

    /** getWindow */
    public Window m_91268_() { return window; }
}
