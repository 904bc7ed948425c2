// Stand-in for Forge's chunk load and unload events.
package net.minecraftforge.event.world;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraftforge.eventbus.api.Event;

public class ChunkEvent extends Event {
    private final ChunkAccess chunk;

    public ChunkEvent(ChunkAccess chunk) { this.chunk = chunk; }

    public ChunkAccess getChunk() { return chunk; }

    public Level getWorld() { return chunk.getWorldForge(); }

    public static class Load extends ChunkEvent {
        public Load(ChunkAccess chunk) { super(chunk); }
    }

    public static class Unload extends ChunkEvent {
        public Unload(ChunkAccess chunk) { super(chunk); }
    }
}
