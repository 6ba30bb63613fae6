// Stand-in for Minecraft's server: the overworld and each dimension its data packs define.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final ClassLoader dataPacks;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new HashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer() {
        this(MinecraftServer.class.getClassLoader());
    }

    public MinecraftServer(ClassLoader dataPacks) {
        this.dataPacks = dataPacks;
        levels.put(Level.f_46428_, new ServerLevel(Level.f_46428_));
    }

    public ServerLevel m_129880_(ResourceKey<Level> key) {
        ResourceLocation loc = key.m_135782_();
        String file = "data/" + loc.namespace() + "/dimension/" + loc.path() + ".json";
        // Unlike Minecraft, a level appears on first lookup, and only if the class loader finds
        // its dimension file; otherwise the lookup gives null.
        return levels.computeIfAbsent(key, k -> dataPacks.getResource(file) == null ? null : new ServerLevel(k));
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
