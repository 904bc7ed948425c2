// Stand-in for Mojang's render pose stack; with no renderer it records the text drawn with it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class PoseStack {
    public final List<Component> drawn = new ArrayList<>();
}
