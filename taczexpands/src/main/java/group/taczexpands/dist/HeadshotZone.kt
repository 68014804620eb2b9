/*
 * Sorts a gun hit into an integer zone for entity-condition contexts. It first checks the hurt
 * event's headshot flag. It then compares the recorded hit vector's height with the reference
 * entity's position.
 */
package group.taczexpands.dist

class HeadshotZone : BuiltinVariables.Variable(strings[0]) {
    // 命中區域：爆頭回傳 0，無落點或落點高於實體位置 0.7 格回傳 1，其餘回傳 2
    override fun compute(context: PlayerContext): Int {
        if (context !is EntityConditionContext) {
            throw Exception(strings[2])
        }
        // 爆頭檢測：使用傷害事件的 isHeadShot 標記
        if (context.hurtEvent!!.isHeadShot) return 0
        // 子彈落點高度判定
        val hitVec = (context.hurtEvent as HitVecAccessor).`taczexpands$getHitVec`() ?: return 1
        // For a HurtByGunEvent the reference entity is context.player, otherwise it is
        // livingEntity; either one must be non-null.
        val targetEntity = if (context is HurtByGunEvent) context.player else context.livingEntity
        // Example: a reference f_82480_ of 64.0 gives a threshold of 64.7, so a hit at 64.9
        // returns 1, while hits at 64.5 or exactly 64.7 return 2.
        return if (hitVec.f_82480_ > targetEntity!!.m_20182_().f_82480_ + 0.7) 1 else 2
    }

    companion object {
        @JvmStatic
        private val strings = arrayOf(
            StringCipher.Decoder.decode("", longArrayOf(-3357275798873398485L, 207555112680938075L)),
            StringCipher.Decoder.decode("", longArrayOf(8395675238887555547L, -393988035340544345L)),
            StringCipher.Decoder.decode("", longArrayOf(-8783354874682126335L, 4810197988773923155L)),
            StringCipher.Decoder.decode("", longArrayOf(-7406290272349436240L, -1688075899397082212L))
        )
    }
}
