/*
 * Records which item stacks, each carrying tracking data from ItemTracking, sit in each keyed
 * container slot, and posts an ItemDuplicationDetectedEvent when stacks sharing one tracking id
 * look duplicated. A caller builds PendingStack values with createPendingStack and hands the full
 * list for a key to updateStacks. updateStacks drops that key's old entries, stores the new list
 * and re-indexes every stack under its id as "key#slot". It then re-evaluates every id that was
 * touched; releaseKey only drops and re-evaluates. storedStacksByKey and locationsByOwner are kept
 * in step, and alertedOwners limits events to one per duplication episode. Every public mutator
 * and query is synchronized on the class.
 */
package duplication;

import com.dorbetix.safeguard.event.ItemDuplicationDetectedEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;

public class ItemDuplicationTracker {

    /**
     * Per container key, the stacks stored by the last changing update, in the caller's order;
     * isUnchanged compares a new list against this order position by position.
     */
    private static final Map<String, List<TrackedStack>> storedStacksByKey = new HashMap<>();
    /**
     * Per tracking id, every recorded stack keyed "key#slot"; collectOwners removes entries and
     * drops an id's map once it is empty, so a present map is never empty after removal.
     */
    private static final Map<UUID, Map<String, TrackedStack>> locationsByOwner = new HashMap<>();
    /**
     * Ids that already had an event posted and have not been seen non-duplicate since.
     */
    private static final Set<UUID> alertedOwners = new HashSet<>();

    public static PendingStack createPendingStack(ItemStack stack, TrackedEntry location,
                                                  Supplier<ItemStack> currentStack) {
        // The data is read before getOrCreateTrackingData, so a null here means the id was just
        // assigned, which PendingStack exposes as isNewlyAssigned.
        TrackingData previous = ItemTracking.getTrackingData(stack);
        TrackingData data = ItemTracking.getOrCreateTrackingData(stack);
        return new PendingStack(stack, data, location, currentStack, previous == null);
    }

    public static synchronized void updateStacks(MinecraftServer server, String key,
                                                 List<PendingStack> trackedStacks) {
        // When the same stack objects arrive with equal data and equal locations in the same
        // order, the stored state and the alert state stay as they are and no event is posted.
        if (isUnchanged(key, trackedStacks)) {
            return;
        }
        Set<UUID> owners = new HashSet<>();
        // Old entries are removed first, so an id whose stack left this key is still re-evaluated.
        // For example, a stack moved out of one key's slot loses its entry here and its summary is
        // rebuilt below.
        collectOwners(key, owners);
        // An empty list leaves the key removed, with the same effect as releaseKey.
        if (!trackedStacks.isEmpty()) {
            List<TrackedStack> stacks = new ArrayList<>(trackedStacks.size());
            for (PendingStack pending : trackedStacks) {
                TrackedStack tracked = new TrackedStack(pending.stack, pending.data,
                        pending.location, pending.currentStack);
                stacks.add(tracked);
                owners.add(pending.data.id());
                locationsByOwner.computeIfAbsent(pending.data.id(), ignored -> new LinkedHashMap<>())
                        .put(key + "#" + pending.location.slot(), tracked);
            }
            storedStacksByKey.put(key, stacks);
        }
        postDuplicationEvents(server, owners);
    }

    private static boolean isUnchanged(String key, List<PendingStack> trackedStacks) {
        List<TrackedStack> previous = storedStacksByKey.get(key);
        if (previous == null || previous.size() != trackedStacks.size()) {
            return false;
        }
        for (int i = 0; i < previous.size(); i++) {
            TrackedStack tracked = previous.get(i);
            PendingStack pending = trackedStacks.get(i);
            // Stacks must be the same object, not just equal; data uses equals and locations use
            // sameLocation.
            if (tracked.stack != pending.stack || !tracked.data.equals(pending.data)
                    || !sameLocation(tracked.location, pending.location)) {
                return false;
            }
            // Equal locations may still be different objects, so the newest TrackedEntry is kept
            // for later snapshots.
            tracked.location = pending.location;
        }
        return true;
    }

    private static boolean sameLocation(TrackedEntry first, TrackedEntry second) {
        // source is compared by identity; key() of the first entry must be non-null because equals
        // is called on it, while the remaining fields may be null.
        return first.source() == second.source()
                && first.key().equals(second.key())
                && first.slot() == second.slot()
                && Objects.equals(first.ownerId(), second.ownerId())
                && Objects.equals(first.ownerName(), second.ownerName())
                && Objects.equals(first.holderId(), second.holderId())
                && Objects.equals(first.dimension(), second.dimension());
    }

    /**
     * Removes everything stored for the key and re-evaluates the affected ids, which clears their
     * alert state when no duplication remains.
     */
    public static synchronized void releaseKey(MinecraftServer server, String key) {
        Set<UUID> owners = new HashSet<>();
        collectOwners(key, owners);
        postDuplicationEvents(server, owners);
    }

    /**
     * Snapshots are built even when the id is not duplicated; an unknown id gives an empty list.
     */
    public static synchronized List<ItemSnapshot> getSnapshots(UUID uuid) {
        DuplicationSummary summary = buildSummary(uuid, true);
        return summary == null ? List.of() : summary.snapshots;
    }

    public static synchronized boolean isDuplicate(UUID uuid) {
        DuplicationSummary summary = buildSummary(uuid, false);
        return summary != null && summary.duplicate;
    }

    public static synchronized int getFoundCount(UUID uuid) {
        DuplicationSummary summary = buildSummary(uuid, false);
        return summary == null ? 0 : summary.foundCount;
    }

    public static synchronized int getAllowedCount(UUID uuid) {
        DuplicationSummary summary = buildSummary(uuid, false);
        return summary == null ? 0 : summary.allowedCount;
    }

    /** @deprecated Use {@link #getFoundCount(UUID)}. */
    @Deprecated
    public static synchronized int getFoundCountLegacy(UUID uuid) {
        return getFoundCount(uuid);
    }

    /** @deprecated Use {@link #getAllowedCount(UUID)}. */
    @Deprecated
    public static synchronized int getAllowedCountLegacy(UUID uuid) {
        return getAllowedCount(uuid);
    }

    public static synchronized void clearAll() {
        storedStacksByKey.clear();
        locationsByOwner.clear();
        alertedOwners.clear();
    }

    /**
     * Removes the key's stored list, deletes each stack's "key#slot" entry from its id's map, and
     * adds every such id to owners.
     */
    private static void collectOwners(String key, Set<UUID> owners) {
        List<TrackedStack> previous = storedStacksByKey.remove(key);
        if (previous == null) {
            return;
        }
        for (TrackedStack tracked : previous) {
            UUID owner = tracked.data.id();
            owners.add(owner);
            Map<String, TrackedStack> owned = locationsByOwner.get(owner);
            if (owned != null) {
                owned.remove(key + "#" + tracked.location.slot());
                if (owned.isEmpty()) {
                    locationsByOwner.remove(owner);
                }
            }
        }
    }

    private static void postDuplicationEvents(MinecraftServer server, Set<UUID> owners) {
        // An id with no live locations or no duplication is dropped from alertedOwners, so a later
        // duplication posts again.
        for (UUID owner : owners) {
            DuplicationSummary summary = buildSummary(owner, false);
            if (summary == null || !summary.duplicate) {
                alertedOwners.remove(owner);
                continue;
            }
            // Only post once per owner until the duplication clears again
            if (alertedOwners.add(owner)) {
                MinecraftForge.EVENT_BUS.post(new ItemDuplicationDetectedEvent(server, owner,
                        summary.foundCount, summary.allowedCount, summary.snapshots));
            }
        }
    }

    /**
     * Builds counts from the id's recorded locations; returns null when the id has no recorded
     * locations.
     */
    private static DuplicationSummary buildSummary(UUID uuid, boolean forceSnapshots) {
        Map<String, TrackedStack> locations = locationsByOwner.get(uuid);
        if (locations == null || locations.isEmpty()) {
            return null;
        }

        Set<ItemStack> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        List<TrackedStack> distinctLocations = new ArrayList<>();
        Set<Item> itemTypes = new HashSet<>();
        int foundCount = 0;
        int allowedCount = 0;

        // Skip stacks that were replaced in their slot, emptied, or already counted under another key
        for (TrackedStack tracked : locations.values()) {
            // The supplier is compared by identity with the recorded stack, so a slot now holding
            // a different object is skipped even if it holds an equal stack.
            if (tracked.currentStack.get() != tracked.stack || tracked.stack.m_41619_()
                    || !visited.add(tracked.stack)) {
                continue;
            }
            // Worked example: two live stacks of one item with counts 3 and 2 and issued counts 4
            // and 4 give found 5 and allowed 4, so they are duplicate. One stack of count 5 issued
            // 1 is never duplicate, because visited holds only one stack.
            foundCount += tracked.count();
            // The allowed count is the largest issued count among live stacks, not their sum.
            allowedCount = Math.max(allowedCount, tracked.data.issuedCount());
            itemTypes.add(tracked.stack.m_41720_());
            distinctLocations.add(tracked);
        }

        // Several live stacks share one id and either exceed the issued count or differ in item type
        boolean duplicate = visited.size() > 1 && (foundCount > allowedCount || itemTypes.size() > 1);
        // Without a duplicate or a request for snapshots, the registry lookups below are skipped.
        if (!duplicate && !forceSnapshots) {
            return new DuplicationSummary(foundCount, allowedCount, List.of(), false);
        }

        List<ItemSnapshot> snapshots = new ArrayList<>(distinctLocations.size());
        for (TrackedStack tracked : distinctLocations) {
            ResourceLocation itemId = Registry.f_122827_.m_7981_(tracked.stack.m_41720_());
            snapshots.add(new ItemSnapshot(uuid, itemId, tracked.stack.m_41786_().getString(),
                    tracked.count(), tracked.data.issuedCount(), tracked.location));
        }
        // List.copyOf makes the snapshot list unmodifiable for the event and getSnapshots callers.
        return new DuplicationSummary(foundCount, allowedCount, List.copyOf(snapshots), duplicate);
    }

    /**
     * One stored stack with the supplier that reads what its slot currently holds; only location
     * changes after construction, in isUnchanged.
     */
    private static final class TrackedStack {

        private final ItemStack stack;
        private final TrackingData data;
        private TrackedEntry location;
        private final Supplier<ItemStack> currentStack;

        private TrackedStack(ItemStack stack, TrackingData data, TrackedEntry location,
                             Supplier<ItemStack> currentStack) {
            this.stack = stack;
            this.data = data;
            this.location = location;
            this.currentStack = currentStack;
        }

        private int count() {
            // The count is read from the live stack each time, so summaries reflect later size
            // changes to the same object.
            return stack.m_41613_();
        }
    }

    /**
     * Input to updateStacks; it can be built only through createPendingStack.
     */
    public static final class PendingStack {

        private final ItemStack stack;
        private final TrackingData data;
        private final TrackedEntry location;
        private final Supplier<ItemStack> currentStack;
        private final boolean newlyAssigned;

        private PendingStack(ItemStack stack, TrackingData data, TrackedEntry location,
                             Supplier<ItemStack> currentStack, boolean newlyAssigned) {
            this.stack = stack;
            this.data = data;
            this.location = location;
            this.currentStack = currentStack;
            this.newlyAssigned = newlyAssigned;
        }

        public boolean isNewlyAssigned() {
            return newlyAssigned;
        }
    }

    /**
     * Result of buildSummary; snapshots is empty when neither duplication nor forced snapshots
     * applied.
     */
    private record DuplicationSummary(int foundCount, int allowedCount, List<ItemSnapshot> snapshots,
                                      boolean duplicate) {
    }
}
