package com.dorbetix.safeguard.mixin.screen;

import java.util.List;

import links.DiscordLinks;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Widget;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import strings.StringDecoder;

@Mixin(DisconnectedScreen.class)
public abstract class DisconnectedScreenMixin extends Screen {

    @Shadow
    private int f_95991_;

    @Final
    @Shadow
    private Component f_95988_; // reason

    protected DisconnectedScreenMixin() {
        super(Component.m_130674_(""));
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void safeguard$addDiscordButton(CallbackInfo info) {
        for (Widget widget : this.f_169369_) {
            if (widget instanceof Button button) {
                button.f_93621_ += 24; // y
            }
        }

        int x = this.f_96543_ / 2 - 100; // width
        int y = this.f_96544_ / 2 + this.f_95991_ / 2 + 9; // height
        this.m_142416_(new Button(x, y, 200, 20, new TranslatableComponent(StringDecoder.decrypt("", -1349578840)),
                button -> Util.m_137581_().m_137646_(DiscordLinks.getInviteUrl()))); // getPlatform().openUri()
    }

    @ModifyArg(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/gui/screens/DisconnectedScreen;drawCenteredString(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/gui/Font;Lnet/minecraft/network/chat/Component;III)V"), index = 2)
    private Component safeguard$changeTitle(Component component) {
        if (this.safeguard$isVerificationFailure())
            return new TranslatableComponent(StringDecoder.decrypt("", -323015823)).m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD); // withStyle()

        return component;
    }

    @Unique
    private boolean safeguard$isVerificationFailure() {
        if (this.f_95988_ instanceof TranslatableComponent component) {
            return component.m_131328_().equals(StringDecoder.decrypt("", -1805528020))
                || component.m_131328_().equals(StringDecoder.decrypt("", 608004031))
                || component.m_131328_().equals(StringDecoder.decrypt("", -1904363741))
                || component.m_131328_().equals(StringDecoder.decrypt("", 1919733866));
        }

        return false;
    }
}
