/*
 * Exports the two allow lists from the server config to a text file named safeguard-lists.txt in
 * the directory that m_6237_ returns. Each list follows a # heading line, with one hash per line.
 */
package util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

import config.SafeguardFeatures;

public final class ListFiles {

    public static final String LIST_FILE = "safeguard-lists.txt";

    // Writes the allowed mod and resource-pack hashes to a file in the server's folder.
    public static void writeListFile(MinecraftServer server) {
        List<String> lines = new ArrayList<>();
        lines.add("# allowed mods");
        lines.addAll(SafeguardFeatures.allowedMods.get());
        lines.add("# allowed resource packs");
        lines.addAll(SafeguardFeatures.allowedResourcePacks.get());
        try {
            // Files.write with no options replaces any earlier file of this name; an I/O failure
            // is rethrown unchecked.
            Files.write(server.m_6237_().toPath().resolve(LIST_FILE), lines);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
