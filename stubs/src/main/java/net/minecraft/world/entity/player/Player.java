// Stand-in for Minecraft's Player: its equipment slots are views of its inventory.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();

    public Player(Level level, UUID uuid) {
        super(level, 20);
        this.uuid = uuid;
    }

    public Inventory m_150109_() { return inventory; }
    public ItemStack m_6844_(EquipmentSlot slot) { return inventory.m_8020_(slotIndex(slot)); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { inventory.m_6836_(slotIndex(slot), stack); }

    private int slotIndex(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.selected;
            case OFFHAND -> 40;
            default -> 36 + slot.ordinal() - EquipmentSlot.FEET.ordinal();
        };
    }
}
