/*
 * Keeps one CastInstance per entity UUID, built lazily from the entity's renderData tag.
 * loadInstance fills the cache the first time an entity is seen and returns the cached entry on
 * later calls. refreshInstance ticks an entry that is already cached. removeInstance and
 * clearInstances drop entries, so the next loadInstance rebuilds them from the current tag. The
 * map is a plain mutable map that is not synchronized, and every caller shares it.
 */
package group.taczexpands.dist

import net.minecraft.resources.ResourceLocation
import java.util.UUID

object InstanceRegistry {
    private val strings = arrayOf(
        StringDecryptor.decrypt("", longArrayOf(-7529211877173370496L, 5296952286930473052L)),
        StringDecryptor.decrypt("", longArrayOf(6474225664279657196L, -1604145875319704666L)),
        StringDecryptor.decrypt("", longArrayOf(-8017328814820157921L, -6284204112266819683L)),
        StringDecryptor.decrypt("", longArrayOf(-4990957018141963908L, -1682153319066979436L)),
        StringDecryptor.decrypt("", longArrayOf(1297852050768967124L, -1445474396604919897L)),
        StringDecryptor.decrypt("", longArrayOf(7216969525870501224L, -6537850125536626512L)),
        StringDecryptor.decrypt("", longArrayOf(9139173244812580262L, -3999650390785619420L)),
        StringDecryptor.decrypt("", longArrayOf(-8743669072815568157L, 8093898517750542473L)),
        StringDecryptor.decrypt("", longArrayOf(6859690983562382516L, 1361708172004547042L)),
        StringDecryptor.decrypt("", longArrayOf(6445963229704914954L, 5045671684335007526L)),
        StringDecryptor.decrypt("", longArrayOf(-4029253839940666834L, -6334035171858207456L)),
        StringDecryptor.decrypt("", longArrayOf(-8185369030410721328L, -2802463936959086556L)),
        StringDecryptor.decrypt("", longArrayOf(5060208570036323148L, -2735542401290525132L)),
        StringDecryptor.decrypt("", longArrayOf(-5504920828390274081L, 6409252706520681464L)),
        StringDecryptor.decrypt("", longArrayOf(-9081905523252900682L, 5224531364765752956L)),
        StringDecryptor.decrypt("", longArrayOf(6123754331880610323L, -6697758720459731376L)),
        StringDecryptor.decrypt("", longArrayOf(5215234475512745640L, -810782834422276373L)),
        StringDecryptor.decrypt("", longArrayOf(-6319706057584558461L, 7611383278103489536L)),
        StringDecryptor.decrypt("", longArrayOf(6924594450977545819L, -3789880762328461384L))
    )

    private val cachedInstances = mutableMapOf<UUID, CastInstance>()

    /**
     * A read-only view of the same map, so later loads and removals show through it.
     */
    val instances: Map<UUID, CastInstance>
        get() = cachedInstances

    fun getLocationFromTag(instance: DelegatingRenderEntity): ResourceLocation? {
        val tag = instance.renderData
        // The second argument works out to 8 (0x5a xor 0x52 in the low byte, with the higher bytes
        // equal). When the check fails, the method returns null instead of building a
        // ResourceLocation.
        return if (tag.m_128425_(strings[15], 0x38e545a xor 0x38e5452)) {
            ResourceLocation(tag.m_128461_(strings[16]))
        } else null
    }

    fun loadInstance(instance: DelegatingRenderEntity): CastInstance? {
        if (!cachedInstances.containsKey(instance.m_20148_())) {
            try {
                val tag = instance.renderData
                // If any of the five required keys is missing, the method returns null without
                // caching anything, so a later call with a completed tag tries again.
                if (!tag.m_128441_(strings[1]) || !tag.m_128441_(strings[2]) ||
                    !tag.m_128441_(strings[3]) || !tag.m_128441_(strings[4]) ||
                    !tag.m_128441_(strings[5])) return null

                val modelId = ResourceLocation(tag.m_128461_(strings[6]))
                val textureId = ResourceLocation(tag.m_128461_(strings[7]))
                val animationIdText = tag.m_128461_(strings[8])
                // Text equal to strings[9] stands for no animation id and becomes null; the name
                // is compared with strings[11] in the same way.
                val animationId = if (animationIdText == strings[9]) null else ResourceLocation(animationIdText)
                val animationNameText = tag.m_128461_(strings[10])
                val animationName = if (animationNameText == strings[11]) null else animationNameText
                val animationDelay = tag.m_128451_(strings[12])

                // The entry is stored only after every field has parsed; once it is stored, later
                // changes to the tag are ignored until the entry is removed.
                cachedInstances[instance.m_20148_()] = CastInstance(
                    instance,
                    modelId,
                    textureId,
                    animationId,
                    animationName,
                    animationDelay
                )
            } catch (e: Exception) {
                // A failure here, such as a malformed ResourceLocation, leaves nothing cached, so
                // the lookup below returns null and the next call retries.
                e.printStackTrace()
            }
        }
        return cachedInstances[instance.m_20148_()]
    }

    fun refreshInstance(instance: DelegatingRenderEntity) {
        // Only ticks an existing entry and never creates one, so loadInstance must have run first.
        if (cachedInstances.containsKey(instance.m_20148_())) cachedInstances[instance.m_20148_()]!!.tick()
    }

    fun clearInstances() {
        cachedInstances.clear()
    }

    fun removeInstance(instance: DelegatingRenderEntity) {
        if (cachedInstances.containsKey(instance.m_20148_())) cachedInstances.remove(instance.m_20148_())
    }
}
