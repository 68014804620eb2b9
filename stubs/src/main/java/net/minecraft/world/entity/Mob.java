// Stand-in for Minecraft's Mob: a living entity with a target and senses.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    private LivingEntity target;
    private final Sensing sensing = new Sensing(this);

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public void m_6710_(LivingEntity target) { this.target = target; }
    public LivingEntity getTarget() { return target; }
    public Sensing m_21574_() { return sensing; }

    /** Each tick the mob looks for the nearest player it can see and targets it. */
    @Override public void m_8119_() {
        super.m_8119_();
        sensing.m_26789_();
        LivingEntity nearest = null;
        for (var p : m_9236_().players()) {
            if (p.isAlive() && m_20280_(p) < 16 * 16 && sensing.canSee(p) && (nearest == null || m_20280_(p) < m_20280_(nearest))) nearest = p;
        }
        if (target == null || !sensing.canSee(target)) target = nearest;
    }
}
