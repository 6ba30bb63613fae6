// Stand-in for Minecraft's MobEffects: blindness and slowness.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19610_ = new MobEffect();
    public static final MobEffect f_19597_ = new MobEffect();
}
