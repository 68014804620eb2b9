/*
 * Turns a named selector, read from serialized data with its params map and args, into the living
 * entities it targets for a given PlayerContext. The starting entity comes from an optional nested
 * source selector, whose first result replaces the context player, so selectors can be chained.
 * Numeric parameters go through ExpressionEvaluator via resolveParameter, while mode and type
 * flags are compared raw against entries of the strings table. Each name branch gathers candidates
 * from a box query around the entity or bullet, a cone test, or the hits GunHitTracker recorded
 * for the context's bullet. It then keeps only players unless a type flag admits every living
 * entity, and trims to an optional count.
 */
package group.taczexpands.dist

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.phys.AABB
import net.minecraft.world.phys.EntityHitResult
import net.minecraft.world.phys.HitResult
import net.minecraft.world.phys.Vec3

/**
 * Built from serialized data, where params maps to parameters and args is passed to the evaluator
 * alongside each parameter expression.
 */
@Serializable
data class Selector(
    val name: String,
    val source: Selector? = null,
    @SerialName("params")
    val parameters: Map<String, String> = emptyMap(),
    val args: List<String>? = null
) {

    /**
     * Runs on every construction, including deserialization, so an unlisted lowercased name fails
     * here. A listed name that no branch of selectEntities handles throws there instead.
     */
    init {
        if (!StringTables.getSelectors().contains(name.lowercase())) {
            throw Exception("Unknown selector $name")
        }
    }

    fun resolveParameter(context: PlayerContext, parameter: String): String? {
        return ExpressionEvaluator.evaluate(parameters[parameter], args, context, null)
    }

    /**
     * Returns the head of selectEntities, or null when it is empty; a child selector uses this as
     * its starting entity.
     */
    fun selectFirst(context: PlayerContext): LivingEntity? {
        return selectEntities(context).firstOrNull()
    }

    fun selectEntities(context: PlayerContext): List<LivingEntity> {
        // A nested source is resolved first, recursively; if it yields nothing, the context player
        // becomes the start point.
        val entity = source?.selectFirst(context) ?: context.player
        return when (name.lowercase()) {
            strings[0] -> listOf(entity)
            strings[3] -> {
                // range trims through take: "2" on five matches keeps the first two, "0" keeps
                // none, and a negative value makes take throw.
                val range = resolveParameter(context, strings[5])?.toIntOrNull()
                val scope = parameters[strings[6]] ?: strings[7]
                // max is the half-width of the query cube, 5.0 by default, so the box spans 10 on
                // each axis around the entity's coordinates.
                val max = resolveParameter(context, strings[8])?.toDoubleOrNull() ?: 5.0
                // Non-LivingEntity results are dropped, and non-players are kept only when scope
                // equals strings[9]; the query order is preserved before range applies.
                entity.m_9236_().m_45933_(entity, AABB(
                    entity.m_20185_() - max, entity.m_20186_() - max, entity.m_20189_() - max,
                    entity.m_20185_() + max, entity.m_20186_() + max, entity.m_20189_() + max
                )).let {
                    (it.filterIsInstance<LivingEntity>())
                        .filter { entity -> entity is ServerPlayer || scope == strings[9] }
                        .let { list -> if (range != null) list.take(range) else list }
                }
            }
            strings[4] -> {
                val range = resolveParameter(context, strings[10])?.toIntOrNull()
                val type = parameters[strings[11]] ?: strings[12]
                // allHits is true only on an exact match with strings[14]; it then keeps only
                // hit-map entries whose Boolean value is true.
                val allHits = parameters[strings[13]] == strings[14]
                when (context) {
                    is HurtByGunEvent -> {
                        // Without a bullet there is no hit record to read, so the selector returns
                        // empty at once.
                        val bullet = context.bullet ?: return emptyList()
                        // The starting entity is prepended, so it always leads the list and counts
                        // toward range; range 1 returns just that entity.
                        val entities = listOf(entity) + GunHitTracker.fromBullet(bullet).hitEntities
                            .filter { if (allHits) it.value else true }
                            .keys
                            .mapNotNull {
                                // A type equal to strings[15] admits any living hurt entity;
                                // otherwise the as? cast yields null for non-players and
                                // mapNotNull drops them.
                                if (type == strings[15]) {
                                    it.hurtEntity as? LivingEntity
                                } else {
                                    it.hurtEntity as? ServerPlayer
                                }
                            }
                        if (range != null) entities.take(range) else entities
                    }
                    is EntityConditionContext -> {
                        val bullet = context.bullet ?: return emptyList()
                        // Here the context's livingEntity leads the list instead of the resolved
                        // start entity; it must be non-null, or !! throws.
                        val attacker = context.livingEntity!!
                        val entities = listOf(attacker) + GunHitTracker.fromBullet(bullet).hitEntities
                            .filter { if (allHits) it.value else true }
                            .keys
                            .mapNotNull { (if (type == strings[16]) {
                                it.hurtEntity as? LivingEntity
                            } else {
                                it.hurtEntity as? ServerPlayer
                            })}
                        if (range != null) entities.take(range) else entities
                    }
                    is BulletBlockHit, is BulletContext -> {
                        // Both context kinds must carry a bullet, or !! throws. No entity is
                        // prepended here, so only recorded hits are returned.
                        val bullet = context.bulletOrNull!!
                        GunHitTracker.fromBullet(bullet).hitEntities
                            .filter { if (allHits) it.value else true }
                            .keys
                            .mapNotNull {
                                if (type == strings[17]) {
                                    it.hurtEntity as? LivingEntity
                                } else {
                                    it.hurtEntity as? ServerPlayer
                                }
                            }.let {
                                if (range != null) it.take(range) else it
                            }
                    }
                    else -> emptyList()
                }
            }
            strings[1] -> {
                val range = resolveParameter(context, strings[18])?.toIntOrNull()
                val type = parameters[strings[19]] ?: strings[20]
                // max (default 5.0) has two roles: the cube half-width around the bullet, or a
                // limit compared as max*max against m_20280_ on the hit path (5.0 gives 25.0).
                val max = resolveParameter(context, strings[21])?.toDoubleOrNull() ?: 5.0
                val maxEntity = resolveParameter(context, strings[22])?.toIntOrNull()
                val allHits = parameters[strings[23]] == strings[24]
                val bullet = context.bulletOrNull ?: return emptyList()
                // When maxEntity is absent, the selector runs a fresh box query around the bullet;
                // when it is present, it reads tracker hits and applies a minimum-count threshold.
                if (maxEntity == null) {
                    bullet.m_9236_().m_45933_(bullet, AABB(
                        bullet.m_20185_() - max,
                        bullet.m_20186_() - max,
                        bullet.m_20189_() - max,
                        bullet.m_20185_() + max,
                        bullet.m_20186_() + max,
                        bullet.m_20189_() + max
                    )).let {
                        // Candidates must pass m_142582_ with the bullet before the type check,
                        // where strings[25] admits non-players.
                        it.filterIsInstance<LivingEntity>()
                            .filter { entity -> entity.m_142582_(bullet) }
                            .filter { entity -> entity is ServerPlayer || type == strings[25] }
                            .let { list -> if (range != null) list.take(range) else list }
                    }
                } else {
                    GunHitTracker.fromBullet(bullet).hitEntities
                        .filter { if (allHits) it.value else true }
                        .keys
                        .mapNotNull {
                            if (type == strings[26]) {
                                it.hurtEntity as? LivingEntity
                            } else {
                                it.hurtEntity as? ServerPlayer
                            }
                        }.filter { it.m_20280_(bullet) <= max*max }
                        .let {
                            // The threshold is checked before range: with maxEntity 3, two
                            // qualifying hits return empty, while four hits with range 2 return
                            // the first two.
                            if (it.size >= maxEntity) {
                                if (range != null) it.take(range) else it
                            } else emptyList()
                        }
                }
            }
            strings[2] -> {
                val range = resolveParameter(context, strings[27])?.toIntOrNull()
                val type = parameters[strings[28]] ?: strings[29]
                // degrees is the full cone width, tested as a half-angle below, so the default 45
                // accepts targets within 22.5 degrees. maxDistance (default 128) sets both the
                // reach and the apex offset.
                val degrees = resolveParameter(context, strings[30])?.toDoubleOrNull() ?: 45.0
                val maxDistance = resolveParameter(context, strings[31])?.toDoubleOrNull() ?: 128.0
                val blockType = parameters[strings[32]] ?: strings[33]
                // blockType chooses a single-hit test or the cone; any other value returns empty.
                if (blockType == strings[34]) {
                    // Only an ENTITY result whose entity is a LivingEntity is returned; this path
                    // skips the type and range filters.
                    val result = entity.m_19907_(maxDistance, 0f, false)
                    if (result.m_6662_() == HitResult.Type.ENTITY) {
                        return listOf((result as EntityHitResult).m_82443_() as? LivingEntity ?: return emptyList())
                    }
                    emptyList()
                } else if (blockType == strings[35]) {
                    // Both angles are negated and converted to radians before rotating the unit z
                    // vector. lookDir ends with length maxDistance, which the angle formula below
                    // relies on.
                    val pitch = Math.toRadians(-entity.m_146909_().toDouble()).toFloat()
                    val yaw = Math.toRadians(-entity.m_146908_().toDouble()).toFloat()
                    val lookDir = Vec3(0.0, 0.0, 1.0).m_82496_(pitch).m_82524_(yaw).m_82541_().m_82490_(maxDistance)
                    // The cone's apex lies maxDistance behind the eyes, opposite the look direction
                    val targetPoint = entity.m_146892_().m_82546_(lookDir)

                    // Candidates are the LivingEntity instances in the entity's box, grown by
                    // maxDistance.
                    return entity.m_9236_().m_45976_(LivingEntity::class.java, entity.m_20191_().m_82400_(maxDistance)).let { list ->
                        val filtered = mutableListOf<LivingEntity>()
                        for (livingEntity in list) {
                            val entityPos = livingEntity.m_146892_()
                            val directionToEntity = entityPos.m_82546_(targetPoint)
                            val distanceToEntity = directionToEntity.m_82553_()

                            // The apex sits maxDistance behind the eyes, so this keeps only
                            // candidates at least that far from it; with the default 128, a target
                            // must be 128 or more away from the apex.
                            if (distanceToEntity >= maxDistance) {
                                // The cosine is the dot product over both lengths, with
                                // maxDistance as lookDir's length. A target straight ahead at 150
                                // from the apex gives 150*128/(150*128) = 1, so the angle is 0 and
                                // it passes.
                                val angle = Math.toDegrees(
                                    Math.acos(directionToEntity.m_82526_(lookDir) / (distanceToEntity * maxDistance))
                                )
                                // A candidate inside the angle must also pass m_142582_ from the
                                // viewer.
                                if (angle < degrees / 2 && entity.m_142582_(livingEntity)) {
                                    filtered.add(livingEntity)
                                }
                            }
                        }

                        // Type and range apply after the geometric filter, keeping the area
                        // query's order rather than ranking by angle or distance.
                        filtered.filter { it is ServerPlayer || type == strings[36] }
                            .let { best -> if (range != null) best.take(range) else best }
                    }
                } else {
                    emptyList()
                }
            }
            else -> throw Exception(strings[37])
        }
    }

    companion object {
        /**
         * Built once when the companion initializes. Each index is read at exactly one site in
         * selectEntities, covering selector names, parameter keys, defaults and the final error
         * message.
         */
        private val strings = arrayOf(
            StringDecoder.decode("", longArrayOf(3918543151140763496L, -2394964932512336596L)),
            StringDecoder.decode("", longArrayOf(-2813548884501517053L, 3050959331299114073L)),
            StringDecoder.decode("", longArrayOf(-8185409024113153066L, 3132028629965138503L)),
            StringDecoder.decode("", longArrayOf(-2827572839623301660L, 8636992059735738540L)),
            StringDecoder.decode("", longArrayOf(5020265943296557138L, 8116393246397136617L)),
            StringDecoder.decode("", longArrayOf(5587959791637443991L, -2961922799141529996L)),
            StringDecoder.decode("", longArrayOf(7939871555601631184L, -6807139494499553860L)),
            StringDecoder.decode("", longArrayOf(-3881646654653600821L, -4189726647923823687L)),
            StringDecoder.decode("", longArrayOf(6378640324267072345L, -5645559343910950841L)),
            StringDecoder.decode("", longArrayOf(1215188986484390032L, 6052142540932387935L)),
            StringDecoder.decode("", longArrayOf(942476853407893168L, -1379076302324496608L)),
            StringDecoder.decode("", longArrayOf(-1757568805698446386L, 226146539845851485L)),
            StringDecoder.decode("", longArrayOf(-7126790450902314375L, 224662959138027345L)),
            StringDecoder.decode("", longArrayOf(2516116033007247964L, 6659741466612569344L)),
            StringDecoder.decode("", longArrayOf(-4586586886604342003L, -4338933855729326650L)),
            StringDecoder.decode("", longArrayOf(6723251298872412664L, 6207941765734486307L)),
            StringDecoder.decode("", longArrayOf(-1648443804171015940L, 7837468038908840882L)),
            StringDecoder.decode("", longArrayOf(6903411530802489548L, -3355315890952026683L)),
            StringDecoder.decode("", longArrayOf(912803774000973515L, 2135313155676210481L)),
            StringDecoder.decode("", longArrayOf(8041104032836393140L, 2697918221588041923L)),
            StringDecoder.decode("", longArrayOf(6916108436094995659L, 1001080687626219613L)),
            StringDecoder.decode("", longArrayOf(-6847148099747383773L, -2462909922671976468L)),
            StringDecoder.decode("", longArrayOf(1879562250853826939L, -4307380487626984258L)),
            StringDecoder.decode("", longArrayOf(-1335888731493216831L, -2597447497432148781L)),
            StringDecoder.decode("", longArrayOf(2607719817851026136L, 5046561068881309411L)),
            StringDecoder.decode("", longArrayOf(8737310842049225144L, -2694370749621509067L)),
            StringDecoder.decode("", longArrayOf(-902223348517814674L, 429700857903950347L)),
            StringDecoder.decode("", longArrayOf(-6143237473694100755L, 9066156073559051763L)),
            StringDecoder.decode("", longArrayOf(-3708641218079452048L, 5734740815686381673L)),
            StringDecoder.decode("", longArrayOf(7802828929009817082L, -4492566923064867575L)),
            StringDecoder.decode("", longArrayOf(-2226289046580393384L, -4915703297264334904L)),
            StringDecoder.decode("", longArrayOf(-3644839934284765092L, 6917107037968703794L)),
            StringDecoder.decode("", longArrayOf(992737659190438414L, -6351448797066995044L)),
            StringDecoder.decode("", longArrayOf(-7387119398563401771L, 1124387770751952443L)),
            StringDecoder.decode("", longArrayOf(-934693075719549151L, 4915272365097147479L)),
            StringDecoder.decode("", longArrayOf(6245874106810476194L, -2822292680542110698L)),
            StringDecoder.decode("", longArrayOf(-7745185802670726058L, 3457301141187243248L)),
            StringDecoder.decode("", longArrayOf(5659426708714295437L, 3532427527806608007L))
        )
    }
}
