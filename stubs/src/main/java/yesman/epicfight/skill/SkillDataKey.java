// Stand-in for Epic Fight's SkillDataKey, with the registry that names the keys.
package yesman.epicfight.skill;

import net.minecraftforge.registries.ForgeRegistry;

public class SkillDataKey<T> {
    public static final ForgeRegistry<SkillDataKey<?>> REGISTRY = new ForgeRegistry<>();
}
