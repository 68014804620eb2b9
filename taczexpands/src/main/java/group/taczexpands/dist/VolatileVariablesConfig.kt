/*
 * Serializable holder for a list of variable names whose default is a new list holding the single
 * entry in strings[1]. The companion either adds the names from a YAML file to the shared list in
 * GlobalVolatileHolder or replaces that list with a default instance. Calling setToDefault before
 * importing rebuilds the list from scratch.
 */
package group.taczexpands.dist

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString

@Serializable
data class VolatileVariablesConfig(
    val variables: MutableList<String> = mutableListOf(
        strings[1],
    )
){
    companion object {
        private val strings: Array<String> = initStrings()
        
        private fun initStrings(): Array<String> {
            return arrayOf(
            StringDecryptor.decrypt("", longArrayOf(6496631530857737596L, 4531574743507071114L)),
            StringDecryptor.decrypt("", longArrayOf(2451174349525057535L, -1579352022472584364L)),
            StringDecryptor.decrypt("", longArrayOf(-6720149328183559129L, -7275584617087722091L)),
            StringDecryptor.decrypt("", longArrayOf(-2756394110300912211L, -3249305999977336110L)),
            StringDecryptor.decrypt("", longArrayOf(-7839742719568442176L, -3898025487343151945L))
                )
            }

        @JvmStatic
        fun importVariables(bytes: ByteArray) {
            try {
                // Decoding finishes before anything is added, so a malformed file throws here,
                // leaves the shared list unchanged, and is only printed.
                val importData = getYaml().decodeFromString<VolatileVariablesConfig>(String(bytes))
                // addAll appends without checking, so a name already present, or imported twice,
                // appears more than once.
                GlobalVolatileHolder.globalVolatileVariables.variables.addAll(importData.variables)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun setToDefault(){
            // Discards all imported names, leaving only the one default entry.
            GlobalVolatileHolder.setGlobalVolatileVariables(VolatileVariablesConfig())
        }
    }
}
