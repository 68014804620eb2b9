/*
 * Applies one effect trigger to a fixed list of living entities whenever it is invoked as a
 * one-argument callback. For each target, the trigger's mode string picks a branch. One branch
 * builds a new effect instance from the trigger's fields and hands it over. The other passes the
 * effect, or no argument at all, to a removal-style call. Any other mode leaves every target
 * untouched.
 */
package group.taczexpands.dist

import kotlin.jvm.functions.Function1

import net.minecraft.world.effect.MobEffectInstance
import net.minecraft.world.entity.LivingEntity

internal class ApplyEffects(
    private val targets: List<LivingEntity>,
    private val trigger: EffectTrigger
) : Function1<EffectEvent, Unit> {
    companion object {
        /**
         * Decoded once when the class loads; the mode is matched against entries 1 and 2 by string
         * equality.
         */
        private val strings = arrayOf(
            StringCipher.Decoder.decode("", longArrayOf(4881458685677531516L, 9061229933111332876L)),
            StringCipher.Decoder.decode("", longArrayOf(4311665498646943565L, 9208649309059300520L)),
            StringCipher.Decoder.decode("", longArrayOf(-5607237996843656150L, 6506092970538756984L))
        )
    }

    override fun invoke(p1: EffectEvent) {
        applyEffects(p1)
    }

    fun applyEffects(event: EffectEvent) {
        for (i in targets.indices) {
            val target = targets[i]
            if (trigger.mode == strings[1]) {
                // The MobEffectInstance is built inside the loop, so each target receives its own
                // object; a null effect skips adding for every target.
                if (trigger.effect != null) {
                    target.m_7292_(
                        MobEffectInstance(
                            trigger.effect,
                            trigger.duration,
                            trigger.amplifier,
                            trigger.ambient,
                            trigger.visible,
                            trigger.showIcon
                        )
                    )
                }
            } else if (trigger.mode == strings[2]) {
                if (trigger.effect != null) {
                    target.m_21195_(trigger.effect)
                } else {
                    // With no effect named, the argument-less m_21219_ is called instead of
                    // m_21195_, so this branch still acts on each target.
                    target.m_21219_()
                }
            }
        }
    }

}
