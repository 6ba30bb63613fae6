// Stand-in for Minecraft's ServerPlayer, with its game mode and the chat lines it was sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final List<Component> messages = new ArrayList<>();
    public GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        super(level, uuid);
        this.f_8924_ = server;
        level.players.add(this);
    }

    public MinecraftServer m_20194_() { return f_8924_; }
    public ServerLevel m_284548_() { return (ServerLevel) level; }
    /**
     * The line is only recorded; Minecraft sends it to the client.
     */
    public void m_213846_(Component message) { messages.add(message); }
    public void m_143403_(GameType gameMode) { this.gameMode = gameMode; }

    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        level.players.remove(this);
        target.players.add(this);
        level = target;
        m_7678_(x, y, z, yRot, xRot);
    }
}
