// Stand-in for Minecraft's CompoundTag: an absent compound reads as a new one, not stored.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public boolean m_128471_(String key) { return m_128451_(key) != 0; }
    public int m_128451_(String key) { return tags.get(key) instanceof Number n ? n.intValue() : 0; }
    /**
     * An absent key gives null in this stub, whereas Minecraft's CompoundTag throws.
     */
    public UUID m_128342_(String key) { return (UUID) tags.get(key); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public void m_128379_(String key, boolean value) { tags.put(key, (byte) (value ? 1 : 0)); }
    public void m_128405_(String key, int value) { tags.put(key, value); }
    public void m_128362_(String key, UUID value) { tags.put(key, value); }
    public void m_128365_(String key, CompoundTag value) { tags.put(key, value); }
}
