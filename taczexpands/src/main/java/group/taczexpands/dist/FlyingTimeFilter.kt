/*
 * Defines a serializable item filter, tagged "BulletFlyingTime", that tests a player context's
 * bullet against a range string. The range is parsed once into timeRange, and matches checks the
 * bullet's f_19797_ value with timeRange.m_55390_.
 */
package group.taczexpands.dist

import com.mojang.brigadier.StringReader
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.advancements.critereon.MinMaxBounds
import net.minecraft.commands.arguments.RangeArgument

/**
 * Bullet flying time filter
 */
@Serializable
@SerialName("BulletFlyingTime")
internal data class FlyingTimeFilter(
    val range: String
) : ItemFilter {
    /**
     * Marked transient, so only range is serialized; the parse runs again when the object is
     * deserialized, and a malformed range string makes construction throw.
     */
    @Transient
    val timeRange: MinMaxBounds.Ints = RangeArgument.Ints().parse(StringReader(range))

    // Matches the bullet's tick count against the parsed range; a context without a bullet is an error
    override fun matches(context: PlayerContext): Boolean {
        // Without a bullet, throws an Exception whose message is stringTable entry 2.
        return (context.bulletOrNull ?: throw Exception(stringTable[2])).f_19797_.let { timeRange.m_55390_(it) }
    }

    companion object{
        /**
         * Built once when the companion is first loaded; only index 2 is read here.
         */
        private val stringTable: Array<String> = initStrings()

        private fun initStrings(): Array<String> {
            return arrayOf(
                StringDecryptor.decrypt("", longArrayOf(-4596350370105988082L, -2833033250909490616L)),
                StringDecryptor.decrypt("", longArrayOf(3153874071600177275L, -51074309484233847L)),
                StringDecryptor.decrypt("", longArrayOf(8452847409664556749L, -5022428429597713001L)),
                StringDecryptor.decrypt("", longArrayOf(-6483448108564387046L, -7955141507120700845L))
            )
        }
    }
}
