package group.taczexpands.dist

/** Skill files that data packs bring, as text; GunEventBus.prepare decodes them. */
object DataRegistry {
    val skills: MutableSet<String> = LinkedHashSet()

    fun getInstance() = this

    fun load(bytes: ByteArray) {
        skills.add(bytes.toString(Charsets.UTF_8))
    }
}
