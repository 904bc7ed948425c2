// Stand-in for Minecraft's font: line height, and drawing recorded on the pose stack.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class Font {
    public final int f_92710_ = 9;

    public int m_92889_(PoseStack poseStack, Component text, float x, float y, int color) {
        poseStack.drawn.add(text);
        // Start x, not end x.
        return (int) x;
    }
}
