/*
 * Turns server-side player ticks and gun events into activations and deactivations on GunEventBus,
 * keyed by GunEventType. A per-player PlayerState, held in playerStates and created on demand by
 * getPlayerState, keeps the previous tick's readings. onPlayerTick compares against them so it
 * fires only on changes: crouch versus stand, sprint, movement, jump, aiming, reload completion,
 * and gun stacks changing in the main hand, off hand or the nine hotbar slots. The other handlers
 * each forward one gun event with a context built from it. Login seeds the held-item state; logout
 * runs skill after-effects and drops every entry tied to the player's UUID.
 */
package group.taczexpands.dist

import com.tacz.guns.api.entity.IGunOperator
import com.tacz.guns.api.entity.ReloadState
import com.tacz.guns.api.event.common.EntityHurtByGunEvent
import com.tacz.guns.api.event.common.EntityKillByGunEvent
import com.tacz.guns.api.event.common.GunFireSelectEvent
import com.tacz.guns.api.event.common.GunMeleeEvent
import com.tacz.guns.api.event.common.GunReloadEvent
import com.tacz.guns.api.event.common.GunShootEvent
import com.tacz.guns.api.event.server.AmmoHitBlockEvent
import com.tacz.guns.entity.EntityKineticBullet
import com.tacz.guns.init.ModItems

import net.minecraft.core.NonNullList
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.phys.Vec3
import net.minecraftforge.event.TickEvent
import net.minecraftforge.event.entity.player.PlayerEvent
import net.minecraftforge.eventbus.api.SubscribeEvent
import net.minecraftforge.fml.LogicalSide
import net.minecraftforge.server.ServerLifecycleHooks

/**
 * Being a Kotlin object, there is one playerStates map, shared by every handler and every player.
 */
object PlayerStateHelper {
    /**
     * Entries are added by getPlayerState and removed only on logout, matched by UUID, so a
     * respawned player object with the same UUID is cleared at the same time.
     */
    val playerStates: MutableMap<Player, PlayerState> = LinkedHashMap()

    /**
     * Each section below compares a current reading with its PlayerState field and then updates
     * that field, so the same transition does not fire again on the next tick. Any exception is
     * printed and swallowed, and state fields written earlier in that tick stay as they are.
     */
    @SubscribeEvent
    fun onPlayerTick(event: TickEvent.PlayerTickEvent) {
        try {
            // Tick events come in START and END phases; handling only END processes each tick
            // once.
            if (event.phase != TickEvent.Phase.END) return
            if (event.player !is ServerPlayer) return
            val player = event.player as ServerPlayer
            // On a player's first tick this creates the state, with lastPos at the current
            // position and every flag false.
            val state = getPlayerState(player)
            
            // 检测蹲伏状态
            val isCrouching = player.m_6047_()
            // Crouch and stand exclude each other: the opposite type is deactivated before the new
            // one is activated. Because lastCrouching starts false, a player who never crouches
            // gets no ON_STAND until after a first crouch.
            if (isCrouching && !state.lastCrouching) {
                GunEventBus.deactivate(
                    GunEventType.ON_STAND,
                    PlayerContext(player)
                )
                GunEventBus.activate(
                    GunEventType.ON_CROUCH,
                    PlayerContext(player)
                )
                state.lastCrouching = true
            } else if (!isCrouching && state.lastCrouching) {
                GunEventBus.deactivate(
                    GunEventType.ON_CROUCH,
                    PlayerContext(player)
                )
                GunEventBus.activate(
                    GunEventType.ON_STAND,
                    PlayerContext(player)
                )
                state.lastCrouching = false
            }

            
            // 检测疾跑与移动
            var isSprinting = player.m_20142_()
            val lastSprinting = state.lastSprinting
            val lastMoving = state.lastMoving
            val curPos = player.m_20182_()
            val lastPos = state.lastPos
            val lastJumping = state.lastJumping
            // moving is true when m_82557_ between the current position and the stored one is
            // above 0.01; lastPos is refreshed every tick, so this compares consecutive ticks.
            val moving = curPos.m_82557_(lastPos) > 0.01
            // The cast requires the player object to implement BlindAccessor at runtime; if it
            // does not, the cast throws and the catch skips the rest of this tick.
            val isJumping = (player as BlindAccessor).`taczexpands$isJumping`()
            // ON_JUMP is only ever activated, never deactivated, and only on the tick the jump
            // flag turns on, so holding the flag does not repeat it.
            if (isJumping && !lastJumping) {
                GunEventBus.activate(
                    GunEventType.ON_JUMP,
                    PlayerContext(player)
                )
            }
            state.lastJumping = isJumping
            // moving and lastMoving both end up holding the same value this tick; only lastMoving
            // is read back by this method.
            state.moving = moving
            // If CancelActionManager has cancelled Sprint for this player, the flag is forced off
            // and m_6858_(false) is called. When lastSprinting was true, this tick then counts as
            // a sprint stop.
            if (isSprinting && CancelActionManager.isActionCancelled(player, ActionSet.Action.Sprint)) {
                isSprinting = false
                player.m_6858_(false)
            }
            // Sprint and movement use the same two-type edge pattern as crouching, with
            // ON_STOP_SPRINT and ON_STOP_MOVE as the opposite types.
            if (isSprinting && !lastSprinting) {
                GunEventBus.deactivate(
                    GunEventType.ON_STOP_SPRINT,
                    PlayerContext(player)
                )
                GunEventBus.activate(
                    GunEventType.ON_SPRINT,
                    PlayerContext(player)
                )
            } else if (!isSprinting && lastSprinting) {
                GunEventBus.deactivate(
                    GunEventType.ON_SPRINT,
                    PlayerContext(player)
                )
                GunEventBus.activate(
                    GunEventType.ON_STOP_SPRINT,
                    PlayerContext(player)
                )
            }

            if (moving && !lastMoving) {
                GunEventBus.deactivate(
                    GunEventType.ON_STOP_MOVE,
                    PlayerContext(player)
                )
                GunEventBus.activate(
                    GunEventType.ON_MOVE,
                    PlayerContext(player)
                )
            } else if (!moving && lastMoving) {
                GunEventBus.deactivate(
                    GunEventType.ON_MOVE,
                    PlayerContext(player)
                )
                GunEventBus.activate(
                    GunEventType.ON_STOP_MOVE,
                    PlayerContext(player)
                )
            }
            // Written only after both comparisons above, so each of them used the previous tick's
            // values.
            state.lastSprinting = isSprinting
            state.lastMoving = moving
            // A new Vec3 is built from the three coordinates instead of storing curPos itself.
            state.lastPos = Vec3(curPos.f_82479_, curPos.f_82480_, curPos.f_82481_)

            // 瞄准状态
            val operator = IGunOperator.fromLivingEntity(player)
            // Aiming has no separate stop type: ON_AIM is activated on entering aim and
            // deactivated on leaving it.
            val aimingState = operator.synIsAiming
            val lastAimingState = state.lastAiming
            if (aimingState && !lastAimingState) {
                GunEventBus.activate(
                    GunEventType.ON_AIM,
                    PlayerContext(player)
                )
                state.lastAiming = true

            } else if (!aimingState && lastAimingState) {
                GunEventBus.deactivate(
                    GunEventType.ON_AIM,
                    PlayerContext(player)
                )
                state.lastAiming = false
            }

            // 换弹与手持物品检测
            val gunItem = ModItems.MODERN_KINETIC_GUN.get()
            val mainItem = player.m_21205_()
            val targetItem = state.lastReloadingItem
            // Reload tracking: on the first reloading tick the main-hand stack is stored. When
            // reloading ends, ON_POST_RELOAD fires only if the main hand still holds this gun item
            // with the same gun id, and sameLore matches the stored stack. Example: start
            // reloading one gun, then swap to a gun with a different id before the state ends. No
            // post-reload event fires, but lastReloading is still reset.
            val isReloading = operator.synReloadState.stateType != ReloadState.StateType.NOT_RELOADING
            val lastReloading = state.lastReloading
            if (!isReloading) {
                if (lastReloading) {
                    if (mainItem.m_41720_() == gunItem) {
                        if (targetItem.m_41720_() == gunItem) {
                            if (gunItem.getGunId(mainItem) == gunItem.getGunId(targetItem)) {
                                if (sameLore(mainItem, targetItem)) {
                                    GunEventBus.activate(
                                        GunEventType.ON_POST_RELOAD,
                                        PlayerContext(player)
                                    )
                                }
                            }

                        }
                    }
                    state.lastReloading = false
                }
            } else {
                if (!lastReloading) {
                    // Taken only when reloading begins, so later ticks of the same reload do not
                    // overwrite it.
                    state.lastReloadingItem = mainItem.m_41777_()
                    state.lastReloading = true
                }
            }


            // A gun counts as unchanged when the stored stack is the same item with the same gun
            // id and sameLore holds. Any other gun cycles ON_MAIN_HAND, deactivating it and then
            // activating it. Switching between two non-gun items leaves lastMainItem untouched.
            val lastMainItem = state.lastMainItem
            if (mainItem.m_41720_() == gunItem) {
                // return@hand leaves only this run block, skipping both the cycle and the update
                // of lastMainItem.
                run hand@{
                    if (lastMainItem.m_41720_() == gunItem) {
                        if (gunItem.getGunId(lastMainItem) == gunItem.getGunId(mainItem)) {
                            if (sameLore(lastMainItem, mainItem)) {
                                return@hand
                            }
                        }
                    }
                    GunEventBus.deactivate(
                        GunEventType.ON_MAIN_HAND,
                        PlayerContext(player)
                    )
                    GunEventBus.activate(
                        GunEventType.ON_MAIN_HAND,
                        PlayerContext(player)
                    )
                    state.lastMainItem = mainItem.m_41777_()
                }
            } else if (lastMainItem.m_41720_() == gunItem) {
                // The gun has left the main hand, so the type is only deactivated. The stored
                // non-gun stack keeps later ticks from deactivating again.
                GunEventBus.deactivate(
                    GunEventType.ON_MAIN_HAND, PlayerContext(player)
                )
                state.lastMainItem = mainItem.m_41777_()
            }
            // The off hand repeats the main-hand logic, using ON_OFF_HAND and lastOffItem.
            val offItem = player.m_21206_()
            val lastOffItem = state.lastOffItem
            if (offItem.m_41720_() == gunItem) {
                run off@{
                    if (lastOffItem.m_41720_() == gunItem) {
                        if (gunItem.getGunId(lastOffItem) == gunItem.getGunId(offItem)) {
                            if (sameLore(lastOffItem, offItem)) {
                                return@off
                            }
                        }
                    }
                    GunEventBus.deactivate(
                        GunEventType.ON_OFF_HAND, PlayerContext(player)
                    )
                    GunEventBus.activate(
                        GunEventType.ON_OFF_HAND, PlayerContext(player)
                    )
                    state.lastOffItem = offItem.m_41777_()
                }
            } else if (lastOffItem.m_41720_() == gunItem) {
                GunEventBus.deactivate(
                    GunEventType.ON_OFF_HAND,
                    PlayerContext(player)
                )
                state.lastOffItem = offItem.m_41777_()
            }

            // Hotbar slots 0 to 8 repeat the same logic. The slot index j is passed to activate
            // and deactivate, and each slot has its own entry in lastHotbar.
            var j = 0
            while (j < 9) {
                val hotbarItem = player.m_150109_().m_8020_(j)
                val lastHotbarItem = state.lastHotbar[j]
                if (hotbarItem.m_41720_() == gunItem) {
                    if (lastHotbarItem.m_41720_() == gunItem) {
                        if (gunItem.getGunId(lastHotbarItem) == gunItem.getGunId(hotbarItem)) {
                            if (sameLore(lastHotbarItem, hotbarItem)) {
                                // Inside a while loop, continue skips the increment at the bottom,
                                // so j must be advanced here or the loop would never finish.
                                ++j
                                continue
                            }
                        }
                    }
                    GunEventBus.deactivate(
                        GunEventType.ON_HOT_BAR,
                        PlayerContext(player),
                        j
                    )
                    GunEventBus.activate(
                        GunEventType.ON_HOT_BAR,
                        PlayerContext(player),
                        j
                    )
                    state.lastHotbar[j] = hotbarItem.m_41777_()
                } else if (lastHotbarItem.m_41720_() == gunItem) {
                    GunEventBus.deactivate(
                        GunEventType.ON_HOT_BAR,
                        PlayerContext(player),
                        j
                    )
                    state.lastHotbar[j] = hotbarItem.m_41777_()
                }
                ++j
            }
            return
        } catch (e1: Exception) {
            e1.printStackTrace();
        }
    }

    /**
     * Wraps a DamageEvent from a ServerPlayer in a hurt Pre event with no bullet, gun id or
     * display id, not a headshot and a multiplier of 1.0. ON_MELEE_HIT handlers can then read and
     * change its base amount the same way they would for a gun hit. The Pre object is only handed
     * to GunEventBus here and is not posted.
     */
    @SubscribeEvent
    fun onMeleeHit(event: DamageEvent) {
        try {
            val player = event.user as? ServerPlayer ?: return
            val pre = EntityHurtByGunEvent.Pre(
                null,
                event.target,
                player,
                null,
                null,
                event.damage,
                null,
                false,
                1.0f,
                LogicalSide.SERVER
            )
            GunEventBus.activate(
                GunEventType.ON_MELEE_HIT, EntityConditionContext(player, event.target, null, pre)
            )
            // Copying the Pre event's base amount back is what applies any handler change to the
            // melee damage.
            event.damage = pre.baseAmount
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored state, or first inserts a fresh one: position from m_20182_, every flag
     * false, and empty stacks for the reload, main-hand and off-hand fields. The hotbar gets a
     * list of nine empty stacks.
     */
    fun getPlayerState(player: Player): PlayerState {
        var s = playerStates[player]
        if (s == null) {
            s = PlayerState(
                player.m_20182_(),
                false,
                false,
                false,
                false,
                false,
                false,
                false,
                ItemStack.f_41583_,
                ItemStack.f_41583_,
                ItemStack.f_41583_,
                NonNullList.m_122780_(9, ItemStack.f_41583_)
            )
            playerStates[player] = s
        }
        return playerStates[player]!!
    }

    /**
     * Shooters that are not a ServerPlayer are ignored by the safe cast. ON_SHOOT fires once for
     * each shoot event that gets past the cancellation check.
     */
    @SubscribeEvent
    fun onGunShoot(event: GunShootEvent) {
        try {
            val player = event.shooter as? ServerPlayer ?: return
            if (CancelActionManager.isActionCancelled(
                    player,
                    ActionSet.Action.Sprint
                )
            ) {
                event.isCanceled = true
                return
            }
            GunEventBus.activate(
                GunEventType.ON_SHOOT,
                PlayerContext(player)
            )
            return;
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }


    /**
     * Kills by a ServerPlayer fire ON_KILL_ENTITY with a hurt Pre event rebuilt from the kill
     * event's fields. The bullet is cast to EntityKineticBullet, so any other bullet type throws
     * and is only printed.
     */
    @SubscribeEvent
    fun onEntityKill(event: EntityKillByGunEvent) {
        try {
            val attacker = event.attacker ?: return
            val killedEntity = event.killedEntity ?: return
            if (attacker is ServerPlayer) {
                GunEventBus.activate(
                    GunEventType.ON_KILL_ENTITY, EntityConditionContext(
                        attacker,
                        killedEntity,
                        event.bullet as EntityKineticBullet,

                        EntityHurtByGunEvent.Pre(

                            event.bullet,
                            killedEntity,
                            attacker,
                            event.gunId,
                            event.gunDisplayId,
                            event.baseDamage,
                            null,
                            event.isHeadShot,
                            event.headshotMultiplier,
                            event.logicalSide
                        )
                    )
                )
            }

        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Bullets whose m_19749_ result is not a ServerPlayer are ignored.
     */
    @SubscribeEvent
    fun onBulletSpawn(event: KineticBulletEvent) {
        try {
            val player = event.bullet.m_19749_() as? ServerPlayer ?: return
            GunEventBus.activate(
                GunEventType.ON_BULLET_SPAWN,
                BulletContext(player, event.bullet)
            )
            return
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses BulletBlockHit for a discard. The block position comes from the bullet itself through
     * m_20183_, since there is no hit result.
     */
    @SubscribeEvent
    fun onBulletDiscard(event: BulletDiscardEvent) {
        try {
            val player = event.bullet.m_19749_() as? ServerPlayer ?: return
            GunEventBus.activate(
                GunEventType.ON_BULLET_DISCARD,
                BulletBlockHit(player, event.bullet, event.bullet.m_20183_())
            )
            return
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * One hurt event can fire two types: ON_HIT_ENTITY for a ServerPlayer attacker and
     * ON_HIT_BY_TARGET for a ServerPlayer victim. A player shooting another player triggers both,
     * in that order. Targets that are not living entities are skipped for both.
     */
    @SubscribeEvent
    fun onEntityHurt(pre: EntityHurtByGunEvent.Pre) {
        try {
            val attacker = pre.attacker ?: return
            val hurtEntity = pre.hurtEntity ?: return
            if (hurtEntity !is LivingEntity) {
                return;
            }
            if (attacker is ServerPlayer) {
                GunEventBus.activate(
                    GunEventType.ON_HIT_ENTITY, EntityConditionContext(
                        attacker,
                        hurtEntity,
                        pre.bullet as EntityKineticBullet,
                        pre
                    )
                )
            }
            if (hurtEntity is ServerPlayer) {
                GunEventBus.activate(
                    GunEventType.ON_HIT_BY_TARGET,
                    HurtByGunEvent(hurtEntity, attacker, pre.bullet as EntityKineticBullet, pre)
                )
            }
            return;
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Fires ON_SWITCH_FIREMODE for each fire-mode change by a ServerPlayer; no state is kept.
     */
    @SubscribeEvent
    fun onFireSelect(event: GunFireSelectEvent) {
        try {
            val player = event.shooter as? ServerPlayer ?: return
            GunEventBus.activate(
                GunEventType.ON_SWITCH_FIREMODE,
                PlayerContext(player)
            )
            return

        } catch (e: Exception) {
            e.printStackTrace();
        }
    }

    /**
     * ON_PRE_RELOAD comes straight from the reload event. ON_POST_RELOAD is derived in
     * onPlayerTick from the synced reload state.
     */
    @SubscribeEvent
    fun onGunReload(event: GunReloadEvent) {
        try {
            val player = event.entity as? ServerPlayer ?: return
            GunEventBus.activate(
                GunEventType.ON_PRE_RELOAD,
                PlayerContext(player)
            )
            return
        }catch (e:Exception){
            e.printStackTrace();
        }
    }

    /**
     * The position comes from the hit result's m_82425_. The projectile's m_19749_ must be a
     * ServerPlayer.
     */
    @SubscribeEvent
    fun onAmmoHitBlock(event: AmmoHitBlockEvent) {
        try {
            val projectileEntity = event.ammo
            val player = projectileEntity.m_19749_()
            if (player !is ServerPlayer) {
                return
            }
            GunEventBus.activate(
                GunEventType.ON_HIT_BLOCK,
                BulletBlockHit(player, projectileEntity, event.hitResult.m_82425_())
            )
            return
        }catch (e:Exception){
            e.printStackTrace();
        }
    }
    /**
     * Fires ON_MELEE_ATTACK for the melee action; only onMeleeHit feeds a damage value back.
     */
    @SubscribeEvent
    fun onGunMelee(event: GunMeleeEvent) {
        try {
            val player = event.shooter as? ServerPlayer ?: return
            GunEventBus.activate(
                GunEventType.ON_MELEE_ATTACK, PlayerContext(player)
            )
            return;
        }catch (e:Exception){
            e.printStackTrace();
        }
    }

    /**
     * Uses two separate try blocks, so a failure while clearing player data still lets the
     * scoreboard pass run.
     */
    @SubscribeEvent
    fun onPlayerLogout(event: PlayerEvent.PlayerLoggedOutEvent) {
        try {
            val player = event.entity as ServerPlayer
            // A respawn makes a new player object with the same UUID, so the entries of every
            // object the player had are dropped, not only those of the one logging out.
            val uuid = player.m_20148_()
            // runAfterEffects runs only for skills stored under this exact player object. Entries
            // of other objects with the same UUID are removed below without running it.
            val skills = GunEventBus.skillsByPlayer().remove(player);
            if (skills != null) {
                for (activeSkill in skills) {
                    activeSkill.skill.runAfterEffects(
                        PlayerContext(
                            player
                        )
                    )
                }
            }
            GunEventBus.skillsByPlayer().keys.removeIf { it.m_20148_() == uuid }
            GunEventBus.handlersByPlayer().keys.removeIf { it.m_20148_() == uuid }

            playerStates.keys.removeIf { it.m_20148_() == uuid }
            // Cooldowns are kept per handler. Every handler list of every type is therefore
            // flattened, and each coolDownMap is purged by UUID.
            GunEventBus.handlersByType().entries.flatMap {
                it.value
            }.forEach { it.coolDownMap.keys.removeIf { p -> p.m_20148_() == uuid } }
            CancelActionManager.clearPlayer(player)
        } catch (e: java.lang.Exception) {
            e.printStackTrace();
        }
        try {

            val scoreboard = ServerLifecycleHooks.getCurrentServer().m_129896_()
            // For each global volatile variable name, the objective named tacz_ plus that name
            // gets m_83479_ with the player's m_6302_. Names with no such objective are skipped.
            for (key in GlobalVolatileHolder.getGlobalVolatileVariables().variableNames()) {
                val objective = scoreboard.m_83477_("tacz_$key") ?: continue
                scoreboard.m_83479_(event.entity.m_6302_(), objective)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace();
        }

    }

    /**
     * Activates ON_MAIN_HAND, ON_OFF_HAND and ON_HOT_BAR for all nine slots without checking
     * whether a gun is held. It then stores the current stacks, so the first tick sees unchanged
     * guns and does not cycle them again.
     */
    @SubscribeEvent
    fun onPlayerLogin(event: PlayerEvent.PlayerLoggedInEvent) {
        try {
            val player = event.entity as? ServerPlayer ?: return
            GunEventBus.activate(
                GunEventType.ON_MAIN_HAND, PlayerContext(player)
            )
            GunEventBus.activate(
                GunEventType.ON_OFF_HAND, PlayerContext(player)
            )
            // This may create the state before the first tick, with lastPos at the login position.
            val state = getPlayerState(player)
            state.lastMainItem = player.m_21205_().m_41777_()
            state.lastOffItem = player.m_21206_().m_41777_()
            for (i in 0..8) {
                state.lastHotbar[i] = player.m_150109_().m_8020_(i).m_41777_()
                GunEventBus.activate(
                    GunEventType.ON_HOT_BAR, PlayerContext(player),
                    i
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace();
        }
        // Same scoreboard pass as on logout, here for the joining player.
        try {
            val scoreboard = ServerLifecycleHooks.getCurrentServer().m_129896_()
            for (key in GlobalVolatileHolder.getGlobalVolatileVariables().variableNames()) {
                val objective = scoreboard.m_83477_("tacz_$key") ?: continue
                scoreboard.m_83479_(event.entity.m_6302_(), objective)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace();
        }
    }

    /**
     * Mutable record of the previous tick's readings. Apart from the empty defaults, the stack
     * fields hold results of m_41777_. lastHotbar must have nine entries, because the tick loop
     * indexes slots 0 to 8.
     */
    class PlayerState(
        var lastPos: Vec3,
        var moving: Boolean,
        var lastSprinting: Boolean,
        var lastMoving: Boolean,
        var lastJumping: Boolean,
        var lastCrouching: Boolean,
        var lastAiming: Boolean,
        var lastReloading: Boolean,
        var lastReloadingItem: ItemStack,
        var lastMainItem: ItemStack,
        var lastOffItem: ItemStack,
        var lastHotbar: NonNullList<ItemStack>
    )

}
