// Stand-in for Minecraft's GUI drawing base.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;

public class GuiComponent {
    public static void drawCenteredString(PoseStack poseStack, Font font, Component text, int x, int y, int color) {
        // Draws at x without centring.
        font.m_92889_(poseStack, text, x, y, color);
    }
}
