// Stand-in for Minecraft's LivingEntity: health and effects.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private final float maxHealth;
    private float health;

    public LivingEntity(Level level, float maxHealth) {
        super(level);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float m_21233_() { return maxHealth; }
    public float m_21223_() { return health; }
    /**
     * No clamping to 0 or maximum health, unlike Minecraft.
     */
    public void m_21153_(float health) { this.health = health; }
    public void m_21219_() { effects.clear(); }
    public void m_7292_(MobEffectInstance effect) { effects.put(effect.effect(), effect); }
}
