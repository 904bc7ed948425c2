// Stand-in for Forge's mod description: id, display name and the file it came from.
package net.minecraftforge.forgespi.language;

import java.nio.file.Path;

import net.minecraftforge.forgespi.locating.IModFile;

public class IModInfo {
    private final String modId;
    private final String displayName;
    private final IModFileInfo owningFile;

    public IModInfo(String modId, String displayName, Path file) {
        this.modId = modId;
        this.displayName = displayName;
        this.owningFile = new IModFileInfo(new IModFile(file));
    }

    public String getModId() { return modId; }

    public String getDisplayName() { return displayName; }

    public IModFileInfo getOwningFile() { return owningFile; }
}
