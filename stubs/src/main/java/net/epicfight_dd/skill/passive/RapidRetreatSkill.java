// Stand-in for epicfight_dd's RapidRetreatSkill: reads its data, and fails when it is missing.
package net.epicfight_dd.skill.passive;

import net.epicfight_dd.skill.SkillDataKeyZ;
import yesman.epicfight.skill.SkillContainer;

public class RapidRetreatSkill {
    public static boolean isActive(SkillContainer container) {
        return container.getDataManager().getDataValue(SkillDataKeyZ.RAPID_RETREAT_ACTIVE.get());
    }

    public static int cooldown(SkillContainer container) {
        return container.getDataManager().getDataValue(SkillDataKeyZ.RAPID_RETREAT_COOLDOWN.get());
    }

    public static int duration(SkillContainer container) {
        return container.getDataManager().getDataValue(SkillDataKeyZ.RAPID_RETREAT_DURATION.get());
    }
}
