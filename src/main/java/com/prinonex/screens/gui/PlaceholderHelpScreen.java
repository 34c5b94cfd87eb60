/*
 * Shows a fixed reference table of placeholder tokens and what each one stands for, drawn as two
 * columns that scroll. The draw method and the mouse-delta handler share scrollOffset: the handler
 * clamps it and the draw method shifts the rows by it. The Back button returns to the screen
 * passed in at construction.
 */
package com.prinonex.screens.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PlaceholderHelpScreen extends Screen {
    
    private final Screen parent;
    /**
     * Scroll distance in pixels, subtracted from the first row's y; m_6050_ keeps it between 0 and
     * the list height minus the visible area.
     */
    private int scrollOffset = 0;

    /**
     * Each row is {token, description}, and rows are drawn in this order, 14 px apart; only
     * indexes 0 and 1 of a row are read.
     */
    private static final String[][] PLACEHOLDERS = {
        {"%playername%", "Current player's name"},
        {"%totalplayers%", "Total online players"},
        {"%time%", "World time (HH:MM)"},
        {"%day%", "World day number"},
        {"%x%", "Player X coordinate"},
        {"%y%", "Player Y coordinate"},
        {"%z%", "Player Z coordinate"},
        {"%coords%", "Player coordinates (X, Y, Z)"},
        {"%health%", "Player health"},
        {"%maxhealth%", "Player max health"},
        {"%hunger%", "Player hunger level"},
        {"%level%", "Player XP level"},
        {"%biome%", "Current biome name"},
        {"%ping%", "Player ping (ms)"},
        {"%fps%", "Current FPS"},
        {"%direction%", "Player facing direction"},
        {"%gamemode%", "Player game mode"},
        {"%dimension%", "Current dimension"},
        {"%helditem%", "Held item name"},
        {"%servername%", "Server name"},
        {"%serverip%", "Server IP address"}
    };

    public PlaceholderHelpScreen(Screen parent) {
        super(Component.m_237113_("Placeholder Help"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        m_142416_(Button.m_253074_(Component.m_237113_("\u00a7aBack"), btn -> {
            Minecraft.m_91087_().m_91152_(parent);
        }).m_252987_(f_96543_ / 2 - 50, f_96544_ - 30, 100, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        
        int centerX = f_96543_ / 2;
        
        graphics.m_280137_(f_96547_, "\u00a7b\u00a7lPlaceholder Reference", centerX, 10, 0xFFFFFFFF);
        
        // Rows start at y 30 and are drawn only while y is strictly between 20 and f_96544_ - 40,
        // so rows scrolled under the title or into the button area are skipped but still advance
        // y.
        int y = 30 - scrollOffset;
        for (String[] ph : PLACEHOLDERS) {
            if (y > 20 && y < f_96544_ - 40) {
                graphics.m_280056_(f_96547_, "\u00a7e" + ph[0], centerX - 120, y, 0xFFFFFF55, false);
                graphics.m_280056_(f_96547_, "\u00a77- " + ph[1], centerX, y, 0xFF888888, false);
            }
            y += 14;
        }
        
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // A positive delta lowers the offset, and one whole step moves one 14 px row; the int cast
        // truncates, so a delta of 0.5 moves 7 px.
        scrollOffset -= (int)(delta * 14);
        scrollOffset = Math.max(0, scrollOffset);
        // For example, 21 rows take 294 px; with f_96544_ at 240 the visible band is 160, so
        // maxScroll is 134; if the list fits, maxScroll is 0 and the offset stays 0.
        int maxScroll = Math.max(0, PLACEHOLDERS.length * 14 - (f_96544_ - 80));
        scrollOffset = Math.min(scrollOffset, maxScroll);
        // Reports the event as handled for every delta, including when the offset is already at a
        // limit.
        return true;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
