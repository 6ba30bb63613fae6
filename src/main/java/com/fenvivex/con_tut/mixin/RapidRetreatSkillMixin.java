/*
 * Applies the same head-of-method guard to three Rapid Retreat skill reads: the boolean isActive
 * and the integer cooldown and duration. Each handler checks, in order, for a null container, a
 * null data manager, an absent data key and a null stored value. The first failure returns false
 * or 0 and cancels the original, while a full pass leaves the original method to run.
 */
package com.fenvivex.con_tut.mixin;

import net.epicfight_dd.skill.SkillDataKeyZ;
import net.epicfight_dd.skill.passive.RapidRetreatSkill;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yesman.epicfight.skill.SkillContainer;

@Mixin(value = RapidRetreatSkill.class, remap = false)
public class RapidRetreatSkillMixin {

    /**
     * For isActive the fallback is false, so a skill whose data is missing is reported as
     * inactive.
     */
    @Inject(method = "isActive(Lyesman/epicfight/skill/SkillContainer;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private static void conTut$guardRapidRetreatIsActive(SkillContainer container, CallbackInfoReturnable<Boolean> cir) {
        if (container == null || container.getDataManager() == null) {
            cir.setReturnValue(false);
            return;
        }
        if (!SkillDataKeyZ.RAPID_RETREAT_ACTIVE.isPresent()) {
            cir.setReturnValue(false);
            return;
        }
        // Only the lookup's nullness is checked; the value's type and content are left to the
        // original method.
        Object value = container.getDataManager().getDataValue(SkillDataKeyZ.RAPID_RETREAT_ACTIVE.get());
        if (value == null) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Cooldown falls back to 0, as does duration below.
     */
    @Inject(method = "cooldown(Lyesman/epicfight/skill/SkillContainer;)I", at = @At("HEAD"), cancellable = true, remap = false)
    private static void conTut$guardRapidRetreatCooldown(SkillContainer container, CallbackInfoReturnable<Integer> cir) {
        if (container == null || container.getDataManager() == null) {
            cir.setReturnValue(0);
            return;
        }
        if (!SkillDataKeyZ.RAPID_RETREAT_COOLDOWN.isPresent()) {
            cir.setReturnValue(0);
            return;
        }
        Object value = container.getDataManager().getDataValue(SkillDataKeyZ.RAPID_RETREAT_COOLDOWN.get());
        if (value == null) {
            cir.setReturnValue(0);
        }
    }

    /**
     * These checks use the duration key; if any piece is missing, 0 is returned in place of the
     * original result.
     */
    @Inject(method = "duration(Lyesman/epicfight/skill/SkillContainer;)I", at = @At("HEAD"), cancellable = true, remap = false)
    private static void conTut$guardRapidRetreatDuration(SkillContainer container, CallbackInfoReturnable<Integer> cir) {
        if (container == null || container.getDataManager() == null) {
            cir.setReturnValue(0);
            return;
        }
        if (!SkillDataKeyZ.RAPID_RETREAT_DURATION.isPresent()) {
            cir.setReturnValue(0);
            return;
        }
        Object value = container.getDataManager().getDataValue(SkillDataKeyZ.RAPID_RETREAT_DURATION.get());
        if (value == null) {
            cir.setReturnValue(0);
        }
    }
}
