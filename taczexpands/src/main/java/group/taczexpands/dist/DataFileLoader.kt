/*
 * Loads every resource under the directory named in strings[3] whose path ends with the suffix in
 * strings[11], keyed by its "namespace:path" id, and feeds the raw bytes to DataRegistry. The
 * map-returning override reads the files into a fresh map. The override that receives that map
 * replaces the cached copy, rebuilds the registry through flushData, then queues an initialization
 * check.
 */
package group.taczexpands.dist

import com.google.common.collect.Maps
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.SimplePreparableReloadListener
import net.minecraft.util.profiling.ProfilerFiller

object DataFileLoader : SimplePreparableReloadListener<Map<String, ByteArray>>() {
    private val strings: Array<String> = initStrings()
    /**
     * Holds the last prepared file set, replaced whole on each reload, so flushData can rebuild
     * the registry from it without rereading resources.
     */
    private val dataMap = Maps.newHashMap<String, ByteArray>() // "namespace:path"

    override fun m_5787_(
        map: Map<String, ByteArray>,
        resourceManager: ResourceManager,
        profilerFiller: ProfilerFiller
    ) {
        // Clearing first drops files that were removed since the previous reload, so only the new
        // map's entries remain.
        dataMap.clear()
        dataMap.putAll(map)
        flushData()

        // Queued only after flushData has filled the registry, so the check runs against the
        // freshly loaded data.
        enqueueGlobal(0) { ModCore.INSTANCE.checkInitialized() }
    }

    override fun m_5944_(resourceManager: ResourceManager, profilerFiller: ProfilerFiller): Map<String, ByteArray> {
        // A local map kept apart from the cached field, so the cache stays untouched until the
        // other override runs.
        val dataMap = Maps.newHashMap<String, ByteArray>()
        val resources = resourceManager.m_214159_(strings[3], this::isDataFile)

        resources.forEach { (id, resourceRef) ->
            val key = id.toString()
            // use closes the resource stream even when reading throws.
            val bytes = resourceRef.m_215507_().use { it.readAllBytes() }

            // Error out if we have duplicated data file
            if (dataMap.put(key, bytes) != null) throw IllegalStateException("Duplicate data file ignored with namespace $id")
        }

        return dataMap
    }
    fun flushData() {
        // Skills are cleared before loading, so skills from an earlier flush do not linger; only
        // the bytes are passed on, the file ids are not.
        DataRegistry.getInstance().skills.clear()
        dataMap.forEach { (id, bytes) ->
            DataRegistry.getInstance().load(bytes)
        }
    }
    private fun isDataFile(id: ResourceLocation): Boolean {
        // Only the path is tested, so a matching file in any namespace is accepted.
        val path = id.m_135815_()
        return path.endsWith(strings[11])
    }


    private fun initStrings(): Array<String> {
        return arrayOf(
            StringDecryptor.decrypt("", longArrayOf(4078606743665177510L, -2403195181231626766L)),
            StringDecryptor.decrypt("", longArrayOf(-4154360867663093000L, -6055988798845888687L)),
            StringDecryptor.decrypt("", longArrayOf(5011336913683723035L, -7575853628590720898L)),
            StringDecryptor.decrypt("", longArrayOf(8040375513468080253L, -2287806846746991222L)),
            StringDecryptor.decrypt("", longArrayOf(-8880650083583662160L, -988467306243597461L)),
            StringDecryptor.decrypt("", longArrayOf(670693629803065335L, -3233746726425669031L)),
            StringDecryptor.decrypt("", longArrayOf(5426181026259552530L, 6851285387400016039L)),
            StringDecryptor.decrypt("", longArrayOf(2909942586666230103L, 542156036633150567L)),
            StringDecryptor.decrypt("", longArrayOf(245505909716168845L, -8054088324067294626L)),
            StringDecryptor.decrypt("", longArrayOf(1099188685701186435L, -6138109760867785734L)),
            StringDecryptor.decrypt("", longArrayOf(3410620184556884744L, -9167125992640979218L)),
            StringDecryptor.decrypt("", longArrayOf(-1710506948343464960L, -8386847017259805893L))
        )
    }
}
