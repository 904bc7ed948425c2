// Stand-in for Forge's mod file description.
package net.minecraftforge.forgespi.language;

import net.minecraftforge.forgespi.locating.IModFile;

public record IModFileInfo(IModFile getFile) {
}
