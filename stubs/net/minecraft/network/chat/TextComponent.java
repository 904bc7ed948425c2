// Stand-in for Minecraft's literal text component.
package net.minecraft.network.chat;

public class TextComponent extends MutableComponent {
    private final String text;

    public TextComponent(String text) { this.text = text; }

    protected String contents() { return text; }
}
