package group.taczexpands.dist

import com.mojang.brigadier.StringReader
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.advancements.critereon.MinMaxBounds
import net.minecraft.commands.arguments.RangeArgument

/**
 * Elapsed time filter
 */
@Serializable
@SerialName("Time")
internal data class ElapsedTimeFilter(
    val range: String
) : ItemFilter {
    @Transient
    val timeRange: MinMaxBounds.Ints = RangeArgument.Ints().parse(StringReader(range))

    // Matches the player's level game time against the parsed range
    override fun matches(context: PlayerContext): Boolean =timeRange.m_55390_(context.player.m_9236_().m_46468_().toInt())

    companion object{
        private val stringTable: Array<String> = initStrings()

        private fun initStrings(): Array<String> {
            return arrayOf(
                StringDecryptor.decrypt("", longArrayOf(2227202969382256999L, -771151228490636181L)),
                StringDecryptor.decrypt("", longArrayOf(2240154936651703133L, 4718308016796938669L)),
                StringDecryptor.decrypt("", longArrayOf(4623273618396301807L, -8545491128897155686L))
            )
        }
    }
}
