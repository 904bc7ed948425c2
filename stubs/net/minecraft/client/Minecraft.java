// Stand-in for Minecraft's client (no renderer): player, level, crosshair target, resource packs, attacks.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public HitResult f_91077_;
    // The server-side player this client is connected as: the far end of its connection.
    public ServerPlayer connectedAs;
    public File resourcePackDirectory = new File("resourcepacks");
    private final PackRepository packRepository = new PackRepository();
    public final List<Entity> attacked = new ArrayList<>();

    public static Minecraft m_91087_() { return instance; }

    public PackRepository m_91099_() { return packRepository; }

    public File getResourcePackDirectory() { return resourcePackDirectory; }

    /**
     * Returns an already completed future without reloading anything, unlike the real client.
     */
    public CompletableFuture<Void> reloadResourcePacks() { return CompletableFuture.completedFuture(null); }

    /**
     * Only records the targeted entity in attacked and swings the main hand, instead of attacking
     * it.
     */
    public boolean startAttack() {
        if (f_91074_ == null || f_91077_ == null) {
            return false;
        }
        boolean hit = f_91077_ instanceof EntityHitResult entityHit && attacked.add(entityHit.m_82443_());
        f_91074_.m_6674_(InteractionHand.MAIN_HAND);
        return hit;
    }
}
