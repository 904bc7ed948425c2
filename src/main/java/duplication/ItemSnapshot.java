/*
 * Unmodifiable description of one live tracked stack, built by
 * ItemDuplicationTracker.buildSummary, with maxAllowed taken from that stack's issued count.
 */
package duplication;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public record ItemSnapshot(
        UUID owner,
        ResourceLocation itemId,
        String displayName,
        int count,
        int maxAllowed,
        TrackedEntry location) {
}
