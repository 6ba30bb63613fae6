/*
 * Drives the tutorial mod only through Forge events posted on the shared bus, then checks what
 * they leave on the player, the levels and the persisted data. It covers login placement and gear,
 * returns to the start on tick, tips, the combat sequence, damage scaling and the death that ends
 * the tutorial. The mod is loaded once for the class. Before each test a fresh server is built and
 * a new player joins it, and the player's persisted compound and structure origin are read.
 */
package com.fenvivex.con_tut;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.*;

/** Some tests register optional mods' entries: those that need them absent run first. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TutorialTest {
    private static final Item GREATSWORD = new Item();
    private final MinecraftServer server = new MinecraftServer();
    private final ServerLevel overworld = server.m_129880_(Level.f_46428_);
    /**
     * assertAt compares levels by identity, so the mod must teleport into exactly this level
     * object of this server.
     */
    private final ServerLevel tutorial = server.m_129880_(TutorialManager.TUTORIAL_DIM);
    private ServerPlayer player;
    /**
     * Held by reference, so flags written here, such as TutorialCompleted, are what the mod reads
     * on later events, and the mod's own writes show up here.
     */
    private CompoundTag nbt;
    /**
     * This is the X of this player's structure origin, as stored in TutorialX. Tutorial positions
     * are x plus an X offset, 64 plus a Y offset, and the bare Z offset.
     */
    private int x;

    @BeforeAll
    static void loadMod() {
        Example.loadMod();
    }

    /**
     * Tests also call this after registering entries, to get a new player, with a new UUID and so
     * a new origin, who joins under the changed registries.
     */
    @BeforeEach
    void join() {
        player = Example.join(server);
        nbt = player.getPersistentData().m_128469_("PlayerPersisted");
        x = nbt.m_128451_("TutorialX");
    }

    private static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    /** Ticks the player, first moved to the offset from the structure origin if one is given. */
    private void tick(double... offset) {
        // m_7678_ moves the player within the current level. Only the END phase is posted, because
        // a START tick changes nothing.
        if (offset.length > 0) player.m_7678_(x + offset[0], 64 + offset[1], offset[2], 0, 0);
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
    }

    private static void assertAt(Entity entity, Level level, double x, double y, double z) {
        assertSame(level, entity.m_9236_());
        assertEquals(List.of(x, y, z), List.of(entity.m_20185_(), entity.m_20186_(), entity.m_20189_()));
    }

    /**
     * Items are listed in EquipmentSlot order: main hand, offhand, then feet up to head; an empty
     * slot gives null.
     */
    private List<Item> equipment() {
        return Arrays.stream(EquipmentSlot.values()).map(slot -> player.m_6844_(slot).m_41720_()).toList();
    }

    private static void registerGreatsword() {
        ForgeRegistries.ITEMS.register(new ResourceLocation("simple_weapons", "diamond_greatsword"), GREATSWORD);
    }

    /**
     * The base amount is 1, so the returned amount is the factor the mod applied.
     */
    private float hurt(LivingEntity victim, Entity attacker) {
        LivingHurtEvent event = new LivingHurtEvent(victim, new DamageSource(attacker), 1);
        post(event);
        return event.getAmount();
    }

    @Test
    void modLoadRegistersCommonConfig() {
        assertEquals(List.of(new ModConfig(ModConfig.Type.COMMON, Config.SPEC)), ModLoadingContext.get().configs);
    }

    /**
     * Order 1, because the greatsword must still be unregistered here.
     */
    @Test
    @Order(1)
    void joinPutsThePlayerAtTheStartWithTheGearOnce() {
        // Worked example: a UUID hash of -123456789 gives -6789 from %, 6789 after abs, so the
        // origin X is 6,789,000.
        assertEquals(Math.abs(player.m_20148_().hashCode() % 10000) * 1000, x);
        assertAt(player, tutorial, x + 30.5, 67, 38.5);
        assertEquals(GameType.ADVENTURE, player.gameMode);
        assertEquals(Arrays.asList(Items.f_42388_, null, Items.f_42471_, Items.f_42470_, Items.f_42469_, Items.f_42468_), equipment());

        // A second login from the overworld must send the player back to the start again, but must
        // not hand out the gear twice.
        player.m_8999_(overworld, 5, 70, 5, 0, 0);
        // The sword sits in slot 0, so this selects slot 1, the first free main slot; a second
        // sword added there would show as the main hand item.
        player.m_150109_().selected = 1;
        post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertAt(player, tutorial, x + 30.5, 67, 38.5);
        assertNull(equipment().get(0));

        // Once the optional greatsword is registered, a newly joined player gets it in the main
        // hand instead of the diamond sword.
        registerGreatsword();
        join();
        assertSame(GREATSWORD, equipment().get(0));
    }

    @Test
    void completedPlayerAndServerWithoutTheTutorialAreLeftAlone() {
        player = new ServerPlayer(server, overworld, UUID.randomUUID());
        player.getPersistentData().m_128365_("PlayerPersisted", nbt);
        nbt.m_128379_("TutorialCompleted", true);
        post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertAt(player, overworld, 0, 0, 0);

        // Data packs without the mod's: the tutorial dimension does not exist.
        MinecraftServer vanilla = new MinecraftServer(new URLClassLoader(new URL[0], null));
        // This server's class loader has no URLs and only the bootstrap loader as parent, so no
        // tutorial level is found; the player stays put and gets no PlayerPersisted compound.
        player = Example.join(vanilla);
        assertAt(player, vanilla.m_129880_(Level.f_46428_), 0, 0, 0);
        assertFalse(player.getPersistentData().m_128441_("PlayerPersisted"));
    }

    @Test
    void tickSendsThePlayerBackToTheStart() {
        player.m_8999_(overworld, 1, 70, 1, 0, 0);
        post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
        assertAt(player, overworld, 1, 70, 1);
        tick();
        assertAt(player, tutorial, x + 30.5, 67, 38.5);
        // Offset Y -10 (Y 54) is still allowed, but -10.5 (Y 53.5) is below the floor and sends
        // the player back.
        tick(0, -10, 0);
        assertAt(player, tutorial, x, 54, 0);
        tick(0, -10.5, 0);
        assertAt(player, tutorial, x + 30.5, 67, 38.5);
        // Two returns, from the overworld and from the fall, leave two chat lines in total.
        assertEquals(2, player.messages.size());

        nbt.m_128379_("TutorialCompleted", true);
        player.m_8999_(overworld, 1, 70, 1, 0, 0);
        tick();
        assertAt(player, overworld, 1, 70, 1);
    }

    @Test
    void eachTipIsSentOnceNearItsPoint() {
        // Tip points as X, Y, Z offsets from the origin, in the order they are reached.
        int[][] tips = {{32, 1, 16}, {30, 20, 13}, {35, 20, 37}, {35, 20, 56}, {17, 19, 59}, {17, 19, 65}, {18, 19, 80}};
        tick(32 + 3, 1 + 3, 16);
        for (int i = 0; i < tips.length; i++) {
            // Each tip gets a tick 3 blocks off in X and then one on the point; after both,
            // exactly one more chat line must exist.
            tick(tips[i][0] + 3, tips[i][1], tips[i][2]);
            tick(tips[i][0], tips[i][1], tips[i][2]);
            assertEquals(i + 1, player.messages.size());
        }
    }

    /**
     * Order 1, because the cataclysm entity types must still be unregistered at first.
     */
    @Test
    @Order(1)
    void combatEntrySpawnsTwoDraugrWhoseDeathsBringTheHarbinger() {
        // Entering the combat area with cataclysm unregistered sends one chat line but spawns
        // nothing.
        tick(54, 20, 81);
        assertEquals(1, player.messages.size());
        assertTrue(tutorial.entities.isEmpty());

        // Stand-ins for the two entity types of the optional mod cataclysm.
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("cataclysm", "draugr"), new EntityType<>(level -> new LivingEntity(level, 40)));
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("cataclysm", "the_harbinger"), new EntityType<>(level -> new LivingEntity(level, 300)));
        join();
        // Spawns two draugr 3 blocks apart in Z, at offsets (70.5, 84, 80.5) and (70.5, 84, 83.5).
        tick(62, 20, 81);
        List<Entity> spawned = tutorial.entities;
        for (int i = 0; i < 2; i++) {
            assertAt(spawned.get(i), tutorial, x + 70.5, 84, 80.5 + 3 * i);
            assertEquals(Set.of("TutDraugr"), spawned.get(i).m_19880_());
            post(new LivingDeathEvent((LivingEntity) spawned.get(i)));
        }
        // After both deaths, the next chat line comes on the 100th tick and no earlier.
        for (int t = 0; t < 99; t++) tick();
        assertEquals(1, player.messages.size());
        tick();
        assertEquals(2, player.messages.size());
        // A repeated death event for a dead draugr must not bring a second boss: after 99 more
        // ticks there is no boss yet, and two ticks later there is exactly one.
        post(new LivingDeathEvent((LivingEntity) spawned.get(0)));
        for (int t = 0; t < 99; t++) tick();
        assertEquals(2, spawned.size());
        tick();
        tick();
        assertEquals(3, spawned.size());
        assertAt(spawned.get(2), tutorial, x + 70.5, 84, 81.5);
        assertEquals(Set.of("TutBoss"), spawned.get(2).m_19880_());
        assertTrue(nbt.m_128471_("HarbingerSpawned"));
    }

    @Test
    void tutorialFightersDealAndTakeScaledDamage() {
        // Scaling follows the TutDraugr and TutBoss tags: the untagged entity, with the same
        // health as the draugr, keeps factor 1.
        LivingEntity draugr = new LivingEntity(tutorial, 40), boss = new LivingEntity(tutorial, 300);
        draugr.m_20049_("TutDraugr");
        boss.m_20049_("TutBoss");
        LivingEntity other = new LivingEntity(tutorial, 40);
        // Hits on the player are tripled by a draugr and multiplied by 6 by the boss; hits by the
        // player are multiplied by 10 on a draugr and by 20 on the boss.
        assertEquals(List.of(3f, 6f, 1f), List.of(hurt(player, draugr), hurt(player, boss), hurt(player, other)));
        assertEquals(List.of(10f, 20f, 1f), List.of(hurt(draugr, player), hurt(boss, player), hurt(other, player)));
        // With InTutorial cleared, no scaling applies in either direction.
        nbt.m_128379_("InTutorial", false);
        assertEquals(List.of(1f, 1f), List.of(hurt(player, draugr), hurt(draugr, player)));
    }

    @Test
    void deathEndsTheTutorial() {
        // Setup: the greatsword and orb are registered, extra items go into main slots 5 and 6 and
        // the offhand (slot 40), and the player gets a custom effect, 1 health and a set overworld
        // spawn.
        Item orb = new Item(), keepsake = new Item();
        registerGreatsword();
        ForgeRegistries.ITEMS.register(new ResourceLocation("origins", "orb_of_origin"), orb);
        var inventory = player.m_150109_();
        inventory.m_6836_(5, new ItemStack(GREATSWORD));
        inventory.m_6836_(6, new ItemStack(Items.f_42470_));
        inventory.m_6836_(40, new ItemStack(keepsake));
        player.m_7292_(new MobEffectInstance(new MobEffect(), 600, 0));
        player.m_21153_(1);
        overworld.sharedSpawnPos = new BlockPos(8, 70, -3);

        // The death is cancelled and health restored to 20. The ending itself is queued as a
        // server task, so InTutorial stays set until runAllTasks.
        assertTrue(post(new LivingDeathEvent(player)));
        assertEquals(20, player.m_21223_());
        assertTrue(nbt.m_128471_("InTutorial"));
        server.runAllTasks();
        assertFalse(nbt.m_128471_("InTutorial"));
        assertTrue(nbt.m_128471_("TutorialCompleted"));
        assertEquals(GameType.SURVIVAL, player.gameMode);
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (!inventory.m_8020_(i).m_41619_()) items.add(inventory.m_8020_(i).m_41720_());
        }
        // Only the wooden axe, the orb and the offhand item remain, in slot order; the tutorial
        // gear and the extra items are gone.
        assertEquals(List.of(Items.f_42423_, orb, keepsake), items);
        assertAt(player, overworld, 8, 70, -3);
        // Blindness and slowness replace the effect given before death.
        assertEquals(Set.of(MobEffects.f_19610_, MobEffects.f_19597_), player.effects.keySet());
        assertEquals(11, player.messages.size());

        // Once the tutorial has ended, ticks and logins no longer move the player, and a further
        // death is no longer cancelled.
        tick();
        post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertAt(player, overworld, 8, 70, -3);
        assertFalse(post(new LivingDeathEvent(player)));
    }
}
