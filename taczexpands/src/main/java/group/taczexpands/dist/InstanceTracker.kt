/*
 * Maps each tracked entity to its ExpressionTrajectory and ticks it. refresh calls m_146870_ on
 * any entity that has no entry, and removeInstance drops an entry.
 */
package group.taczexpands.dist

object InstanceTracker {
    private val strings: Array<String> = arrayOf(
        StringDecryptor.decrypt("", longArrayOf(-2165558601104447337L, -3654536246624771656L)),
        StringDecryptor.decrypt("", longArrayOf(-7359680401800600570L, 8426349107985362225L))
    )

    internal val instances = mutableMapOf<DelegatingRenderEntity, ExpressionTrajectory>()

    fun refresh(instance: DelegatingRenderEntity) {
        if (!instances.contains(instance)) instance.m_146870_()
        else instances[instance]!!.tick()
    }

    /**
     * Returns the live mutable map itself, typed as read-only.
     */
    fun getInstances(): Map<DelegatingRenderEntity, ExpressionTrajectory> = instances

    fun removeInstance(instance: DelegatingRenderEntity) {
        if (instances.contains(instance)) instances.remove(instance)
    }
}
