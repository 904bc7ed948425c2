/*
 * Builds translatable chat components from a language key, coloured by meaning: red for errors,
 * green for success and yellow for warnings. Only warning passes format arguments into the key.
 */
package strings;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TranslatableComponent;

public final class Messages {

    public static MutableComponent error(String key) {
        return new TranslatableComponent(key).m_130940_(ChatFormatting.RED);
    }

    public static MutableComponent success(String key) {
        return new TranslatableComponent(key).m_130940_(ChatFormatting.GREEN);
    }

    public static MutableComponent warning(String key, Object... args) {
        return new TranslatableComponent(key, args).m_130940_(ChatFormatting.YELLOW);
    }
}
