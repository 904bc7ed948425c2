// Stand-in for Forge's mod file.
package net.minecraftforge.forgespi.locating;

import java.nio.file.Path;

public record IModFile(Path getFilePath) {
}
