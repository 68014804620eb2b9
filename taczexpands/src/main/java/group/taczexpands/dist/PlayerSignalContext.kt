package group.taczexpands.dist

import net.minecraft.server.level.ServerPlayer

open class PlayerSignalContext(player: ServerPlayer, val signal: String) : PlayerContext(player)
