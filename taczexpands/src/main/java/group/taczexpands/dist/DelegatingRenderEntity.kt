/*
 * Defines an entity whose behaviour comes from four shared companion lambda slots, one pair for
 * ticking and one for removal, picked by the level's f_46443_ flag. Its render settings live in
 * one CompoundTag held in synched entity data under renderDataAccessor, which the renderData
 * property reads and writes. The second constructor fills that tag from model, texture and
 * animation arguments, while m_7378_ and m_7380_ move it to and from a saved tag. The slots are
 * shared by every instance, so assigning one changes behaviour for all of them.
 */
package group.taczexpands.dist

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.Tag
import net.minecraft.network.syncher.EntityDataAccessor
import net.minecraft.network.syncher.EntityDataSerializers
import net.minecraft.network.syncher.SynchedEntityData
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.level.Level
import net.minecraft.world.phys.Vec3

class DelegatingRenderEntity : Entity {
    companion object {
        // Lambda delegates invoked on tick and on removal
        var clientTickDelegate: ((DelegatingRenderEntity) -> Unit)? = null
        /**
         * Server tick slot; when null the server tick calls m_146870_ instead, so server-side
         * behaviour depends on this being set.
         */
        var serverTickDelegate: ((DelegatingRenderEntity) -> Unit)? = null
        var serverRemoveDelegate: ((DelegatingRenderEntity) -> Unit)? = null
        var clientRemoveDelegate: ((DelegatingRenderEntity) -> Unit)? = null

        // Constants (accessed externally)
        val renderDataAccessor: EntityDataAccessor<CompoundTag> = SynchedEntityData.m_135353_(
            DelegatingRenderEntity::class.java, EntityDataSerializers.f_135042_
        )

        /**
         * Keys for the tag reads and writes below, looked up by fixed index.
         */
        private val strings: Array<String> = arrayOf(
            StringDecryptor.decrypt("", longArrayOf(7868112552558843157L, -8831291900052035662L)),
            StringDecryptor.decrypt("", longArrayOf(-1740134895599556227L, 5766253383464704297L)),
            StringDecryptor.decrypt("", longArrayOf(-1155220316881093702L, -7568982859795596097L)),
            StringDecryptor.decrypt("", longArrayOf(-4476159842031915516L, 2487555739077108960L)),
            StringDecryptor.decrypt("", longArrayOf(8605792452641982784L, 5912807505039762044L)),
            StringDecryptor.decrypt("", longArrayOf(-5298035447728100041L, -8955128316091445698L)),
            StringDecryptor.decrypt("", longArrayOf(2174870384963067137L, 2783770058097434698L)),
            StringDecryptor.decrypt("", longArrayOf(3492457300963450521L, 7108192807995810167L)),
            StringDecryptor.decrypt("", longArrayOf(2526595819467275069L, -7000375529523241088L)),
            StringDecryptor.decrypt("", longArrayOf(5398715853619122316L, -3841288293096612438L)),
            StringDecryptor.decrypt("", longArrayOf(2979562696484942438L, -7387184917018079337L)),
            StringDecryptor.decrypt("", longArrayOf(-2579815553169504670L, -5689873716575004038L)),
            StringDecryptor.decrypt("", longArrayOf(-8949159205456779486L, -1007919022042420186L)),
            StringDecryptor.decrypt("", longArrayOf(8171595563030292231L, -8832545003653593789L)),
            StringDecryptor.decrypt("", longArrayOf(9111838036973808190L, -2457928844018801571L)),
            StringDecryptor.decrypt("", longArrayOf(5365822385701577903L, -4350554547984919553L)),
            StringDecryptor.decrypt("", longArrayOf(506879268166548723L, 8214737578329046207L)),
            StringDecryptor.decrypt("", longArrayOf(73648245106947954L, -330744435239181055L)),
            StringDecryptor.decrypt("", longArrayOf(1485413117876037168L, 651622151912447144L)),
            StringDecryptor.decrypt("", longArrayOf(5091255909454548236L, 7665661171176042694L)),
            StringDecryptor.decrypt("", longArrayOf(-1581272693260391523L, 4039060948923989441L)),
            StringDecryptor.decrypt("", longArrayOf(8714931905458475087L, -453514784063461944L))
        )
    }

    // Synced data manipulation
    var renderData: CompoundTag
        get() {
            // Reads the current synched value, which starts as the empty tag registered in
            // m_8097_.
            return super.m_20088_().m_135370_(renderDataAccessor)
        }
        set(tag) {
            super.m_20088_().m_276349_(renderDataAccessor, tag, true)
        }

    // Tick override
    override fun m_8119_() {
        super.m_8119_()
        if (m_9236_().f_46443_) {
            // Client
            clientTickDelegate?.invoke(this)
        } else {
            // Server
            if (serverTickDelegate != null) {
                serverTickDelegate!!.invoke(this)
            } else {
                // With no server delegate assigned, the entity calls m_146870_ on itself on every
                // server tick.
                super.m_146870_()
            }
        }
    }

    // Sync data definition
    override fun m_8097_() {
        // Registers the synched slot with an empty tag, so renderData has a value before the
        // constructor or a load assigns one.
        super.m_20088_().m_135372_(renderDataAccessor, CompoundTag())
    }

    // Load from tag
    override fun m_7378_(tag: CompoundTag) {
        // A stored tag replaces renderData only when the key is present with compound type;
        // otherwise the registered value is kept.
        if (tag.m_128425_(strings[17], Tag.TAG_COMPOUND.toInt())) {
            renderData = tag.m_128469_(strings[18])
        }
    }

    override fun onRemovedFromWorld() {
        // Call removal delegate
        super.onRemovedFromWorld()
        // The base removal runs first, so the side-specific slot, if set, sees the entity after
        // it.
        if (m_9236_().f_46443_) {
            clientRemoveDelegate?.invoke(this)
        } else {
            serverRemoveDelegate?.invoke(this)
        }
    }

    // Save to tag
    override fun m_7380_(tag: CompoundTag) {
        tag.m_128365_(strings[21], renderData)
    }

    // Constructors
    constructor(type: EntityType<*>, level: Level) : super(type, level) {
        // Both constructors pass through here, so every instance sets f_19794_ to true.
        f_19794_ = true
    }

    constructor(
        level: Level,
        pos: Vec3,
        yRot: Float,
        xRot: Float,
        modelId: String,
        textureId: String,
        animationId: String,
        animationName: String,
        animationDelay: Int
    ) : this(TaczExpandsMod.customDisplayEntityType.get(), level) {
        m_146884_(pos)
        m_19915_(yRot, xRot)

        // Builds a fresh tag with four string entries and one int entry for the delay, then
        // assigns it through the renderData setter so the value goes into synched data rather than
        // a plain field.
        val tag = CompoundTag()
        tag.m_128359_(strings[9], modelId)
        tag.m_128359_(strings[10], textureId)
        tag.m_128359_(strings[11], animationId)
        tag.m_128359_(strings[12], animationName)
        tag.m_128405_(strings[13], animationDelay)
        this.renderData = tag
    }
}
