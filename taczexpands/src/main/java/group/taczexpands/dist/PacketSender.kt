package group.taczexpands.dist

object PacketSender {
    private val stringTable: Array<String> = initStringTable()

    private fun initStringTable() = arrayOf(
        StringPool.Decoder.decode("", longArrayOf(3470441282869089966L, 515509806048104902L))
    )

    external fun init(): Boolean

    fun sendPacket(packet: Any) {
        NetworkChannel.channel.sendToServer(packet)
    }
}
