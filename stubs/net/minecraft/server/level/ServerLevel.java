// Stand-in for Minecraft's server level: its server, block reads, saved data and entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.EntityLeaveWorldEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    public final List<Entity> entities = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) { super(dimension); this.server = server; }

    // Off the server thread, a read waits for the server thread to hand over the chunk.
    @Override
    public BlockState m_8055_(BlockPos pos) {
        // The join blocks until the server thread calls runPendingTasks or tick; Minecraft's
        // server thread drains its queue on its own.
        return server.m_18695_() ? super.m_8055_(pos) : CompletableFuture.supplyAsync(() -> super.m_8055_(pos), server::execute).join();
    }

    public MinecraftServer m_142572_() { return server; }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    public boolean m_7967_(Entity entity) {
        entity.f_19853_ = this;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) {
            MinecraftForge.EVENT_BUS.post(new EntityLeaveWorldEvent(entity, this));
        }
    }
}
