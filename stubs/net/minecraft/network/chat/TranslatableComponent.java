// Stand-in for Minecraft's translated component; with no language loaded it reads as its key and arguments.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.stream.Collectors;

public class TranslatableComponent extends MutableComponent {
    private final String key;
    private final Object[] args;

    public TranslatableComponent(String key, Object... args) { this.key = key; this.args = args; }

    public String m_131328_() { return key; }

    public Object[] m_131329_() { return args; }

    protected String contents() {
        return (key + " " + Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a))
                .collect(Collectors.joining(" "))).trim();
    }
}
