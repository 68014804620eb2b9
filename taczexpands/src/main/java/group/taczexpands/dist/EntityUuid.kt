/*
 * Exposes the given entity's m_20148_ value, converted with toString, as a string variable.
 */
package group.taczexpands.dist

import net.minecraft.world.entity.LivingEntity

class EntityUuid: BuiltinVariables.Variable(strings[0]) {
    override fun evaluate(context: PlayerContext, entity: LivingEntity?): String {
        // Evaluating without an entity throws at the !!; the context argument is never consulted.
        return entity!!.m_20148_().toString()
    }

    companion object{
        @JvmStatic
        private val strings= arrayOf(
            StringCipher.Decoder.decode("", longArrayOf(8934837051118139717L, 2828205448219228144L)),
            StringCipher.Decoder.decode("", longArrayOf(2587505169863087292L, 1468076009075289472L)),
            StringCipher.Decoder.decode("", longArrayOf(745377893615531412L, -7768315968381734536L))
        )
    }
}
