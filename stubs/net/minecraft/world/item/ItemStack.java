// Stand-in for Minecraft's item stack (with Forge's capabilities and share tag).
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class ItemStack extends CapabilityProvider<ItemStack> {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        // Only the item's own provider is added, with null NBT; Forge also fires
        // AttachCapabilitiesEvent here.
        ICapabilityProvider capabilities = item == null ? null : item.initCapabilities(this, null);
        if (capabilities != null) {
            addCapability("item", capabilities);
        }
    }

    private ItemStack(CompoundTag saved) {
        this(Registry.f_122827_.m_7745_(new ResourceLocation(saved.m_128461_("id"))), saved.m_128451_("Count"));
        tag = saved.m_128425_("tag", 10) ? saved.m_128469_("tag").m_6426_() : null;
    }

    public static ItemStack m_41712_(CompoundTag saved) { return new ItemStack(saved); }

    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.AIR || count <= 0; }

    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void m_41774_(int amount) { setCount(count - amount); }

    /**
     * Gives the id's path as plain text, not Minecraft's custom or translated name.
     */
    public Component m_41786_() { return new TextComponent(Registry.f_122827_.m_7981_(m_41720_()).path()); }

    public ItemStack copy() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    public ItemStack split(int amount) {
        ItemStack part = copy();
        part.setCount(Math.min(amount, count));
        m_41774_(part.count);
        return part;
    }

    public CompoundTag save(CompoundTag saved) {
        saved.m_128359_("id", Registry.f_122827_.m_7981_(m_41720_()).toString());
        // Written as an int, where Minecraft writes a byte; Forge's ForgeCaps entry is never
        // written.
        saved.m_128405_("Count", count);
        if (tag != null) {
            saved.m_128365_("tag", tag.m_6426_());
        }
        return saved;
    }

    public void deserializeNBT(CompoundTag saved) { tag = m_41712_(saved).tag; }

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) {
            return a.m_41619_() && b.m_41619_();
        }
        // Capabilities are not compared here, unlike Forge.
        return a.item == b.item && a.count == b.count && Objects.equals(a.tag, b.tag);
    }

    public CompoundTag getShareTag() { return tag; }

    public void readShareTag(CompoundTag tag) { this.tag = tag; }

    @Override
    public String toString() { return m_41613_() + " " + m_41786_().getString(); }
}
