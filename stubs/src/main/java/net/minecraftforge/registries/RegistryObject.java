// Stand-in for Forge's RegistryObject: a registry entry by name, present once registered.
package net.minecraftforge.registries;

import java.util.Objects;
import net.minecraft.resources.ResourceLocation;

public record RegistryObject<T>(ResourceLocation name, ForgeRegistry<? super T> registry) {
    public boolean isPresent() {
        return registry.containsKey(name);
    }

    @SuppressWarnings("unchecked")
    public T get() {
        return (T) Objects.requireNonNull(registry.getValue(name), "Registry Object not present");
    }
}
