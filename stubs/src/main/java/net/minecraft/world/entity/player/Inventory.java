// Stand-in for Minecraft's Inventory: main 0-35 (hotbar 0-8), armour 36-39 (feet up), offhand 40.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public int selected;
    private final ItemStack[] items = new ItemStack[41];

    public Inventory() {
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_6643_() { return items.length; }
    public ItemStack m_8020_(int slot) { return items[slot]; }
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    /**
     * Only fills the first empty main slot; Minecraft first merges into matching stacks.
     */
    public boolean m_36054_(ItemStack stack) {
        for (int i = 0; i < 36; i++) {
            if (items[i].m_41619_()) {
                items[i] = stack;
                return true;
            }
        }
        return false;
    }
}
