/*
 * Fires one of two animation triggers on a gun's display: the animation context gets the stack,
 * then the first decoded name fires when the stack uses its under-barrel slot, and the second
 * fires otherwise.
 */
package group.taczexpands.dist

import com.tacz.guns.client.animation.statemachine.GunAnimationStateContext
import com.tacz.guns.client.resource.GunDisplayInstance
import java.util.function.Consumer
import net.minecraft.world.item.ItemStack

class DrawAnimationTrigger(private val item: ItemStack) : Consumer<GunDisplayInstance> {
    /**
     * Decoded once per instance, on the first accept call.
     */
    private val strings by lazy { initStrings() }

    private fun initStrings() = arrayOf(
        GunActionPacket.StringDecoder.decode("2u4YViTxP61Ra7duKooesQ==", longArrayOf(-5692863928077315754, 5170967377810680857)),
        GunActionPacket.StringDecoder.decode("WIp2j5WZs0yZEwUy+j/4ig==", longArrayOf(1580861020429513523, -7377077345592989410))
    )

    override fun accept(instance: GunDisplayInstance) {
        // With no state machine nothing happens; a null context only skips setting the item, and
        // the trigger still fires.
        instance.animationStateMachine?.apply {
            (context as GunAnimationStateContext?)?.setCurrentGunItem(item)
            if (UnderBarrelNbt.isUsingUnderBarrel(item)) {
                trigger(strings[0])
            } else {
                trigger(strings[1])
            }
        }
    }
}
