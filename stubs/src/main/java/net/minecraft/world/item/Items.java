// Stand-in for Minecraft's Items: the vanilla items that con_tut hands out.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds six items only; Minecraft's Items holds every vanilla item.
 */
public class Items {
    public static final Item f_42468_ = register("diamond_helmet");
    public static final Item f_42469_ = register("diamond_chestplate");
    public static final Item f_42470_ = register("diamond_leggings");
    public static final Item f_42471_ = register("diamond_boots");
    public static final Item f_42388_ = register("diamond_sword");
    public static final Item f_42423_ = register("wooden_axe");

    private static Item register(String name) {
        Item item = new Item();
        ForgeRegistries.ITEMS.register(new ResourceLocation(name), item);
        return item;
    }
}
