/*
 * A Mixin accessor that reads and writes the kinetic bullet's private speed, gravity, friction and
 * explosion fields, so other code can change a live bullet's flight and blast. With remap off,
 * each annotation's name must match the bullet's field name exactly.
 */
package group.taczexpands.server.mixin.accessor;

import com.tacz.guns.entity.EntityKineticBullet;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads and writes the kinetic bullet's flight and explosion fields.
 */
@Mixin(value = EntityKineticBullet.class, remap = false)
public interface IAccessorEntityKineticBullet {
    /**
     * Each getter and setter pair shares one field name in its annotation, so the method names
     * need not match the field.
     */
    @Accessor("speed")
    float getSpeed();

    @Accessor("speed")
    void setSpeed(float speed);

    @Accessor("gravity")
    float getGravity();

    @Accessor("gravity")
    void setGravity(float gravity);

    @Accessor("friction")
    float getFriction();

    @Accessor("friction")
    void setFriction(float friction);

    @Accessor("explosion")
    boolean getExplosion();

    @Accessor("explosion")
    void setExplosion(boolean explosion);

    @Accessor("explosionRadius")
    float getExplosionRadius();

    @Accessor("explosionRadius")
    void setExplosionRadius(float explosionRadius);

    @Accessor("explosionDamage")
    float getExplosionDamage();

    @Accessor("explosionDamage")
    void setExplosionDamage(float explosionDamage);

    /**
     * The delay count is an int, unlike the float fields; the explosion switch is the only
     * boolean.
     */
    @Accessor("explosionDelayCount")
    int getExplosionDelayCount();

    @Accessor("explosionDelayCount")
    void setExplosionDelayCount(int explosionDelayCount);
}
