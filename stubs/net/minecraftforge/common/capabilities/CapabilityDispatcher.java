// Stand-in for Forge's capability dispatcher: the attached providers, with the names and handlers of the saved ones.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.Tag;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Unlike Forge's dispatcher, this does not implement INBTSerializable, so the collected writers
 * and names are never saved or loaded.
 */
public class CapabilityDispatcher implements ICapabilityProvider {
    private final ICapabilityProvider[] caps;
    private final INBTSerializable<Tag>[] writers;
    private final String[] names;

    @SuppressWarnings("unchecked")
    public CapabilityDispatcher(Map<String, ICapabilityProvider> providers) {
        caps = providers.values().toArray(new ICapabilityProvider[0]);
        List<INBTSerializable<Tag>> saved = new ArrayList<>();
        List<String> savedNames = new ArrayList<>();
        providers.forEach((name, provider) -> {
            if (provider instanceof INBTSerializable<?> writer) {
                saved.add((INBTSerializable<Tag>) writer);
                savedNames.add(name);
            }
        });
        writers = saved.toArray(new INBTSerializable[0]);
        names = savedNames.toArray(new String[0]);
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        for (ICapabilityProvider provider : caps) {
            LazyOptional<T> found = provider.getCapability(cap);
            if (found.isPresent()) {
                return found;
            }
        }
        return LazyOptional.empty();
    }
}
