/*
 * Exercises item tracking and duplicate detection. Each tracked stack carries an id and an issued
 * count, the tracker gathers live stacks under keyed holders, and an ItemDuplicationDetectedEvent
 * is posted on the Forge bus when one id is seen more often than allowed. Rec copies every such
 * event into EV, which all tests share, so ev filters by tracking id to see only a test's own
 * events. Some tests feed stacks straight to updateStacks through u, some load a chest through a
 * posted ChunkEvent.Load, and the rest reach the tracker through players, item entities, creative
 * slot packets and a vault capability.
 */
package duplication;

import static duplication.ItemDuplicationTracker.*;
import static org.junit.jupiter.api.Assertions.*;

import com.craftingdead.core.world.entity.extension.PlayerExtension;
import com.craftingdead.core.world.item.ModItems;
import com.craftingdead.core.world.item.equipment.Equipment;
import com.dorbetix.safeguard.event.ItemDuplicationDetectedEvent;
import config.IntegritySettings;
import example.SafeguardExample;
import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.*;
import net.minecraft.network.protocol.game.ServerboundSetCreativeModeSlotPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.*;
import net.minecraftforge.common.util.*;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.items.*;
import org.junit.jupiter.api.Test;
import strings.StringDecoder;
import vault.*;

class DuplicationTest {
    static final SafeguardExample H = SafeguardExample.start();
    static final ServerLevel L = H.server.m_129783_();
    /**
     * EV is never cleared. Tests must filter it by their own fresh ids and never rely on its size.
     */
    static final List<ItemDuplicationDetectedEvent> EV = new ArrayList<>();
    static { MinecraftForge.EVENT_BUS.register(new Rec()); }

    public static class Rec {
        @SubscribeEvent
        public void on(ItemDuplicationDetectedEvent e) { EV.add(e); }
    }

    /**
     * The capability lookup always returns empty and serialization does nothing. Only h matters,
     * because the locator hands it out once the mod is registered.
     */
    public static class Vault implements ICapabilityProvider, INBTSerializable<Tag> {
        final ItemStackHandler h = new ItemStackHandler(1);
        public <T> LazyOptional<T> getCapability(Capability<T> c) { return LazyOptional.empty(); }
        public Tag serializeNBT() { return null; }
        public void deserializeNBT(Tag t) {}
    }

    static List<ItemDuplicationDetectedEvent> ev(UUID id) { return EV.stream().filter(e -> e.getTrackingId().equals(id)).toList(); }

    /**
     * Creates tracking data when the stack has none, so calling it once is enough to make a stack
     * tracked.
     */
    static UUID id(ItemStack s) { return ItemTracking.getOrCreateTrackingData(s).id(); }

    /**
     * Casting through Object lets the compiler accept a cast from ItemStack to an interface the
     * ItemStack type does not declare.
     */
    static TrackingAccess ta(ItemStack s) { return (TrackingAccess) (Object) s; }

    /**
     * Gives each stack its own menu entry with index i under key k. The supplier reads a[j] when
     * it is called, so replacing an array element later changes what the tracker sees; j is copied
     * because a lambda needs an effectively final variable.
     */
    static void u(String k, ItemStack... a) {
        List<PendingStack> l = new ArrayList<>();
        for (int i = 0; i < a.length; i++) {
            int j = i;
            l.add(createPendingStack(a[i], new TrackedEntry(SafeguardFeatures.MENU, k, i, null, null, null, null, null), () -> a[j]));
        }
        updateStacks(H.server, k, l);
    }

    static ChestBlockEntity chest(int x, ItemStack s) {
        // Only x changes between chests, so each test gets a chest at its own position.
        ChestBlockEntity c = new ChestBlockEntity(new BlockPos(x, 64, 0), Blocks.CHEST.m_49966_());
        c.m_6836_(0, s);
        return c;
    }

    static LevelChunk chunk(ChestBlockEntity c) {
        LevelChunk ch = new LevelChunk(L);
        // The chest must be in the chunk's map before the load event is posted, because the load
        // handler works from that map.
        ch.m_62954_().put(c.m_58899_(), c);
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(ch));
        return ch;
    }

    @Test
    void trackingIdSurvivesCopySplitCountAndSaveAndBlocksMatching() {
        ItemStack s = new ItemStack(Items.APPLE, 4);
        TrackingData d = ItemTracking.getOrCreateTrackingData(s);
        ItemStack c = s.copy(), o = new ItemStack(Items.APPLE, 4);
        assertEquals(d, ItemTracking.getTrackingData(c));
        // A copy shares the id and still matches. o has the same item and count, but once id gives
        // it its own id, it no longer matches.
        assertTrue(ItemStack.matches(s, c));
        id(o);
        assertFalse(ItemStack.matches(c, o));
        assertEquals(d, ItemTracking.getTrackingData(s.split(1)));
        // Raising the count above the issued count lifts the issued count to 6, and the saved tag
        // records 6 at the nested keys read here.
        s.setCount(6);
        assertEquals(new TrackingData(d.id(), 6), ItemTracking.getTrackingData(s));
        assertEquals(6, s.save(new CompoundTag()).m_128469_("").m_128451_(""));
    }

    @Test
    void mergeKeepsHigherIssuedCountOfSameIdOnly() {
        ItemStack s = new ItemStack(Items.APPLE, 3);
        UUID id = id(s);
        // Of 9 and 2 for the same id, the stack keeps 9. Data with another id is ignored, and a
        // part split off later reports the same 9.
        ta(s).setTrackingData(new TrackingData(id, 9));
        ta(s).setTrackingData(new TrackingData(id, 2));
        ta(s).setTrackingData(new TrackingData(UUID.randomUUID(), 20));
        assertEquals(new TrackingData(id, 9), ItemTracking.getTrackingData(s));
        assertEquals(9, ItemTracking.getIssuedCount(s.split(2)));
    }

    @Test
    void duplicateAcrossHoldersAlertsOnceUntilCleared() {
        // The player is built directly and placed only after every holder is filled, so the scan
        // at placement sees all four copies at once.
        ServerPlayer p = new ServerPlayer(H.server, L, "Duper", UUID.randomUUID(), "10.3.0.1");
        ItemStack[] s = new ItemStack[4];
        UUID[] ids = new UUID[4];
        for (int i = 0; i < 4; i++) {
            p.m_150109_().m_6836_(i, s[i] = new ItemStack(Items.IRON_PICKAXE));
            ids[i] = id(s[i]);
        }
        // Each pickaxe has its own id, and one copy of each goes to a different holder. The
        // m_36327_ container copy is reported as ENDER_CHEST, and the slot-3 backpack copy as
        // BACKPACK.
        p.m_36327_().m_6836_(0, s[0].copy());
        ItemStack bp = new ItemStack(ModItems.SMALL_BACKPACK.get());
        ((ItemStackHandler) bp.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY).orElse(null)).setStackInSlot(3, s[1].copy());
        PlayerExtension.attach(p).setItemInSlot(Equipment.Slot.BACKPACK, bp);
        H.server.m_6846_().placeNewPlayer(p);
        L.m_7967_(new ItemEntity(L, 1, 2, 3, s[2].copy()));
        chunk(chest(30, s[3].copy()));
        String[] src = "ENDER_CHEST BACKPACK ITEM_ENTITY BLOCK_ENTITY".split(" ");
        // Each id gets exactly one event with a found count of 2. Sighting 0 is the original
        // stack, and sighting 1 names the source of the copy.
        for (int i = 0; i < 4; i++) {
            List<ItemDuplicationDetectedEvent> e = ev(ids[i]);
            assertEquals(1, e.size());
            assertEquals(2, e.get(0).getFoundCount());
            assertEquals(src[i], e.get(0).getSightings().get(1).location().source().name());
        }
        int interval = IntegritySettings.ITEM_TRACKING_INTERVAL.get();
        try {
            // With an interval of 1, every tick rescans. Tick 1 empties the copy's slot, and ticks
            // 2 and 3 add copies in slots 1 and 2. That gives one new event in total, not one per
            // tick, so a duplicate that continues is not reported again.
            IntegritySettings.ITEM_TRACKING_INTERVAL.set(1);
            for (int i = 0; i < 3; i++) {
                p.m_36327_().m_6836_(i, i == 0 ? ItemStack.f_41583_ : s[0].copy());
                H.tick(1);
            }
            assertEquals(2, ev(ids[0]).size());
        } finally {
            // The interval is shared, so it is put back even when an assertion fails.
            IntegritySettings.ITEM_TRACKING_INTERVAL.set(interval);
            H.server.m_6846_().m_11286_(p);
        }
    }

    @Test
    void summaryCountsLiveDistinctStacksAgainstHighestIssuedCount() {
        ItemStack a = new ItemStack(Items.APPLE, 3);
        UUID id = id(a);
        // a has 2 apples and b has 1, both with issued count 3. r holds a copy of a with 2 apples.
        ItemStack b = a.split(1);
        ItemStack[] r = {a.copy()};
        u("sum1", a, b);
        // a is listed under two keys but counted once as a distinct stack. Found is 2 + 1 + 2 = 5
        // against 3, so the id is a duplicate.
        u("sum2", a);
        u("sum3", r);
        assertTrue(isDuplicate(id));
        // Emptying the supplier's element leaves 2 + 1 = 3, which is within the allowed 3.
        r[0] = ItemStack.f_41583_;
        assertEquals(3, getFoundCount(id));
        assertFalse(isDuplicate(id));
        // Growing b to 2 does not exceed its issued count of 3, so the allowed count stays 3,
        // while found rises to 4.
        b.setCount(2);
        assertEquals(3, getAllowedCount(id));
        assertTrue(isDuplicate(id));
        ItemStack x = new ItemStack(Items.APPLE), y = new ItemStack(Items.DIAMOND);
        TrackingData d = new TrackingData(UUID.randomUUID(), 5);
        ta(x).setTrackingData(d);
        ta(y).setTrackingData(d);
        // x and its copy total 2 against an allowed count of 5, so there is no duplicate. Calling
        // u again with sum4 replaces that holder's entries, and a diamond carrying the same id is
        // flagged even though the total is still 2.
        u("sum4", x, x.copy());
        assertFalse(isDuplicate(d.id()));
        u("sum4", x, y);
        assertTrue(isDuplicate(d.id()));
    }

    @Test
    void lootTableChestIsNotTrackedOnChunkLoad() {
        ChestBlockEntity loot = chest(40, new ItemStack(Items.APPLE)), plain = chest(41, new ItemStack(Items.APPLE));
        loot.m_59626_(new ResourceLocation("chests/village"));
        // The chest with a loot table is left untouched: its stack gets no id and the chunk is not
        // marked unsaved. The plain chest's stack is tagged, and its chunk is marked unsaved.
        assertFalse(chunk(loot).unsaved);
        assertFalse(ItemTracking.hasTrackingData(loot.m_8020_(0)));
        assertTrue(chunk(plain).unsaved);
        assertTrue(ItemTracking.hasTrackingData(plain.m_8020_(0)));
    }

    @Test
    void creativeSlotChangeTracksNewStackAndBroadcasts() {
        ServerPlayer p = H.connect("Creator", "10.3.0.2", false);
        p.creative = true;
        ItemStack n = new ItemStack(Items.APPLE), m = new ItemStack(Items.APPLE);
        int b = p.f_36095_.broadcasts;
        boolean was = IntegritySettings.TRACK_CREATIVE_ITEMS.get();
        // With creative tracking on, the packet's stack gets an id and the menu broadcasts once.
        p.f_8906_.handleSetCreativeModeSlot(new ServerboundSetCreativeModeSlotPacket(9, n));
        assertTrue(ItemTracking.hasTrackingData(n));
        assertEquals(b + 1, p.f_36095_.broadcasts);
        try {
            IntegritySettings.TRACK_CREATIVE_ITEMS.set(false);
            // With the setting off, the stack stays untracked and no further broadcast happens.
            p.f_8906_.handleSetCreativeModeSlot(new ServerboundSetCreativeModeSlotPacket(10, m));
            assertFalse(ItemTracking.hasTrackingData(m));
            assertEquals(b + 1, p.f_36095_.broadcasts);
        } finally {
            IntegritySettings.TRACK_CREATIVE_ITEMS.set(was);
        }
    }

    @Test
    void vaultFoundOnlyWhenModLoadedAndEquipmentSlotsReadAndCleared() {
        ServerPlayer p = H.connect("Vaulter", "10.3.0.3", false);
        Vault v = new Vault();
        p.addCapability(StringDecoder.decrypt("Bnk3XQDvUpSv9qDpOeNUgBo=", 1136742236), v);
        // The locator returns null until the mod list holds the mod id added on the next line,
        // even though the capability is already attached.
        assertNull(VaultHandlerLocator.getVaultHandler(p));
        ModList.get().addMod(new IModInfo(StringDecoder.decrypt("MgLOm6/RchLfVI8=", 1581915104), "Vault", H.folder));
        assertSame(v.h, VaultHandlerLocator.getVaultHandler(p));
        ItemStack s = new ItemStack(Items.APPLE);
        UUID id = id(s);
        p.m_150109_().m_6836_(0, s);
        v.h.setStackInSlot(0, s.copy());
        // One copy in the inventory and one in the vault handler are enough for trackPlayer to
        // flag the id.
        TrackingHandler.trackPlayer(p);
        assertTrue(isDuplicate(id));
        Equipment.Slot vest = Equipment.Slot.VEST;
        // With no extension attached yet, getEquipmentItem throws IllegalStateException, while the
        // OrEmpty variant returns an empty stack.
        assertThrows(IllegalStateException.class, () -> EquipmentItems.getEquipmentItem(p, vest));
        assertTrue(EquipmentItems.getEquipmentItemOrEmpty(p, vest).m_41619_());
        ItemStack t = new ItemStack(ModItems.TACTICAL_VEST.get());
        PlayerExtension.attach(p).setItemInSlot(vest, t);
        assertSame(t, EquipmentItems.getEquipmentItem(p, vest));
        // Clearing the slot makes the OrEmpty lookup return empty again.
        EquipmentItems.clearEquipmentSlot(p, vest);
        assertTrue(EquipmentItems.getEquipmentItemOrEmpty(p, vest).m_41619_());
    }
}
