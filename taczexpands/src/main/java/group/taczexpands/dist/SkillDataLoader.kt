/*
 * Loads one JSON file per resource namespace on each resource reload and serves merged lookups
 * from it. The prepare step (m_5944_) reads each namespace's file into a fresh map keyed by
 * namespace. The apply step (m_5787_) then swaps that map into dataMap, and getEntriesFor reads
 * from it.
 */
package group.taczexpands.dist

import com.google.common.collect.Maps
import com.google.gson.reflect.TypeToken
import com.tacz.guns.resource.CommonAssetsManager
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.server.packs.resources.SimplePreparableReloadListener
import net.minecraft.util.GsonHelper
import net.minecraft.util.profiling.ProfilerFiller

object SkillDataLoader : SimplePreparableReloadListener<Map<String, Map<ResourceLocation, List<String>>>>() {
    private val PACK_SKILLS_NAME: String = StringDecoder.decode(
        "Tj3c871E+TaIVyNgDQoH6te/KcOC+qSn99dTgJgoVfs=",
        longArrayOf(-3112925229008707710L, -1692280966744499098L)
    )
    /**
     * Keyed by namespace; its whole contents are replaced on each apply.
     */
    private val dataMap = Maps.newHashMap<String, Map<ResourceLocation, List<String>>>()

    /**
     * Joins the lists stored under location across all namespaces and keeps the first copy of each
     * value. For example, [x, y] and [y, z] give [x, y, z]. Namespace order follows HashMap
     * iteration. The result is empty when no namespace has the location.
     */
    fun getEntriesFor(location: ResourceLocation): List<String> {
        return dataMap.values.flatMap {
            it[location] ?: listOf()
        }.distinct()
    }

    override fun m_5787_(
        map: Map<String, Map<ResourceLocation, List<String>>>,
        manager: ResourceManager,
        filler: ProfilerFiller
    ) {
        // Clearing first stops namespaces that are missing from this reload from keeping their old
        // entries.
        dataMap.clear()
        dataMap.putAll(map)
    }

    override fun m_5944_(
        manager: ResourceManager,
        filler: ProfilerFiller
    ): Map<String, Map<ResourceLocation, List<String>>> {
        val result = Maps.newHashMap<String, Map<ResourceLocation, List<String>>>()
        val namespaces = manager.m_7187_()
        for (namespace in namespaces) {
            // A namespace without this file is skipped without any error.
            manager.m_213713_(ResourceLocation(namespace, PACK_SKILLS_NAME)).ifPresent { resource ->
                // Files that fail to load are logged and skipped
                try {
                    // use closes the reader even when parsing throws.
                    resource.m_215508_().use { reader ->
                        val data = GsonHelper
                            .m_13767_<Map<ResourceLocation, List<String>>>(
                                CommonAssetsManager.GSON,
                                reader,
                                object : TypeToken<Map<ResourceLocation, List<String>>>() {}
                            )
                        // `put` runs before the check, so a repeated namespace has already
                        // replaced the earlier data; the thrown exception is then logged below.
                        check(result.put(namespace, data) == null) {
                            "Duplicate data file ignored with namespace $namespace"
                        }
                    }
                } catch (e: Exception) {
                    TaczExpandsMod.logger.error("Skipping the skills data file of namespace $namespace", e)
                }
            }
        }
        // Namespaces whose file failed to parse are absent from the result.
        return result
    }
}
