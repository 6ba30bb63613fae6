/*
 * Server-side Forge event handlers run a per-player tutorial whose state lives in a
 * "PlayerPersisted" compound inside each player's persistent data: the InTutorial and
 * TutorialCompleted flags, the structure origin TutorialX/Y/Z written at login by TutorialManager,
 * one-shot tip flags, a draugr kill count and the HarbingerTimer. Each player tick returns strays
 * to the structure, sends each location tip once, counts the timer down and spawns enemies tagged
 * TutDraugr or TutBoss that carry their owner's UUID. The hurt handler rescales damage between
 * tutorial players and those tagged entities. The death handler counts draugr kills to start the
 * timer and turns the player's own death into tutorial completion.
 */
package com.fenvivex.con_tut;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "con_tut", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TutorialEventHandler {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server side gets past here, once per player tick. The
        // ServerPlayer cast below relies on this guard.
        if (event.player.m_9236_().f_46443_ || event.phase == TickEvent.Phase.START) return;
        ServerPlayer player = (ServerPlayer) event.player;
        CompoundTag data = player.getPersistentData();
        // Every change to nbt is put back into data under the same key before returning, so a
        // compound that was not yet stored in data still ends up attached.
        CompoundTag nbt = data.m_128469_("PlayerPersisted");

        // Missing boolean keys read as false, so a player who never joined the tutorial, or one
        // who has finished it, stops here every tick.
        if (!nbt.m_128471_("InTutorial") || nbt.m_128471_("TutorialCompleted")) return;

        // Missing keys read as 0, and these are offsets into the structure, not absolute
        // coordinates.
        int oX = nbt.m_128451_("TutorialX"), oY = nbt.m_128451_("TutorialY"), oZ = nbt.m_128451_("TutorialZ");

        // 1. RETURN LOGIC: Teleport back if outside the tutorial dimension or too deep
        if (player.m_9236_().m_46472_() != TutorialManager.TUTORIAL_DIM) {
            // When the tutorial level is not loaded this lookup gives null; the player is not
            // moved and the rest of the tick still runs.
            ServerLevel tutLevel = player.f_8924_.m_129880_(TutorialManager.TUTORIAL_DIM);
            if (tutLevel != null) {
                // The return point is the origin plus (30.5, 3, 38.5), the same spot
                // TutorialManager uses at login; for an origin of (5000, 64, 0) that is (5030.5,
                // 67, 38.5). Returning here means no tip or timer step runs on this tick.
                player.m_8999_(tutLevel, oX + 30.5, oY + 3.0, oZ + 38.5, 0, 0);
                player.m_213846_(Component.m_237113_("§cThe Sanctuary's grip tightens... You cannot escape yet."));
                return;
            }
        }
        // With oY = 64 the player is pulled back once their Y drops below 54. They are moved
        // within their current level rather than into the tutorial level.
        if (player.m_20186_() < oY - 10) {
            player.m_8999_(player.m_284548_(), oX + 30.5, oY + 3.0, oZ + 38.5, 0, 0);
            player.m_213846_(Component.m_237113_("§cBe careful! Don't fall into the abyss."));
            return;
        }

        // 2. POSITION RELATIVE TO THE STRUCTURE ORIGIN
        double dX = player.m_20185_() - oX, dY = player.m_20186_() - oY, dZ = player.m_20189_() - oZ;
        boolean nbtChanged = false;

        // --- THE HARBINGER TIMER LOGIC ---
        if (nbt.m_128441_("HarbingerTimer") && nbt.m_128451_("HarbingerTimer") > 0) {
            int timer = nbt.m_128451_("HarbingerTimer") - 1;
            nbt.m_128405_("HarbingerTimer", timer);
            // The decremented value has to be stored on every counting tick, so the write-back is
            // forced here.
            nbtChanged = true; // Force sync

            // Warning at 5 seconds (100 ticks)
            if (timer == 100) {
                player.m_213846_(Component.m_237113_("§cThe ground trembles... A dark presence awakens in the shadows!"));
            }
            // Spawn at 0 seconds
            else if (timer == 0) {
                // The boss appears at origin + (70, 20, 81), between the two draugr spawn points
                // used below.
                BlockPos bossPos = new BlockPos(oX + 70, oY + 20, oZ + 81);
                spawnEnemy(player.m_284548_(), "cataclysm:the_harbinger", bossPos, player, "TutBoss");
                
                // Mark boss as spawned
                nbt.m_128379_("HarbingerSpawned", true); 
            }
        }
        // ---------------------------------

        // STAGE 1: MOVEMENT & COMBAT TIPS
        if (!nbt.m_128471_("Msg1") && isNear(dX, dY, dZ, 32, 1, 16, 4)) {
            sendTipMessage(player, "While in mid-air, press [RMB] to grab the ledge.");
            nbt.m_128379_("Msg1", true); nbtChanged = true;
        }
        else if (!nbt.m_128471_("Msg2") && isNear(dX, dY, dZ, 30, 20, 13, 4)) {
            sendTipMessage(player, "Hold [LCTRL] to sprint."); 
            nbt.m_128379_("Msg2", true); nbtChanged = true;
        }
        else if (!nbt.m_128471_("Msg3") && isNear(dX, dY, dZ, 35, 20, 37, 4)) {
            sendTipMessage(player, "While running alongside a wall, hold [SPACE] to perform a wall run."); 
            nbt.m_128379_("Msg3", true); nbtChanged = true;
        }
        else if (!nbt.m_128471_("Msg4") && isNear(dX, dY, dZ, 35, 20, 56, 4)) {
            sendTipMessage(player, "Hold [RMB] to catch the zipline and slide down."); 
            nbt.m_128379_("Msg4", true); nbtChanged = true;
        }
        else if (!nbt.m_128471_("Msg5") && isNear(dX, dY, dZ, 17, 19, 59, 4)) {
            sendTipMessage(player, "Hold [C] to crawl through narrow spaces."); 
            nbt.m_128379_("Msg5", true); nbtChanged = true;
        }
        else if (!nbt.m_128471_("Msg6") && isNear(dX, dY, dZ, 17, 19, 65, 4)) {
            sendTipMessage(player, "While sprinting, press [C] to slide."); 
            nbt.m_128379_("Msg6", true); nbtChanged = true;
        }
        else if (!nbt.m_128471_("Msg7") && isNear(dX, dY, dZ, 18, 19, 80, 4)) {
            sendTipMessage(player, "Keep sprinting to automatically vault over low obstacles."); 
            nbt.m_128379_("Msg7", true); nbtChanged = true;
        }
        // Combat Entry (SPAWNS 2x DRAUGR SIMULTANEOUSLY)
        else if (!nbt.m_128471_("Msg8") && isNear(dX, dY, dZ, 54, 20, 81, 8)) {
            player.m_213846_(Component.m_237113_("§cDraw your sword! §7[R] enters combat mode, [F5]/[F6] change perspective, [MMB] locks on target, and [RMB] switches targets."));
            BlockPos draugrPos1 = new BlockPos(oX + 70, oY + 20, oZ + 80);
            spawnEnemy(player.m_284548_(), "cataclysm:draugr", draugrPos1, player, "TutDraugr");
            // The second draugr spawns 3 blocks further along Z, at origin + (70, 20, 83). Both
            // carry the TutDraugr tag, which the hurt and death handlers look for.
            spawnEnemy(player.m_284548_(), "cataclysm:draugr", draugrPos1.m_7918_(0, 0, 3), player, "TutDraugr");
            nbt.m_128379_("Msg8", true); nbtChanged = true;
        }

        // Final Sync
        if (nbtChanged) {
            // The write happens only on ticks that changed something; the timer alone sets
            // nbtChanged on every tick it counts.
            data.m_128365_("PlayerPersisted", nbt);
        }
    }

    // --- COMBAT SCALER (ALSO PROTECTS THE PLAYER) ---
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        Entity attacker = event.getSource().m_7639_();
        LivingEntity victim = event.getEntity();
        // Damage with no attacker is left alone, as is anything on the client side.
        if (attacker == null || victim == null || victim.m_9236_().f_46443_) return;

        // SCENARIO A: An active tutorial entity is attacking a Player
        if (victim instanceof ServerPlayer player) {
            CompoundTag nbt = player.getPersistentData().m_128469_("PlayerPersisted");
            if (nbt.m_128471_("InTutorial")) {
                
                if (attacker.m_19880_().contains("TutDraugr")) {
                    event.setAmount(3.0f); // 1.5 Hearts
                } 
                else if (attacker.m_19880_().contains("TutBoss")) {
                    event.setAmount(6.0f); // 3 Hearts
                }
            }
        }

        // SCENARIO B: A Player is attacking a tutorial entity
        if (attacker instanceof ServerPlayer attackerPlayer) {
            CompoundTag nbt = attackerPlayer.getPersistentData().m_128469_("PlayerPersisted");
            if (nbt.m_128471_("InTutorial")) {
                // Damage scales with the victim's max health
                float maxHp = victim.m_21233_();
                
                // Draugr takes 4 hits to die (25% of Max HP per hit)
                if (victim.m_19880_().contains("TutDraugr")) {
                    event.setAmount(maxHp / 4.0f);
                } 
                // Boss takes 15 hits to die (~6.6% of Max HP per hit)
                else if (victim.m_19880_().contains("TutBoss")) {
                    event.setAmount(maxHp / 15.0f);
                }
            }
        }
    }

    // --- ULTIMATE DEATH & HARBINGER TIMER ---
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().f_46443_) return;

        // 1. TRACK BOTH DRAUGRS FOR THE HARBINGER TIMER
        if (event.getEntity().m_19880_().contains("TutDraugr")) {
            // TutOwner is the UUID that spawnEnemy stored. The player is looked up in the draugr's
            // own level, so if no player with that UUID is found there, the kill is not counted.
            UUID ownerId = event.getEntity().getPersistentData().m_128342_("TutOwner");
            ServerPlayer player = (ServerPlayer) event.getEntity().m_9236_().m_46003_(ownerId);
            
            if (player != null) {
                CompoundTag pData = player.getPersistentData();
                CompoundTag nbt = pData.m_128469_("PlayerPersisted");
                
                // A missing counter reads as 0. TutorialManager also resets it to 0 when the
                // tutorial starts. The first draugr death stores 1 and the second stores 2, which
                // starts the timer.
                int killed = nbt.m_128451_("DraugrsKilled") + 1;
                nbt.m_128405_("DraugrsKilled", killed);
                
                // If they kill at least 2, start the 10-second countdown
                if (killed >= 2 && !nbt.m_128471_("HarbingerSpawnTimerStarted")) {
                    nbt.m_128379_("HarbingerSpawnTimerStarted", true);
                    nbt.m_128405_("HarbingerTimer", 200); // 200 ticks = 10 seconds
                }
                pData.m_128365_("PlayerPersisted", nbt);
            }
        }

        // 2. PLAYER TUTORIAL DEATH COMPLETION
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        CompoundTag data = player.getPersistentData();
        CompoundTag nbt = data.m_128469_("PlayerPersisted");
        if (!nbt.m_128471_("InTutorial")) return;

        // Cancelling the death and restoring full health keeps the player alive, so the death
        // itself ends the tutorial.
        event.setCanceled(true);
        player.m_21153_(player.m_21233_());

        // The remaining work is queued on the server's executor, so it runs after this event has
        // finished rather than inside the death handling. It uses the data and nbt references
        // captured here.
        player.m_20194_().execute(() -> {
            // Once TutorialCompleted is set, both onPlayerTick and TutorialManager.onPlayerJoin
            // skip this player for good.
            nbt.m_128379_("InTutorial", false);
            nbt.m_128379_("TutorialCompleted", true);
            data.m_128365_("PlayerPersisted", nbt);

            // 3. THE COMPLETE WIPE OF TUTORIAL GEAR
            player.m_143403_(GameType.SURVIVAL);
            // All four armor slots are emptied no matter what they hold, not only the gear that
            // was handed out.
            player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
            player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
            player.m_8061_(EquipmentSlot.LEGS, ItemStack.f_41583_);
            player.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);

            // This removes, from any inventory slot, the item types giveStartingEquipment hands
            // out. That includes the diamond sword fallback and the greatsword, which is matched by
            // registry name.
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (stack.m_150930_(Items.f_42468_) || stack.m_150930_(Items.f_42469_) ||
                    stack.m_150930_(Items.f_42470_) || stack.m_150930_(Items.f_42471_) ||
                    stack.m_150930_(Items.f_42388_)) {
                    // After a slot is cleared, continue skips the registry-name check for it.
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_); continue;
                }
                ResourceLocation regName = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
                if (regName != null && regName.toString().equals("simple_weapons:diamond_greatsword")) {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                }
            }

            // Players always leave for the overworld's shared spawn point, not their own respawn
            // point.
            ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
            BlockPos spawn = overworld.m_220360_();
            player.m_8999_(overworld, spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_(), 0, 0);

            player.m_21219_();
            // Current effects are cleared first. The two new effects then last 140 and 100 ticks
            // (7 and 5 seconds), and the second runs at amplifier 1.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 140, 0));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 1));

            player.m_150109_().m_36054_(new ItemStack(Items.f_42423_));
            ResourceLocation orbOfOrigin = new ResourceLocation("origins", "orb_of_origin");
            // The second item is only given when some loaded mod registers origins:orb_of_origin;
            // otherwise it is skipped without error.
            if (ForgeRegistries.ITEMS.containsKey(orbOfOrigin)) {
                player.m_150109_().m_36054_(new ItemStack(ForgeRegistries.ITEMS.getValue(orbOfOrigin)));
            }

            player.m_213846_(Component.m_237113_("§6§l--- THE CONVERGENCE ---"));
            player.m_213846_(Component.m_237113_("§7Death is but a new beginning, Revenant."));
            player.m_213846_(Component.m_237113_("§7The Sanctuary has truly abandoned you now."));
            player.m_213846_(Component.m_237113_(""));
            player.m_213846_(Component.m_237113_("§c⚠️ WARNING: §7Your bare fists are a weapon of war."));
            player.m_213846_(Component.m_237113_("§7You §ncannot§r §7break blocks with empty hands."));
            player.m_213846_(Component.m_237113_("§eHold any item or tool in your hand to harvest materials."));
            player.m_213846_(Component.m_237113_(""));
            player.m_213846_(Component.m_237113_("§eYour destiny is written in the stars."));
            player.m_213846_(Component.m_237113_("§ePress §6[ L ]§e to open your §6Quest Book§e."));
            player.m_213846_(Component.m_237113_("§6-------------------------"));
        });
    }

    /**
     * This is a sphere test on Euclidean distance with an inclusive edge. Points exactly range
     * away count as near, so (4, 0, 0) against (0, 0, 0) with range 4 passes.
     */
    private static boolean isNear(double pX, double pY, double pZ, double tX, double tY, double tZ, double range) {
        return Math.sqrt(Math.pow(pX - tX, 2) + Math.pow(pY - tY, 2) + Math.pow(pZ - tZ, 2)) <= range;
    }

    private static void sendTipMessage(ServerPlayer player, String message) {
        // Every tip gets the same formatting prefix; other messages in this class set their own.
        player.m_213846_(Component.m_237113_("§e" + message));
    }

    /**
     * This resolves the entity type from its id. Any exception, including one from an invalid id,
     * is caught and printed, so a failed spawn never stops the tick that called it.
     */
    private static void spawnEnemy(ServerLevel level, String entityId, BlockPos pos, ServerPlayer player, String tag) {
        try {
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(entityId));
            if (type != null) {
                Entity entity = type.m_20615_(level);
                if (entity != null) {
                    // The entity is centered on the block in X and Z and stands at the block's
                    // base Y.
                    entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
                    entity.m_20049_(tag);
                    // The tag drives damage scaling in onLivingHurt. TutOwner lets onEntityDeath
                    // credit the kill to this player.
                    entity.getPersistentData().m_128362_("TutOwner", player.m_20148_());
                    level.m_7967_(entity);
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
