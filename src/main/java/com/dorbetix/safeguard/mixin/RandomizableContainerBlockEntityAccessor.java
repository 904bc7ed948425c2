/*
 * Exposes the f_59605_ ResourceLocation of RandomizableContainerBlockEntity through a generated
 * getter, with the safeguard$ prefix setting the added name apart.
 */
package com.dorbetix.safeguard.mixin;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(RandomizableContainerBlockEntity.class)
public interface RandomizableContainerBlockEntityAccessor {

    @Accessor("f_59605_")
    ResourceLocation safeguard$getLootTable();
}
