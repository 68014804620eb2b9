package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@SerialName("Weather")
@Serializable
data class WeatherCondition(val weathers: List<String>) : ItemFilter {
    @Transient
    val weatherList: List<String> = weathers.map {
        when (it) {
            stringTable[1] -> {
                it
            }
            stringTable[2] -> {
                it
            }
            stringTable[3] -> {
                it
            }
            else -> throw Exception("Unknown weather type $it.")
        }
    }

    companion object {
        private val stringTable: Array<String> = initStringTable()

        private fun initStringTable() = arrayOf(
            StringPool.Decoder.decode("", longArrayOf(-5842993035165289713L, -5580952514621207243L)),
            StringPool.Decoder.decode("", longArrayOf(-8748711579771513719L, -2922767515211051330L)),
            StringPool.Decoder.decode("", longArrayOf(2501885622506805136L, -4537470904672633939L)),
            StringPool.Decoder.decode("", longArrayOf(2276571639044102612L, 6586169829448705437L)),
            StringPool.Decoder.decode("", longArrayOf(3118643295448744842L, 1636369630228450859L)),
            StringPool.Decoder.decode("", longArrayOf(4945704561911383758L, 5977025374381035404L)),
            StringPool.Decoder.decode("", longArrayOf(898435051133242287L, 1603789488273145908L)),
            StringPool.Decoder.decode("", longArrayOf(8902185098427003577L, -131731410535256383L)),
            StringPool.Decoder.decode("", longArrayOf(5194393457378884184L, 97051566464804965L)),
            StringPool.Decoder.decode("", longArrayOf(4847074732926436637L, -2650713566713393559L)),
            StringPool.Decoder.decode("", longArrayOf(8112828828107043858L, 7898080145075982754L)),
            StringPool.Decoder.decode("", longArrayOf(8744080732357273448L, 6406793770138549553L))
        )
    }

    // Checks the current weather of the player's level against the listed weather types.
    override fun matches(context: PlayerContext): Boolean {
        val world = context.player.m_9236_()
        if (world.m_46471_() && !world.m_46470_() && weatherList.contains(stringTable[5]))
            return true
        if (world.m_46470_() && weatherList.contains(stringTable[6]))
            return true
        if (weatherList.contains(stringTable[7]))
            return true
        return false
    }

    override fun toString(): String = "Weather(weathers=$weathers)"
}
