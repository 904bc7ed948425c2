/*
 * Cancels melee attacks whose target is beyond the allowed reach, measuring from the player's
 * m_146892_ point to the nearest point of the target's box grown by 0.1 on every side, and posts
 * ReachViolationEvent with the measured and allowed distances.
 */
package checks;

import config.Safeguard;
import config.IntegritySettings;

import com.dorbetix.safeguard.event.ReachViolationEvent;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ReachChecker
{
    public static final double CREATIVE_REACH = 5.0D;
    private static final double TARGET_INFLATION = 0.1D;

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttackEntity(AttackEntityEvent event)
    {
        if(!Safeguard.isEnabled() || !IntegritySettings.REACH_CHECK.get() || !(event.getPlayer() instanceof ServerPlayer player))
        {
            return;
        }

        // When m_7500_ is true the limit is at least 5.0 even if MAX_REACH is set lower.
        double maxReach = player.m_7500_() ? Math.max(CREATIVE_REACH, IntegritySettings.MAX_REACH.get()) : IntegritySettings.MAX_REACH.get();
        double distanceSq = distanceSqToBox(player.m_146892_(), event.getTarget().m_142469_().m_82400_(TARGET_INFLATION));
        // Compares squared values so no square root is taken for attacks that pass; a reach of 3.0
        // allows a squared distance up to 9.0.
        if(distanceSq <= maxReach * maxReach)
        {
            return;
        }

        event.setCanceled(true);
        double distance = Math.sqrt(distanceSq);
        MinecraftForge.EVENT_BUS.post(new ReachViolationEvent(player, event.getTarget(), distance, maxReach));
    }

    // Squared distance from a point to the nearest point of the box, zero when inside
    private static double distanceSqToBox(Vec3 point, AABB box)
    {
        // Each axis gap is positive below the box minimum, positive above the maximum, and zero
        // between; point x = 10 with box 2..4 gives max(-8, max(0, 6)) = 6.
        double dx = Math.max(box.f_82288_ - point.f_82479_, Math.max(0.0D, point.f_82479_ - box.f_82291_));
        double dy = Math.max(box.f_82289_ - point.f_82480_, Math.max(0.0D, point.f_82480_ - box.f_82292_));
        double dz = Math.max(box.f_82290_ - point.f_82481_, Math.max(0.0D, point.f_82481_ - box.f_82293_));
        return dx * dx + dy * dy + dz * dz;
    }
}
