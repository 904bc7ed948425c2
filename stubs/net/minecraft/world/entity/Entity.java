// Stand-in for Minecraft's entity: id, level, position and box.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;

public class Entity extends CapabilityProvider<Entity> {
    public Level f_19853_;
    public int f_19797_;
    private final EntityType<?> type;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.f_19853_ = level; }

    public UUID m_142081_() { return uuid; }

    public EntityType<?> m_6095_() { return type; }

    public Level m_183503_() { return f_19853_; }

    public MinecraftServer m_20194_() { return f_19853_ instanceof ServerLevel level ? level.m_142572_() : null; }

    /**
     * A plain registry path here; Minecraft gives a translated type name or custom name.
     */
    public Component m_7755_() { return new TextComponent(type.getRegistryName().path()); }

    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public BlockPos m_142538_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public AABB m_142469_() {
        double half = type.width() / 2.0D;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    public Vec3 m_146892_() { return new Vec3(x, y + type.height() * 0.85D, z); }

    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public void m_146870_() {
        if (f_19853_ instanceof ServerLevel level) {
            level.removeEntity(this);
        }
    }
}
