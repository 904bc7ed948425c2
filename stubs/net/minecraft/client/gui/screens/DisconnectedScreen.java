// Stand-in for Minecraft's disconnect screen: title, reason and a back button.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;

public class DisconnectedScreen extends Screen {
    private final Component f_95988_;
    private final Screen parent;
    private int f_95991_;

    public DisconnectedScreen(Screen parent, Component title, Component reason) {
        super(title);
        this.parent = parent;
        this.f_95988_ = reason;
    }

    @Override
    protected void init() {
        // Height of one line, whereas the real screen wraps the reason and sums the lines' height.
        f_95991_ = f_96547_.f_92710_;
        m_142416_(new Button(f_96543_ / 2 - 100, Math.min(f_96544_ / 2 + f_95991_ / 2 + 9, f_96544_ - 30), 200, 20,
                new TranslatableComponent("gui.toMenu"), button -> System.out.println("[client] back to " + parent)));
    }

    @Override
    public void render(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        drawCenteredString(poseStack, f_96547_, f_96539_, f_96543_ / 2, f_96544_ / 2 - f_95991_ / 2 - 18, 0xAAAAAA);
        f_96547_.m_92889_(poseStack, f_95988_, f_96543_ / 2, f_96544_ / 2 - f_95991_ / 2, 0xFFFFFF);
        super.render(poseStack, mouseX, mouseY, partialTick);
    }
}
