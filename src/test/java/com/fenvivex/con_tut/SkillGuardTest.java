/*
 * Calls the epicfight_dd skill readers with a null container, with a container whose data manager
 * is null, with a key not yet registered, and with a registered key that holds no value, expecting
 * 0 or false each time; the stored value must come back once one is set. Each test gets its own
 * data manager and container, while the keys go into the static SkillDataKey.REGISTRY.
 */
package com.fenvivex.con_tut;

import static org.junit.jupiter.api.Assertions.*;

import net.epicfight_dd.skill.passive.CortisolSkill;
import net.epicfight_dd.skill.passive.RapidRetreatSkill;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillDataKey;
import yesman.epicfight.skill.SkillDataManager;

/** Runs under the launcher stand-in, which applies the mixins. */
class SkillGuardTest {
    private final SkillDataManager data = new SkillDataManager();
    private final SkillContainer container = new SkillContainer(data);

    /**
     * Registers the key under the same epicfight_dd location as the matching SkillDataKeyZ entry.
     */
    private static <T> SkillDataKey<T> register(String name) {
        SkillDataKey<T> key = new SkillDataKey<>();
        SkillDataKey.REGISTRY.register(new ResourceLocation("epicfight_dd", name), key);
        return key;
    }

    @Test
    void cortisolAnswersZeroOnMissingData() {
        assertEquals(0, CortisolSkill.stress(null));
        assertEquals(0, CortisolSkill.idle(new SkillContainer(null)));
        assertEquals(0, CortisolSkill.stress(container));
        SkillDataKey<Integer> stress = register("cortisol_stress");
        // The key is registered but has no value yet, so the answer is still 0.
        assertEquals(0, CortisolSkill.stress(container));
        data.setData(stress, 7);
        assertEquals(7, CortisolSkill.stress(container));
    }

    @Test
    void rapidRetreatAnswersFalseOrZeroOnMissingData() {
        assertFalse(RapidRetreatSkill.isActive(null));
        assertEquals(0, RapidRetreatSkill.cooldown(new SkillContainer(null)));
        assertEquals(0, RapidRetreatSkill.duration(container));
        SkillDataKey<Boolean> active = register("rapid_retreat_active");
        assertFalse(RapidRetreatSkill.isActive(container));
        data.setData(active, true);
        assertTrue(RapidRetreatSkill.isActive(container));
    }
}
