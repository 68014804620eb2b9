/*
 * Creates the channel and registers every packet type in its init block. That block runs on first
 * access to the object, so the object must be touched before any packet is sent. Three packet
 * types go from client to server and six from server to client, each paired with the handler on
 * its receiving side.
 */
package group.taczexpands.dist

import java.util.Optional
import net.minecraft.resources.ResourceLocation
import net.minecraftforge.network.NetworkDirection
import net.minecraftforge.network.NetworkRegistry
import net.minecraftforge.network.simple.SimpleChannel

/**
 * The mod's channel; every packet is registered with its codec and the handler on its receiving side.
 */
object NetworkChannel {
    /**
     * Both acceptance checks compare the string exactly, so a peer reporting any other version is
     * rejected.
     */
    private const val PROTOCOL_VERSION = "1"

    val channel: SimpleChannel = NetworkRegistry.newSimpleChannel(
        ResourceLocation("taczexpands", "main"),
        { PROTOCOL_VERSION },
        { it == PROTOCOL_VERSION },
        { it == PROTOCOL_VERSION }
    )

    init {
        // Ids are assigned from 0 in registration order, so both sides must register the same
        // packets in exactly this order. Inserting a line shifts every id after it.
        var id = 0
        val toServer = Optional.of(NetworkDirection.PLAY_TO_SERVER)
        val toClient = Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        channel.registerMessage(id++, VariableMessage::class.java, VariableMessage.encoder(), VariableMessage.decoder(), VariablePacketHandler.handler(), toServer)
        channel.registerMessage(id++, AmmoType::class.java, AmmoType.encoder(), AmmoType.decoder(), ReloadPacketHandler.createPacketHandler(), toServer)
        channel.registerMessage(id++, GunActionMessage::class.java, GunActionMessage.encoder(), GunActionMessage.decoder(), ActionPacketHandler.createHandler(), toServer)
        channel.registerMessage(id++, GunActionPacket::class.java, GunActionPacket.encoder(), GunActionPacket.decoder(), GunActionHandler.packetHandler(), toClient)
        channel.registerMessage(id++, ActionSet::class.java, ActionSet.encoder(), ActionSet.decoder(), ClientActionHandler.createHandler(), toClient)
        channel.registerMessage(id++, ClientVariable::class.java, ClientVariable.encoder(), ClientVariable.decoder(), ClientVariable.handler(), toClient)
        channel.registerMessage(id++, FlashPacket::class.java, FlashPacket.encoder(), FlashPacket.decoder(), FlashPacket.handler(), toClient)
        channel.registerMessage(id++, ScreenShakeParams::class.java, ScreenShakeParams.encoder(), ScreenShakeParams.decoder(), BiomeSyncHandler.createHandler(), toClient)
        channel.registerMessage(id++, AnimationState::class.java, AnimationState.encoder(), AnimationState.decoder(), GunAnimationPacketHandler.createHandler(), toClient)
    }
}
