/*
 * An ItemFilter that matches when the living entity of an EntityConditionContext has one of the
 * listed entity types. The id strings are resolved once, at construction, through the current
 * server's registry, so building one needs a running server.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.EntityType
import net.minecraftforge.server.ServerLifecycleHooks

@Serializable
@SerialName("TargetIsEntities")
data class TargetIsEntities(val entities:List<String>) : ItemFilter {
    /**
     * list of types of target entities, resolved from [entities].
     * */
    @Transient
    val entityTypeList : List<EntityType<*>> = entities.map {
        // Each id, such as "minecraft:zombie", becomes a ResourceLocation and is looked up in the
        // registry.
        val (loc, registry) = ResourceLocation(it) to ServerLifecycleHooks.getCurrentServer().m_206579_().m_175515_(Registries.f_256939_)

        // An id the registry lacks makes construction throw rather than be skipped.
        if(!registry.m_7804_(loc))
            throw Exception("Unknown target entity type $loc. ")
        return@map registry.m_7745_(loc)!!
    }
    companion object {
        private val strings : Array<String> = arrayOf(
            EncryptedStringDecryptor.decrypt("nxr0C4dQM5dXnWqXiRtKBImXQJJZnHZ89wOLV3cBNKrCbxCSEtobdzrqQYQCViWc",
                longArrayOf(5828033905062023108L, 5100047798158542562L))
        )
    }

    override fun matches(context: PlayerContext): Boolean {
        if(context !is EntityConditionContext)
            // Any other context type makes matches throw, not return false.
            throw Exception(strings[0])

        // A null livingEntity throws NullPointerException here.
        return context.livingEntity!!.m_6095_() in entityTypeList
    }

}
