package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import net.minecraftforge.eventbus.api.Event

class BulletDiscardEvent(
    val bullet: EntityKineticBullet,
    val extraData: GunHitTracker
) : Event()
