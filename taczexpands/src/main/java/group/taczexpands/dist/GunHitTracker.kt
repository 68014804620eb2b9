/*
 * Holds the pre-hurt gun events for a bullet, each with a Boolean flag, and is reached through the
 * bullet's extra-data accessor.
 */
package group.taczexpands.dist

import com.tacz.guns.api.event.common.EntityHurtByGunEvent
import com.tacz.guns.entity.EntityKineticBullet

class GunHitTracker {
    /**
     * The linked map keeps the hits in the order they were added, and putting the same event again
     * replaces its flag.
     */
    val hitEntities: MutableMap<EntityHurtByGunEvent.Pre, Boolean> = linkedMapOf()

    companion object {
        fun fromBullet(bullet: EntityKineticBullet): GunHitTracker =
            (bullet as BulletExtraAccessor).`taczexpands$getBulletExtraData`()
    }

    fun putHitEntity(event: EntityHurtByGunEvent.Pre, resolveKey: Boolean) { hitEntities[event] = resolveKey }
}
