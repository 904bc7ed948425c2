// Stand-in for Minecraft's client level.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() { super(Level.f_46428_); }
}
