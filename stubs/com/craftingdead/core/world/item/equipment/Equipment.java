// Stand-in for CraftingDead's equipment slots.
package com.craftingdead.core.world.item.equipment;

public interface Equipment {
    enum Slot { BACKPACK, VEST }
}
