/*
 * Rejects blocks broken faster than the server's own dig speed allows. handlePlayerAction stores
 * one BreakAttempt per player when a start-dig action targets a block whose tag group matches the
 * held tool. onBlockBreak consumes that attempt and compares the elapsed server ticks and
 * wall-clock milliseconds against the required ticks, cancelling the break if either falls short.
 * Each cancelled break adds to a per-player count inside a 30-second window, and reaching three
 * posts FastBreakKickEvent, wipes the player's state and disconnects them. Both maps are static
 * and keyed by player UUID, and clearPlayer drops both entries.
 */
package checks;

import config.Safeguard;
import config.IntegritySettings;

import com.craftingdead.core.world.item.ModAxeItem;
import com.craftingdead.core.world.item.ModItems;
import com.craftingdead.core.world.item.ModPickaxeItem;
import com.craftingdead.core.world.item.ModShovelItem;
import com.dorbetix.safeguard.event.FastBreakKickEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import strings.StringDecoder;

public final class FastBreakChecker
{
    /**
     * Extra ticks a break may come early and still pass, absorbing latency between the start
     * packet and the break.
     */
    private static final int TOLERANCE_TICKS = 2;
    /**
     * Wall-clock slack added to elapsed milliseconds before comparing with the expected duration.
     */
    private static final long TOLERANCE_MILLIS = 150L;
    private static final int MAX_BREAK_COUNT = 3;
    /**
     * Length of the counting window: 30 * 1000 = 30000 ms.
     */
    private static final long WINDOW_MILLIS = 30L * 1000L;
    /**
     * Holds at most one attempt per player; each new start replaces it and each break consumes it.
     */
    private static final Map<UUID, BreakAttempt> pendingBreaks = new HashMap<>();
    private static final Map<UUID, BreakWindow> breakWindows = new HashMap<>();

    public static void handlePlayerAction(ServerPlayer player, ServerboundPlayerActionPacket packet)
    {
        if(!Safeguard.isEnabled() || !IntegritySettings.FAST_BREAK_CHECK.get() || player == null || player.m_7500_() || player.m_5833_())
        {
            return;
        }

        ServerboundPlayerActionPacket.Action action = packet.m_134285_();
        UUID playerId = player.m_142081_();

        if(action == ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK)
        {
            // Dropping the attempt on abort stops a later break from being measured against an old
            // start time.
            pendingBreaks.remove(playerId);
            return;
        }

        if(action != ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK)
        {
            return;
        }

        BlockPos pos = packet.m_134281_().m_7949_();
        BlockState state = player.f_19853_.m_8055_(pos);
        // Cleared before the tool check, so a start on an untracked block also discards any
        // earlier attempt instead of leaving it for a later break.
        pendingBreaks.remove(playerId);

        if(!canHarvest(player, state))
        {
            return;
        }

        // Captures the required ticks at start together with the server tick counter and wall
        // time, so onBlockBreak can measure elapsed time both ways.
        pendingBreaks.put(playerId, new BreakAttempt(pos, state, calculateRequiredTicks(player, pos, state), player.f_8924_.m_129921_(), System.currentTimeMillis()));
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onBlockBreak(BlockEvent.BreakEvent event)
    {
        if(!Safeguard.isEnabled() || !IntegritySettings.FAST_BREAK_CHECK.get() || !(event.getPlayer() instanceof ServerPlayer player) || player.m_7500_() || player.m_5833_())
        {
            return;
        }

        // remove rather than get, so each recorded start is checked against at most one break.
        BreakAttempt attempt = pendingBreaks.remove(player.m_142081_());
        if(attempt == null || !attempt.pos().equals(event.getPos()))
        {
            return;
        }

        BlockState state = player.f_19853_.m_8055_(event.getPos());
        // A different block type than at start means the recorded timing no longer applies, so the
        // break is let through unchecked.
        if(state.m_60734_() != attempt.state().m_60734_())
        {
            return;
        }

        if(!canHarvest(player, state))
        {
            return;
        }

        int legitimateTicks = calculateRequiredTicks(player, event.getPos(), state);
        // Uses whichever requirement is lower at start or now; if the start needed 20 ticks but
        // the current speed needs 12, 12 is used.
        int requiredTicks = Math.min(attempt.requiredTicks(), legitimateTicks);
        // Breaks needing one tick or less are not checked.
        if(requiredTicks <= 1)
        {
            return;
        }

        int elapsedTicks = player.f_8924_.m_129921_() - attempt.startedAtTick();
        long elapsedMillis = Math.max(0L, System.currentTimeMillis() - attempt.startedAtMillis());
        // A block needing 20 ticks expects (20 - 1) * 50 = 950 ms; it passes with at least 18
        // elapsed ticks and at least 800 ms.
        long expectedMillis = Math.max(0L, (requiredTicks - 1L) * 50L);
        boolean enoughTicks = elapsedTicks + TOLERANCE_TICKS >= requiredTicks;
        boolean enoughTime = elapsedMillis + TOLERANCE_MILLIS >= expectedMillis;

        // The break is only legitimate when both the server ticks and the wall clock agree
        if(enoughTicks && enoughTime)
        {
            // A passing break only drops the window once it is older than WINDOW_MILLIS, so
            // earlier flags still count within 30 seconds.
            expireWindow(player.m_142081_());
            return;
        }

        event.setCanceled(true);
        // Resends the block state so the client shows the block the server kept.
        player.f_8906_.m_141995_(new ClientboundBlockUpdatePacket(player.f_19853_, event.getPos()));
        flagFastBreak(player, event.getPos(), state, requiredTicks, elapsedTicks, elapsedMillis);
    }

    public static void clearPlayer(UUID playerId)
    {
        pendingBreaks.remove(playerId);
        breakWindows.remove(playerId);
    }

    /**
     * Converts per-tick dig progress to ticks, e.g. speed 0.05 gives ceil(1 / 0.05) = 20. Zero,
     * negative or non-finite speed yields Integer.MAX_VALUE, and if that holds at both start and
     * break the timing check cannot pass.
     */
    private static int calculateRequiredTicks(ServerPlayer player, BlockPos pos, BlockState state)
    {
        float speed = state.m_60625_(player, player.f_19853_, pos);
        if(!Float.isFinite(speed) || speed <= 0.0F)
        {
            return Integer.MAX_VALUE;
        }
        if(speed >= 1.0F)
        {
            return 1;
        }
        return Math.max(1, (int) Math.ceil(1.0D / speed));
    }

    // Only blocks mined with the matching tool type are tracked
    private static boolean canHarvest(ServerPlayer player, BlockState state)
    {
        // Blocks outside the four checked tag groups return false, so their breaks are never
        // timed.
        Item heldItem = player.m_21205_().m_41720_();

        if(state.m_204336_(BlockTags.f_144282_))
        {
            return heldItem instanceof PickaxeItem || heldItem instanceof ModPickaxeItem || heldItem == ModItems.PICKAXE.get() || heldItem == ModItems.SLEDGEHAMMER.get();
        }
        if(state.m_204336_(BlockTags.f_144280_))
        {
            return heldItem instanceof AxeItem || heldItem instanceof ModAxeItem || heldItem == ModItems.HATCHET.get() || heldItem == ModItems.FIRE_AXE.get();
        }
        if(state.m_204336_(BlockTags.f_144283_))
        {
            return heldItem instanceof ShovelItem || heldItem instanceof ModShovelItem;
        }
        if(state.m_204336_(BlockTags.f_144281_))
        {
            return heldItem instanceof HoeItem;
        }

        return false;
    }

    private static void flagFastBreak(ServerPlayer player, BlockPos pos, BlockState state, int requiredTicks, int elapsedTicks, long elapsedMillis)
    {
        long now = System.currentTimeMillis();
        BreakWindow window = breakWindows.get(player.m_142081_());
        // A window older than 30000 ms restarts at count 1. With flags at 0 s, 10 s and 20 s the
        // count reaches 3; a flag at 35 s after the first starts over.
        boolean startNewWindow = window == null || now - window.windowStartedAtMillis() > WINDOW_MILLIS;
        int count = startNewWindow ? 1 : window.count() + 1;
        long windowStartedAtMillis = startNewWindow ? now : window.windowStartedAtMillis();
        breakWindows.put(player.m_142081_(), new BreakWindow(count, windowStartedAtMillis));

        // Counts only rise within a window; clearPlayer resets them after the disconnect.
        if(count >= MAX_BREAK_COUNT)
        {
            MinecraftForge.EVENT_BUS.post(new FastBreakKickEvent(player, pos, state, count, requiredTicks, elapsedTicks, elapsedMillis));
            clearPlayer(player.m_142081_());
            player.f_8906_.m_9942_(new TranslatableComponent(StringDecoder.decrypt("TfNNoAGz2VK3PsFASvS5jhTa0iennuoWpKkS3gz5EA==", -844832985)));
        }
    }

    /**
     * Removes the window only once it has aged past WINDOW_MILLIS; a younger window keeps its
     * count.
     */
    private static void expireWindow(UUID playerId)
    {
        BreakWindow window = breakWindows.get(playerId);
        if(window != null && System.currentTimeMillis() - window.windowStartedAtMillis() > WINDOW_MILLIS)
        {
            breakWindows.remove(playerId);
        }
    }

    private record BreakAttempt(BlockPos pos, BlockState state, int requiredTicks, int startedAtTick, long startedAtMillis)
    {
    }

    private record BreakWindow(int count, long windowStartedAtMillis)
    {
    }
}
