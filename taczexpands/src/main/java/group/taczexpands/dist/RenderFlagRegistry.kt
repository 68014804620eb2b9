package group.taczexpands.dist

object RenderFlagRegistry {
    private val renderMap: MutableMap<String, Boolean> = mutableMapOf()

    fun isRenderEnabled(identifier: String): Boolean = renderMap[identifier] ?: false

    fun setRenderEnabled(identifier: String, enabled: Boolean) {
        renderMap[identifier] = enabled
    }

    fun clearAll() {
        renderMap.clear()
    }

}
