// Stand-in for epicfight_dd's CortisolSkill: reads its data, and fails when it is missing.
package net.epicfight_dd.skill.passive;

import net.epicfight_dd.skill.SkillDataKeyZ;
import yesman.epicfight.skill.SkillContainer;

public class CortisolSkill {
    public static int stress(SkillContainer container) {
        return container.getDataManager().getDataValue(SkillDataKeyZ.CORTISOL_STRESS.get());
    }

    public static int idle(SkillContainer container) {
        return container.getDataManager().getDataValue(SkillDataKeyZ.CORTISOL_IDLE.get());
    }
}
