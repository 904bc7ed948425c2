// Stand-in for Forge's capability holder base (items, entities, block entities).
package net.minecraftforge.common.capabilities;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.util.LazyOptional;

public abstract class CapabilityProvider<B> implements ICapabilityProvider {
    private final Map<String, ICapabilityProvider> attached = new LinkedHashMap<>();
    private CapabilityDispatcher capabilities;

    // What AttachCapabilitiesEvent.addCapability does in Forge.
    public void addCapability(String name, ICapabilityProvider provider) {
        attached.put(name, provider);
        capabilities = new CapabilityDispatcher(attached);
    }

    protected final CapabilityDispatcher getCapabilities() { return capabilities; }

    /**
     * No validity check here; Forge returns empty once the capabilities are invalidated.
     */
    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return capabilities == null ? LazyOptional.empty() : capabilities.getCapability(cap);
    }
}
