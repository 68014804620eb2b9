/*
 * Keeps string variables fetched by sending VariableMessage packets, and stamps each value with
 * its arrival time. fetchingVariables marks keys with a request in flight, so a key is asked for
 * only once until put stores the answer. resolve rewrites every pattern match in a string with its
 * cached value and asks for missing or stale keys along the way.
 */
package group.taczexpands.dist

object VariableCache {
    /**
     * Decrypted once when the object loads; substitute uses its first capture group as the key.
     */
    private val variablePattern = GunActionPacket.StringCipher.decrypt("OPFlhY478vW+hfO4IVu+cDyoRQ79/qNTqPDMkcT1+UU=",
        longArrayOf(2446519732315705745L, 7623618858355909621L))
    private val missingValue = GunActionPacket.StringCipher.decrypt("kyEzEyciSkk5YtTN3zwo3Q==",
        longArrayOf(4249531666030170546L, 6866160530042264458L))

    val cachedVariables = mutableMapOf<String, VariableResult>()
    val fetchingVariables = mutableListOf<String>()

    fun clear (){
        fetchingVariables.clear()
        cachedVariables.clear()
    }

    fun put(key: String, value: String) {
        fetchingVariables.remove(key)
        cachedVariables[key] = VariableResult(value, System.currentTimeMillis())
    }

    private fun substitute(
        input: String,
        replacements: (key: String) -> String
    ): String {
        return variablePattern.toRegex().replace(input) {
            replacements(it.groupValues[1])
        }
    }

    fun prefetchAll() {
        cachedVariables.keys.forEach {
            if (!fetchingVariables.contains(it)) {
                fetchingVariables.add(it)
                PacketSender.sendPacket(VariableMessage(it))
            }
        }
    }

    fun prefetch(key: String) {
        // Only refreshes keys that are already cached; unknown keys are left for getOrFetch.
        if (cachedVariables.containsKey(key) && !fetchingVariables.contains(key)) {
            fetchingVariables.add(key)
            PacketSender.sendPacket(VariableMessage(key))
        }
    }

    fun resolve(input: String): String {
        return substitute(input, ::getOrFetch)
    }

    fun getOrFetch(key: String): String {
        if (!cachedVariables.containsKey(key)) {
            if (!fetchingVariables.contains(key)) {
                fetchingVariables.add(key)
                PacketSender.sendPacket(VariableMessage(key))
            }
            // A missing key yields missingValue until put stores a value for it.
            return missingValue
        }

        val cached = cachedVariables[key]!!

        // Entries older than 5000 ms are still returned but trigger one refresh; e.g. a value
        // stored at t and read at t+6000 comes back old while a request goes out.
        if ((System.currentTimeMillis() - cached.lastUpdated) > 5000 && !fetchingVariables.contains(key)) {
            fetchingVariables.add(key)
            PacketSender.sendPacket(VariableMessage(key))
        }

        return cached.value
    }

    class VariableResult(val value: String, val lastUpdated: Long)
}
