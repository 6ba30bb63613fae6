// Stand-in for Minecraft's ServerLevel.
package net.minecraft.server.level;

import java.util.Random;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ServerLevel extends Level {
    /**
     * A public field here; Minecraft reads the spawn from level data.
     */
    public BlockPos sharedSpawnPos = new BlockPos(0, 64, 0);
    private final Random random = new Random();
    private final StructureTemplateManager structures = new StructureTemplateManager();

    public ServerLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public StructureTemplateManager m_215082_() { return structures; }
    public Random m_213780_() { return random; }
    public BlockPos m_220360_() { return sharedSpawnPos; }
}
