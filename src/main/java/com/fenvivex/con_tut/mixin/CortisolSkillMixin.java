/*
 * Guards the Cortisol skill's stress and idle reads by running before each original method body
 * and returning 0 in its place when the container, its data manager, the data key or the stored
 * value is missing. When every check passes, nothing is set and the original method runs
 * unchanged.
 */
package com.fenvivex.con_tut.mixin;

import net.epicfight_dd.skill.SkillDataKeyZ;
import net.epicfight_dd.skill.passive.CortisolSkill;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.skill.SkillContainer;

@Mixin(value = CortisolSkill.class, remap = false)
public class CortisolSkillMixin {

    /**
     * Setting a return value on this cancellable HEAD callback skips the original body, so 0
     * becomes the caller's result.
     */
    @Inject(method = "stress(Lyesman/epicfight/skill/SkillContainer;)I", at = @At("HEAD"), cancellable = true, remap = false)
    private static void conTut$guardCortisolStress(SkillContainer container, CallbackInfoReturnable<Integer> cir) {
        if (container == null || container.getDataManager() == null) {
            cir.setReturnValue(0);
            return;
        }
        if (!SkillDataKeyZ.CORTISOL_STRESS.isPresent()) {
            cir.setReturnValue(0);
            return;
        }
        Object value = container.getDataManager().getDataValue(SkillDataKeyZ.CORTISOL_STRESS.get());
        // A null stored value yields 0; any non-null value lets the original stress logic run and
        // read it.
        if (value == null) {
            cir.setReturnValue(0);
        }
    }

    /**
     * Same four-step guard as stress, applied to the idle key.
     */
    @Inject(method = "idle(Lyesman/epicfight/skill/SkillContainer;)I", at = @At("HEAD"), cancellable = true, remap = false)
    private static void conTut$guardCortisolIdle(SkillContainer container, CallbackInfoReturnable<Integer> cir) {
        if (container == null || container.getDataManager() == null) {
            cir.setReturnValue(0);
            return;
        }
        if (!SkillDataKeyZ.CORTISOL_IDLE.isPresent()) {
            cir.setReturnValue(0);
            return;
        }
        Object value = container.getDataManager().getDataValue(SkillDataKeyZ.CORTISOL_IDLE.get());
        if (value == null) {
            cir.setReturnValue(0);
        }
    }
}
