// Stand-in for Minecraft's chat component.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component m_130674_(String text) { return new TextComponent(text == null ? "" : text); }
}
