// Stand-in for Minecraft's button.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class Button implements Widget {
    public int f_93620_;
    public int f_93621_;
    private final OnPress onPress;

    public Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        f_93620_ = x;
        f_93621_ = y;
        this.onPress = onPress;
    }

    public void m_5691_() { onPress.m_93750_(this); }

    /**
     * Draws nothing here, whereas the real button renders its box and message.
     */
    public void m_6305_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
    }

    public interface OnPress {
        void m_93750_(Button button);
    }
}
