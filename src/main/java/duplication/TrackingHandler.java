package duplication;

import com.craftingdead.core.world.inventory.GenericMenu;
import com.craftingdead.core.world.item.equipment.Equipment;
import com.dorbetix.safeguard.mixin.RandomizableContainerBlockEntityAccessor;

import config.IntegritySettings;
import config.Safeguard;
import strings.StringDecoder;
import vault.EquipmentItems;
import vault.VaultHandlerLocator;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.EntityLeaveWorldEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;

public class TrackingHandler {

    private static final String PLAYER_PREFIX = "item-tracking:player:";
    private static final String ENDER_CHEST_PREFIX = "item-tracking:ender-chest:";
    private static final String BACKPACK_PREFIX = "item-tracking:backpack:";
    private static final String VEST_PREFIX = "item-tracking:vest:";
    private static final String VAULT_PREFIX = "item-tracking:vault:";
    private static final String ENTITY_PREFIX = "item-tracking:entity:";
    private static final String BLOCK_PREFIX = "item-tracking:block:";
    private static final String MENU_PREFIX = "item-tracking:menu:";

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!isTrackingEnabled() || !(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        trackPlayer(player);
        player.f_36095_.m_38946_();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        final MinecraftServer server = player.m_20194_();
        ItemDuplicationTracker.releaseKey(server, playerKey(player));
        ItemDuplicationTracker.releaseKey(server, enderChestKey(player));
        ItemDuplicationTracker.releaseKey(server, backpackKey(player));
        ItemDuplicationTracker.releaseKey(server, vestKey(player));
        ItemDuplicationTracker.releaseKey(server, vaultKey(player));
        ItemDuplicationTracker.releaseKey(server, menuKey(player));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!isTrackingEnabled() || event.phase != TickEvent.Phase.END
                || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // spread the scans of different players over the interval
        final int interval = IntegritySettings.ITEM_TRACKING_INTERVAL.get();
        if (Math.floorMod(player.f_19797_ + player.m_142081_().hashCode(), interval) != 0) {
            return;
        }

        if (player.f_36096_ == player.f_36095_) {
            trackPlayer(player);
        } else if (player.f_36096_ instanceof GenericMenu || player.f_36096_ instanceof ChestMenu) {
            trackMenu(player, player.f_36096_);
            player.f_36096_.m_38946_();
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onContainerOpen(PlayerContainerEvent.Open event) {
        if (!isTrackingEnabled() || !(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        trackMenu(player, event.getContainer());
        player.f_36096_.m_38946_();
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!isTrackingEnabled() || !(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        trackMenu(player, event.getContainer());
        trackPlayer(player);
        ItemDuplicationTracker.releaseKey(player.m_20194_(), menuKey(player));
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntityJoin(EntityJoinWorldEvent event) {
        if (!isTrackingEnabled() || !(event.getWorld() instanceof ServerLevel level)) {
            return;
        }

        final Entity entity = event.getEntity();
        if (entity instanceof ItemEntity itemEntity) {
            trackItemEntity(level.m_142572_(), itemEntity);
        } else if (entity instanceof Container container) {
            trackContainerEntity(level.m_142572_(), entity, container);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onEntityLeave(EntityLeaveWorldEvent event) {
        if (!(event.getWorld() instanceof ServerLevel level)) {
            return;
        }
        if (event.getEntity() instanceof ItemEntity || event.getEntity() instanceof Container) {
            ItemDuplicationTracker.releaseKey(level.m_142572_(), entityKey(event.getEntity()));
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!isTrackingEnabled() || !(event.getWorld() instanceof ServerLevel level)
                || !(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }

        boolean dirty = false;
        for (BlockEntity blockEntity : chunk.m_62954_().values()) {
            dirty |= trackBlockEntity(level, blockEntity);
        }
        if (dirty) {
            chunk.m_8092_(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (!isTrackingEnabled() || !(event.getWorld() instanceof ServerLevel level)
                || !(event.getChunk() instanceof LevelChunk chunk)) {
            return;
        }

        for (BlockEntity blockEntity : chunk.m_62954_().values()) {
            if (blockEntity instanceof RandomizableContainerBlockEntityAccessor lootable
                    && lootable.safeguard$getLootTable() != null) {
                continue;
            }
            if (!(blockEntity instanceof Container) && !blockEntity
                    .getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY)
                    .isPresent()) {
                continue;
            }
            ItemDuplicationTracker.releaseKey(level.m_142572_(), blockKey(level, blockEntity.m_58899_()));
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        ItemDuplicationTracker.clearAll();
    }

    public static void trackPlayer(ServerPlayer player) {
        final Inventory inventory = player.m_150109_();
        final List<ItemDuplicationTracker.PendingStack> stacks = new ArrayList<>(inventory.m_6643_() + 1);

        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            final int currentSlot = slot;
            final ItemStack stack = inventory.m_8020_(currentSlot);
            if (stack.m_41619_()) {
                continue;
            }

            trackStack(
                    stacks,
                    stack,
                    () -> inventory.m_8020_(currentSlot),
                    new TrackedEntry(
                            SafeguardFeatures.PLAYER_INVENTORY,
                            StringDecoder.decrypt("", -604263923),
                            slot,
                            player.m_142081_(),
                            player.m_7755_().getString(),
                            null,
                            player.m_183503_().m_46472_(),
                            player.m_142538_()));
        }

        final ItemStack carried = player.f_36096_.m_142621_();
        if (!carried.m_41619_()) {
            trackStack(
                    stacks,
                    carried,
                    () -> player.f_36096_.m_142621_(),
                    new TrackedEntry(
                            SafeguardFeatures.PLAYER_INVENTORY,
                            StringDecoder.decrypt("", -1708888966),
                            -1,
                            player.m_142081_(),
                            player.m_7755_().getString(),
                            null,
                            player.m_183503_().m_46472_(),
                            player.m_142538_()));
        }

        ItemDuplicationTracker.updateStacks(player.m_20194_(), playerKey(player), stacks);

        final PlayerEnderChestContainer enderChestContainer = player.m_36327_();
        if (trackContainer(
                player.m_20194_(),
                enderChestKey(player),
                enderChestContainer,
                SafeguardFeatures.ENDER_CHEST,
                StringDecoder.decrypt("", 1378678741),
                player.m_142081_(),
                player.m_7755_().getString(),
                null,
                player.m_183503_().m_46472_(),
                null)) {
            enderChestContainer.m_6596_();
        }

        trackEquipmentSlot(
                player,
                Equipment.Slot.BACKPACK,
                backpackKey(player),
                SafeguardFeatures.BACKPACK,
                StringDecoder.decrypt("", 242931047));

        trackEquipmentSlot(
                player,
                Equipment.Slot.VEST,
                vestKey(player),
                SafeguardFeatures.VEST,
                StringDecoder.decrypt("", 1261116283));

        trackItemHandler(
                player.m_20194_(),
                vaultKey(player),
                VaultHandlerLocator.getVaultHandler(player),
                SafeguardFeatures.VAULT,
                StringDecoder.decrypt("", 136302918),
                player.m_142081_(),
                player.m_7755_().getString(),
                null,
                player.m_183503_().m_46472_(),
                null);
    }

    private static void trackMenu(ServerPlayer player, AbstractContainerMenu menu) {
        final List<ItemDuplicationTracker.PendingStack> stacks = new ArrayList<>();

        for (int i = 0; i < menu.f_38839_.size(); i++) {
            final Slot slot = menu.f_38839_.get(i);
            // the player's own inventory is tracked separately
            if (slot.f_40218_ == player.m_150109_()) {
                continue;
            }

            final ItemStack stack = slot.m_7993_();
            if (stack.m_41619_()) {
                continue;
            }

            trackStack(
                    stacks,
                    stack,
                    slot::m_7993_,
                    new TrackedEntry(
                            SafeguardFeatures.MENU,
                            menu.getClass().getSimpleName(),
                            i,
                            player.m_142081_(),
                            player.m_7755_().getString(),
                            null,
                            player.m_183503_().m_46472_(),
                            player.m_142538_()));
        }

        ItemDuplicationTracker.updateStacks(player.m_20194_(), menuKey(player), stacks);
    }

    private static void trackItemEntity(MinecraftServer server, ItemEntity itemEntity) {
        final List<ItemDuplicationTracker.PendingStack> stacks = new ArrayList<>(1);
        trackStack(
                stacks,
                itemEntity.m_32055_(),
                itemEntity::m_32055_,
                new TrackedEntry(
                        SafeguardFeatures.ITEM_ENTITY,
                        StringDecoder.decrypt("", 519143474),
                        0,
                        null,
                        null,
                        itemEntity.m_142081_(),
                        itemEntity.f_19853_.m_46472_(),
                        itemEntity.m_142538_()));
        ItemDuplicationTracker.updateStacks(server, entityKey(itemEntity), stacks);
    }

    private static void trackContainerEntity(MinecraftServer server, Entity entity, Container container) {
        trackContainer(
                server,
                entityKey(entity),
                container,
                SafeguardFeatures.CONTAINER_ENTITY,
                entity.m_6095_().getRegistryName().toString(),
                null,
                null,
                entity.m_142081_(),
                entity.f_19853_.m_46472_(),
                entity.m_142538_());
    }

    private static boolean trackBlockEntity(ServerLevel level, BlockEntity blockEntity) {
        final String key = blockKey(level, blockEntity.m_58899_());

        // containers that still have an unrolled loot table are skipped
        if (blockEntity instanceof RandomizableContainerBlockEntityAccessor lootable
                && lootable.safeguard$getLootTable() != null) {
            return false;
        }

        if (blockEntity instanceof Container container) {
            return trackContainer(
                    level.m_142572_(),
                    key,
                    container,
                    SafeguardFeatures.BLOCK_ENTITY,
                    blockEntity.m_58903_().getRegistryName().toString(),
                    null,
                    null,
                    null,
                    level.m_46472_(),
                    blockEntity.m_58899_());
        }

        return trackItemHandler(
                level.m_142572_(),
                key,
                blockEntity.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY).orElse(null),
                SafeguardFeatures.BLOCK_ENTITY,
                blockEntity.m_58903_().getRegistryName().toString(),
                null,
                null,
                null,
                level.m_46472_(),
                blockEntity.m_58899_());
    }

    private static boolean trackContainer(MinecraftServer server, String key, Container container, SafeguardFeatures source,
                                          String holderName, UUID ownerId, String ownerName, UUID holderId,
                                          ResourceKey<Level> dimension, BlockPos pos) {
        final List<ItemDuplicationTracker.PendingStack> stacks = new ArrayList<>(container.m_6643_());
        boolean dirty = false;

        for (int slot = 0; slot < container.m_6643_(); slot++) {
            final int currentSlot = slot;
            final ItemStack stack = container.m_8020_(currentSlot);
            if (stack.m_41619_()) {
                continue;
            }

            dirty |= trackStack(
                    stacks,
                    stack,
                    () -> container.m_8020_(currentSlot),
                    new TrackedEntry(source, holderName, slot, ownerId, ownerName, holderId, dimension, pos));
        }

        ItemDuplicationTracker.updateStacks(server, key, stacks);
        return dirty;
    }

    private static boolean trackItemHandler(MinecraftServer server, String key, IItemHandler handler, SafeguardFeatures source,
                                            String holderName, UUID ownerId, String ownerName, UUID holderId,
                                            ResourceKey<Level> dimension, BlockPos pos) {
        if (handler == null) {
            ItemDuplicationTracker.releaseKey(server, key);
            return false;
        }

        final List<ItemDuplicationTracker.PendingStack> stacks = new ArrayList<>(handler.getSlots());
        boolean dirty = false;

        for (int slot = 0; slot < handler.getSlots(); slot++) {
            final int currentSlot = slot;
            final ItemStack stack = handler.getStackInSlot(currentSlot);
            if (stack.m_41619_()) {
                continue;
            }

            dirty |= trackStack(
                    stacks,
                    stack,
                    () -> handler.getStackInSlot(currentSlot),
                    new TrackedEntry(source, holderName, slot, ownerId, ownerName, holderId, dimension, pos));
        }

        ItemDuplicationTracker.updateStacks(server, key, stacks);
        return dirty;
    }

    private static void trackEquipmentSlot(ServerPlayer player, Equipment.Slot equipmentSlot, String key,
                                           SafeguardFeatures source, String holderName) {
        final ItemStack holder = EquipmentItems.getEquipmentItemOrEmpty(player, equipmentSlot);
        final IItemHandler handler = holder.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY).orElse(null);
        if (handler == null) {
            ItemDuplicationTracker.updateStacks(player.m_20194_(), key, List.of());
            return;
        }

        final List<ItemDuplicationTracker.PendingStack> stacks = new ArrayList<>(handler.getSlots());
        for (int slot = 0; slot < handler.getSlots(); slot++) {
            final int currentSlot = slot;
            final ItemStack stack = handler.getStackInSlot(currentSlot);
            if (stack.m_41619_()) {
                continue;
            }

            trackStack(
                    stacks,
                    stack,
                    // only resolves while the same equipment item is still worn
                    () -> EquipmentItems.getEquipmentItemOrEmpty(player, equipmentSlot) == holder
                            ? handler.getStackInSlot(currentSlot)
                            : ItemStack.f_41583_,
                    new TrackedEntry(
                            source,
                            holderName,
                            slot,
                            player.m_142081_(),
                            player.m_7755_().getString(),
                            null,
                            player.m_183503_().m_46472_(),
                            null));
        }

        ItemDuplicationTracker.updateStacks(player.m_20194_(), key, stacks);
    }

    private static boolean trackStack(
            List<ItemDuplicationTracker.PendingStack> stacks,
            ItemStack displayStack,
            Supplier<ItemStack> refreshStack,
            TrackedEntry entry) {
        if (displayStack.m_41619_()) {
            return false;
        }
        final ItemDuplicationTracker.PendingStack pendingStack = ItemDuplicationTracker.createPendingStack(displayStack, entry, refreshStack);
        stacks.add(pendingStack);
        return pendingStack.isNewlyAssigned();
    }

    private static boolean isTrackingEnabled() {
        return Safeguard.isEnabled() && IntegritySettings.ITEM_TRACKING_ENABLED.get();
    }

    private static String playerKey(ServerPlayer player) {
        return PLAYER_PREFIX + player.m_142081_();
    }

    private static String vaultKey(ServerPlayer player) {
        return VAULT_PREFIX + player.m_142081_();
    }

    private static String enderChestKey(ServerPlayer player) {
        return ENDER_CHEST_PREFIX + player.m_142081_();
    }

    private static String backpackKey(ServerPlayer player) {
        return BACKPACK_PREFIX + player.m_142081_();
    }

    private static String vestKey(ServerPlayer player) {
        return VEST_PREFIX + player.m_142081_();
    }

    private static String menuKey(ServerPlayer player) {
        return MENU_PREFIX + player.m_142081_();
    }

    private static String entityKey(Entity entity) {
        return ENTITY_PREFIX + entity.m_142081_();
    }

    private static String blockKey(ServerLevel level, BlockPos pos) {
        return BLOCK_PREFIX + level.m_46472_().m_135782_() + ":" + pos.m_121878_();
    }
}
