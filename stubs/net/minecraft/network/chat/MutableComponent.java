// Stand-in for Minecraft's mutable chat component: styles and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;

public abstract class MutableComponent implements Component {
    private final List<ChatFormatting> styles = new ArrayList<>();
    private final List<Component> siblings = new ArrayList<>();

    protected abstract String contents();

    public MutableComponent m_130940_(ChatFormatting format) { styles.add(format); return this; }

    public MutableComponent m_130944_(ChatFormatting... formats) { styles.addAll(Arrays.asList(formats)); return this; }

    public MutableComponent m_7220_(Component sibling) { siblings.add(sibling); return this; }

    public MutableComponent m_130946_(String text) { return m_7220_(new TextComponent(text)); }

    public List<ChatFormatting> getStyles() { return styles; }

    public String getString() {
        StringBuilder text = new StringBuilder(contents());
        siblings.forEach(s -> text.append(s.getString()));
        return text.toString();
    }

    @Override
    public String toString() { return getString(); }
}
