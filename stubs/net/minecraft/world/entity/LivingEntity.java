// Stand-in for Minecraft's living entity: held item and arm swing.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public boolean f_20911_;

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public ItemStack m_21205_() { return ItemStack.f_41583_; }

    public void m_6674_(InteractionHand hand) { f_20911_ = true; }

    /**
     * Always MAIN_HAND here; Minecraft reports the hand actually in use.
     */
    public InteractionHand m_7655_() { return InteractionHand.MAIN_HAND; }
}
