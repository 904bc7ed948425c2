// Stand-in for Minecraft's screen: size, font, title and its widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiComponent;
import net.minecraft.client.gui.components.Widget;
import net.minecraft.network.chat.Component;

public class Screen extends GuiComponent {
    protected final Component f_96539_;
    public final List<Widget> f_169369_ = new ArrayList<>();
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_ = new Font();

    protected Screen(Component title) { f_96539_ = title; }

    public void init(int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
        f_169369_.clear();
        init();
    }

    protected void init() {
    }

    protected <T extends Widget> T m_142416_(T widget) {
        f_169369_.add(widget);
        return widget;
    }

    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        f_169369_.forEach(w -> w.m_6305_(poseStack, mouseX, mouseY, partialTick));
    }
}
