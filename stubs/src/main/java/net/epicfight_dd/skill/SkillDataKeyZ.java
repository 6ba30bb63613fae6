// Stand-in for epicfight_dd's SkillDataKeyZ: its keys, present once registered.
package net.epicfight_dd.skill;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryObject;
import yesman.epicfight.skill.SkillDataKey;

public class SkillDataKeyZ {
    public static final RegistryObject<SkillDataKey<Integer>> CORTISOL_STRESS = key("cortisol_stress");
    public static final RegistryObject<SkillDataKey<Integer>> CORTISOL_IDLE = key("cortisol_idle");
    public static final RegistryObject<SkillDataKey<Boolean>> RAPID_RETREAT_ACTIVE = key("rapid_retreat_active");
    public static final RegistryObject<SkillDataKey<Integer>> RAPID_RETREAT_COOLDOWN = key("rapid_retreat_cooldown");
    public static final RegistryObject<SkillDataKey<Integer>> RAPID_RETREAT_DURATION = key("rapid_retreat_duration");

    private static <T> RegistryObject<SkillDataKey<T>> key(String name) {
        return new RegistryObject<>(new ResourceLocation("epicfight_dd", name), SkillDataKey.REGISTRY);
    }
}
