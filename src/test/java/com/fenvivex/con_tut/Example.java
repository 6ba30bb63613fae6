package com.fenvivex.con_tut;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

/** The start: loads the mod as Forge would, lets one player join and prints what they got. */
public class Example {
    /** Builds the mod and registers its @Mod.EventBusSubscriber classes on the FORGE bus. */
    static void loadMod() {
        new ConTutMod();
        MinecraftForge.EVENT_BUS.register(TutorialManager.class);
        MinecraftForge.EVENT_BUS.register(TutorialEventHandler.class);
    }

    /** A new player enters the server's overworld and logs in. */
    static ServerPlayer join(MinecraftServer server) {
        ServerPlayer player = new ServerPlayer(server, server.m_129880_(Level.f_46428_), UUID.randomUUID());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public static void main(String[] args) {
        loadMod();
        ServerPlayer player = join(new MinecraftServer());
        System.out.println("level: " + player.m_9236_().m_46472_().m_135782_());
        System.out.printf("position: %.1f %.1f %.1f%n", player.m_20185_(), player.m_20186_(), player.m_20189_());
        System.out.println("game mode: " + player.gameMode);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            System.out.println(slot + ": " + ForgeRegistries.ITEMS.getKey(player.m_6844_(slot).m_41720_()));
        }
        player.messages.forEach(message -> System.out.println("chat: " + message.text()));
    }
}
