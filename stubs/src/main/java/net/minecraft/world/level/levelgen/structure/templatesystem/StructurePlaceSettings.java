// Stand-in for Minecraft's StructurePlaceSettings.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
    /**
     * Drops the rotation; Minecraft stores it.
     */
    public StructurePlaceSettings m_74379_(Rotation rotation) {
        return this;
    }
}
