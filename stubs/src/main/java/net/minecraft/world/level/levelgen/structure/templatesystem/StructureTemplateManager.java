// Stand-in for Minecraft's StructureTemplateManager: no structure file is read here.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    public StructureTemplate m_230359_(ResourceLocation name) {
        return new StructureTemplate();
    }
}
