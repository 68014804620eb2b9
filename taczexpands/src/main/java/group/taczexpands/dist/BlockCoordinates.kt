/*
 * Exposes the position of a block hit by a bullet as a three-element Int array read from the
 * context's blockPos.
 */
package group.taczexpands.dist

import net.minecraft.core.BlockPos

class BlockCoordinates : BuiltinVariables.Variable(strings[0]) {
    override fun compute(context: PlayerContext): Array<Int> {
        // Only BulletBlockHit contexts are accepted; others throw with strings[2], and a null
        // blockPos throws at the !!.
        if (context !is BulletBlockHit) {
            throw Exception(strings[2])
        }
        val blockPos: BlockPos = context.blockPos!!

        // Element order is m_123341_, m_123342_, m_123343_, so callers read indices 0, 1 and 2 in
        // that order.
        return arrayOf(
            blockPos.m_123341_(),
            blockPos.m_123342_(),
            blockPos.m_123343_()
        )
    }
    companion object {
        @JvmStatic
        private val strings = arrayOf(
            StringCipher.Decoder.decode("", longArrayOf(-132730727962574723L, 4506254551061938825L)),
            StringCipher.Decoder.decode("", longArrayOf(-3875526053551175915L, 7681404210629611954L)),
            StringCipher.Decoder.decode("", longArrayOf(5171054237610688269L, -2389110764395691093L))
        )
    }
}
