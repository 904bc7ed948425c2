// Stand-in for Minecraft's Util: the nil UUID and the platform that opens links (recorded, not opened).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Util {
    public static final UUID f_137441_ = new UUID(0L, 0L);

    /**
     * Always UNKNOWN here.
     */
    public static OS m_137581_() { return OS.UNKNOWN; }

    public enum OS {
        UNKNOWN;

        public final List<String> openedUris = new ArrayList<>();

        public void m_137646_(String uri) { openedUris.add(uri); }
    }
}
