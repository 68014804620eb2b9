/*
 * Exposes the base amount of the current hurt event as a float variable, valid only for
 * entity-condition contexts.
 */
package group.taczexpands.dist

class BaseDamage : BuiltinVariables.Variable(strings[0]) {
    override fun compute(context: PlayerContext): Float {
        // Any other context type throws an Exception built from strings[2]; a matching context
        // whose hurtEvent is null fails at the !! instead.
        if (context !is EntityConditionContext) {
            throw Exception(strings[2])
        }
        return context.hurtEvent!!.baseAmount
    }
    companion object{
        @JvmStatic
        private val strings= arrayOf(
            StringCipher.Decoder.decode("", longArrayOf(-5183412326754341803L, -9035520941577091969L)),
            StringCipher.Decoder.decode("", longArrayOf(992661205219949216L, -2854426547921189034L)),
            StringCipher.Decoder.decode("", longArrayOf(1284107215210658733L, 6836965490530110669L))
        )
    }
}
