/*
 * Reads and clears a server player's equipment slot through PlayerExtension. getEquipmentItem and
 * clearEquipmentSlot go through getOrThrow, while getEquipmentItemOrEmpty falls back to
 * ItemStack.f_41583_ when the optional extension is absent.
 */
package vault;

import com.craftingdead.core.world.entity.extension.PlayerExtension;
import com.craftingdead.core.world.item.equipment.Equipment;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class EquipmentItems {

    public static ItemStack getEquipmentItem(ServerPlayer player, Equipment.Slot slot) {
        return PlayerExtension.getOrThrow(player).getItemInSlot(slot);
    }

    public static ItemStack getEquipmentItemOrEmpty(ServerPlayer player, Equipment.Slot slot) {
        return PlayerExtension.getOptional(player)
                .map(ext -> ext.getItemInSlot(slot))
                .orElse(ItemStack.f_41583_);
    }

    public static void clearEquipmentSlot(ServerPlayer player, Equipment.Slot slot) {
        PlayerExtension.getOrThrow(player).clearSlot(slot);
    }
}
