// Stand-in for CraftingDead's player extension: the equipment slots of a player it was attached to.
package com.craftingdead.core.world.entity.extension;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import com.craftingdead.core.world.item.equipment.Equipment;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerExtension {
    private static final Map<Player, PlayerExtension> extensions = new WeakHashMap<>();
    private final Map<Equipment.Slot, ItemStack> slots = new EnumMap<>(Equipment.Slot.class);

    public static PlayerExtension attach(Player player) { return extensions.computeIfAbsent(player, p -> new PlayerExtension()); }

    public static Optional<PlayerExtension> getOptional(Player player) { return Optional.ofNullable(extensions.get(player)); }

    public static PlayerExtension getOrThrow(Player player) {
        return getOptional(player).orElseThrow(() -> new IllegalStateException("Missing player extension"));
    }

    public ItemStack getItemInSlot(Equipment.Slot slot) { return slots.getOrDefault(slot, ItemStack.f_41583_); }

    public void setItemInSlot(Equipment.Slot slot, ItemStack stack) { slots.put(slot, stack); }

    public void clearSlot(Equipment.Slot slot) { slots.remove(slot); }
}
