/*
 * Handles login: each player who has not completed the tutorial is put into a private copy of the
 * tutorial structure in the tutorial dimension. On the first login it works out an origin from the
 * player's UUID, stores InTutorial, the origin and a zeroed kill count in PlayerPersisted, and
 * places the con_tut:tutorial template there. Later logins reuse the stored origin. Every such
 * login then teleports the player to origin + (30.5, 3, 38.5), sets ADVENTURE mode and hands out
 * gear if the chest slot is empty. TutorialEventHandler reads the same keys and the same dimension
 * key.
 */
package com.fenvivex.con_tut;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "con_tut", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TutorialManager {
    /**
     * TutorialEventHandler compares this key with the player's current dimension key to decide
     * whether to pull them back.
     */
    public static final ResourceKey<Level> TUTORIAL_DIM = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("con_tut", "tutorial_dim"));

    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        
        CompoundTag data = player.getPersistentData();
        CompoundTag nbt = data.m_128469_("PlayerPersisted");
        if (nbt.m_128471_("TutorialCompleted")) return;

        ServerLevel tutLevel = player.f_8924_.m_129880_(TUTORIAL_DIM);
        // When the dimension is not loaded the player is left where they are and no tutorial state
        // is written.
        if (tutLevel == null) return;

        if (!nbt.m_128471_("InTutorial")) {
            // Each player gets their own copy of the structure, spread out along X
            int offset = Math.abs(player.m_20148_().hashCode() % 10000) * 1000;
            BlockPos spawnPos = new BlockPos(offset, 64, 0);
            nbt.m_128379_("InTutorial", true);
            nbt.m_128405_("TutorialX", spawnPos.m_123341_());
            nbt.m_128405_("TutorialY", spawnPos.m_123342_());
            nbt.m_128405_("TutorialZ", spawnPos.m_123343_());
            nbt.m_128405_("DraugrsKilled", 0);
            // State is saved before the template is placed, so a missing template still leaves the
            // player marked as in the tutorial.
            data.m_128365_("PlayerPersisted", nbt);

            ResourceLocation loc = new ResourceLocation("con_tut", "tutorial");
            StructureTemplate template = tutLevel.m_215082_().m_230359_(loc);
            if (template != null) {
                StructurePlaceSettings settings = new StructurePlaceSettings().m_74379_(Rotation.NONE);
                template.m_230328_(tutLevel, spawnPos, spawnPos, settings, tutLevel.m_213780_(), 2);
            }
        }

        // These reads cover both cases: values just written on a first login, and values stored by
        // an earlier login.
        int startX = nbt.m_128451_("TutorialX");
        int startY = nbt.m_128451_("TutorialY");
        int startZ = nbt.m_128451_("TutorialZ");

        player.m_8999_(tutLevel, startX + 30.5, startY + 3.0, startZ + 38.5, 0, 0);
        player.m_143403_(GameType.ADVENTURE);
        
        // An occupied chest slot means gear was already handed out, so relogging does not hand out
        // a second set.
        if (player.m_6844_(EquipmentSlot.CHEST).m_41619_()) {
            giveStartingEquipment(player);
        }
    }

    /**
     * Overwrites the four armor slots and the main hand with fresh stacks, whatever they held
     * before.
     */
    private static void giveStartingEquipment(ServerPlayer player) {
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
        player.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42470_));
        player.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42471_));
        
        Item greatsword = ForgeRegistries.ITEMS.getValue(new ResourceLocation("simple_weapons", "diamond_greatsword"));
        // This falls back to the diamond sword when the simple_weapons item is absent. The completion
        // wipe removes either one.
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(greatsword != null ? greatsword : Items.f_42388_));
    }
}
