/*
 * Forge event that hands one kinetic bullet entity to bus subscribers.
 */
package group.taczexpands.dist

import com.tacz.guns.entity.EntityKineticBullet
import net.minecraftforge.eventbus.api.Event

class KineticBulletEvent(val bullet: EntityKineticBullet) : Event()
