// Stand-in for Minecraft's chat colours and styles.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, RED, GREEN, YELLOW, GRAY, WHITE, BOLD
}
