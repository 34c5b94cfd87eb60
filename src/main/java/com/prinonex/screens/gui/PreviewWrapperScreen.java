/*
 * Wraps a CustomScreen built from the given ScreenData, with true as its second argument, and
 * draws it underneath a Back button and a label. Only sizing and drawing are passed on to the
 * wrapped screen here. Back switches to the editor and then calls m_232761_ on it.
 */
package com.prinonex.screens.gui;

import com.prinonex.screens.data.ScreenData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PreviewWrapperScreen extends Screen {
    
    private final EditorScreen editorParent;
    private final CustomScreen preview;

    public PreviewWrapperScreen(EditorScreen parent, ScreenData data) {
        super(Component.m_237113_("Preview"));
        this.editorParent = parent;
        // Created once per wrapper, so the same preview instance is reused each time m_7856_ runs
        // again.
        this.preview = new CustomScreen(data, true);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        // Gives the wrapped screen this wrapper's dimensions before the wrapper adds its own
        // button.
        preview.m_6575_(Minecraft.m_91087_(), f_96543_, f_96544_);
        
        m_142416_(Button.m_253074_(Component.m_237113_("\u00a7cBack to Editor"), btn -> {
            Minecraft.m_91087_().m_91152_(editorParent);
            editorParent.m_232761_();
        }).m_252987_(f_96543_ / 2 - 60, 5, 120, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The preview is drawn first so that the wrapper's button and the label end up on top of
        // it.
        preview.m_88315_(graphics, mouseX, mouseY, partialTick);
        
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        
        graphics.m_280056_(f_96547_, "\u00a7e\u00a7lPREVIEW MODE", 5, f_96544_ - 12, 0xFFFFAA00, true);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
