// Stand-in for Minecraft's LivingEntity: health, attributes, effects, hands and line of sight.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    protected boolean f_20899_;
    public float f_20885_;
    private float health;
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        // Only maximum health and movement speed exist here, so other attributes read as null,
        // whereas Minecraft's living entities also carry armor, armor toughness and knockback
        // resistance.
        attributes.put(Attributes.f_22276_, new AttributeInstance(Attributes.f_22276_));
        attributes.put(Attributes.f_22279_, new AttributeInstance(Attributes.f_22279_));
        health = m_21233_();
    }

    @Override public void m_8119_() {
        super.m_8119_();
        effects.values().removeIf(e -> !e.tick());
        f_20885_ = getYHeadRot();
    }

    @Override protected void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }

    @Override protected void m_7380_(net.minecraft.nbt.CompoundTag tag) { tag.m_128350_("Health", health); }

    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21051_(Attributes.f_22276_).getValue(); }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, m_21233_())); }
    public boolean isAlive() { return !isRemoved() && health > 0; }
    /** Takes damage; at zero health the entity dies and leaves its level. */
    public boolean hurt(float amount) {
        m_21153_(health - amount);
        // Death comes at once, with no armor, resistance or invulnerability time, and removal is
        // immediate instead of after Minecraft's death animation.
        if (health <= 0) m_146870_();
        return true;
    }
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }

    /**
     * This overwrites any instance of the same effect, whereas Minecraft merges the new one into
     * it and can refuse effects.
     */
    public boolean m_7292_(MobEffectInstance effect) { effects.put(effect.getEffect(), effect); return true; }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public boolean m_21219_() { boolean any = !effects.isEmpty(); effects.clear(); return any; }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }

    public ItemStack m_21205_() { return mainHand; }
    public ItemStack m_21206_() { return offHand; }
    public ItemStack getMainHandItem() { return m_21205_(); }
    public ItemStack getOffhandItem() { return m_21206_(); }
    public void setMainHandItem(ItemStack stack) { mainHand = stack; }
    public void setOffhandItem(ItemStack stack) { offHand = stack; }

    public boolean isJumping() { return f_20899_; }
    public void setJumping(boolean jumping) { this.f_20899_ = jumping; }

    public boolean m_142582_(Entity entity) { return hasLineOfSight(entity); }

    public boolean hasLineOfSight(Entity entity) {
        if (entity.m_9236_() != this.m_9236_()) {
            return false;
        }
        Vec3 left = this.m_146892_();
        Vec3 right = entity.m_146892_();
        if (right.m_82554_(left) > 128.0) {
            return false;
        }
        return this.m_9236_().clipBlocks(left, right).m_6662_() == HitResult.Type.MISS;
    }
}
