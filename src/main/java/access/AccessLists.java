/*
 * Builds what a client reports about itself: one entry per loaded mod and one per selected
 * resource pack under the file/ prefix. Each entry carries an id, a display name and the
 * lower-case SHA-256 hex of the file's bytes from Digests. getEntries lists the mods first, then
 * the packs. getResourcePacks is also called on its own for the re-check after a resource reload.
 */
package access;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.packs.repository.Pack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

import strings.Digests;

/**
 * What a client reports about itself: its loaded mods and its selected file resource packs.
 */
public final class AccessLists {

    private static final String FILE_PACK_PREFIX = "file/";

    public record Entry(String id, String name, String hash) {
    }

    public static List<Entry> getEntries() {
        List<Entry> entries = new ArrayList<>();
        for (IModInfo mod : ModList.get().getMods()) {
            entries.add(new Entry(mod.getModId(), mod.getDisplayName(), hash(mod.getOwningFile().getFile().getFilePath())));
        }
        entries.addAll(getResourcePacks());
        return entries;
    }

    public static List<Entry> getResourcePacks() {
        Minecraft minecraft = Minecraft.m_91087_();
        List<Entry> entries = new ArrayList<>();
        for (Pack pack : minecraft.m_91099_().m_10524_()) {
            // Packs without the file/ prefix are skipped, so only packs backed by a file in the
            // resource pack directory are reported.
            if (!pack.m_10446_().startsWith(FILE_PACK_PREFIX)) {
                continue;
            }
            // The id minus its prefix names the file, e.g. file/textures.zip resolves to
            // textures.zip in the pack directory; a pack whose path is missing or not a regular
            // file is left out without notice.
            Path file = minecraft.getResourcePackDirectory().toPath().resolve(pack.m_10446_().substring(FILE_PACK_PREFIX.length()));
            if (Files.isRegularFile(file)) {
                entries.add(new Entry(pack.m_10446_(), pack.m_10429_().getString(), hash(file)));
            }
        }
        return entries;
    }

    /**
     * A read failure is rethrown as UncheckedIOException, which aborts the whole list being built.
     */
    private static String hash(Path file) {
        try {
            return Digests.hexDigest(Files.readAllBytes(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
