/*
 * Moves a DelegatingRenderEntity each tick along a path set by optional expression strings: one
 * per axis, plus yaw and pitch. Construction registers the instance in InstanceTracker, and tick
 * removes it once the life limit passes. Until then, tick applies the position expressions first
 * and the angle expressions second. Each evaluation calls back into bindVariables, which fills
 * free variables with entity state or with lookAngles pairs aimed at the player or the target.
 */
package group.taczexpands.dist

import com.ezylang.evalex.Expression

import kotlin.math.PI
import kotlin.math.sqrt

import net.minecraft.util.Mth
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.phys.Vec3

class ExpressionTrajectory(
    val entity: DelegatingRenderEntity,
    val target: LivingEntity,
    val context: PlayerContext,
    val x: String?, val y: String?, val z: String?,
    val yaw: String?, val pitch: String?,
    val life: Int
) {
    private companion object {
        /**
         * Variable names matched by bindVariables through string equality; that method reads
         * entries 5 through 16.
         */
        val strings = arrayOf(
            StringDecryptor.decrypt("", longArrayOf(6914840045453858543L, -6034537792633491876L)),
            StringDecryptor.decrypt("", longArrayOf(8544539463927430491L, -7898757858644657088L)),
            StringDecryptor.decrypt("", longArrayOf(3311636874510660889L, 1361987780830996869L)),
            StringDecryptor.decrypt("", longArrayOf(-4948897476933259393L, 7036117317972539354L)),
            StringDecryptor.decrypt("", longArrayOf(-6742531805274476638L, -5927377705412098482L)),
            StringDecryptor.decrypt("", longArrayOf(-4338447295700619064L, 3146287381049865689L)),
            StringDecryptor.decrypt("", longArrayOf(8423382048929745191L, 1696846638495934979L)),
            StringDecryptor.decrypt("", longArrayOf(53380122386741363L, -4941117317822660811L)),
            StringDecryptor.decrypt("", longArrayOf(1366131052807761134L, 3597376023699462353L)),
            StringDecryptor.decrypt("", longArrayOf(5799747426715839188L, -5323686822908216657L)),
            StringDecryptor.decrypt("", longArrayOf(-3111445007082329575L, 5460909264852680963L)),
            StringDecryptor.decrypt("", longArrayOf(-5504083935450989837L, -3995024685622413050L)),
            StringDecryptor.decrypt("", longArrayOf(5378805718816093641L, -4429297777756211173L)),
            StringDecryptor.decrypt("", longArrayOf(-5853178868561483989L, 6737870121518276493L)),
            StringDecryptor.decrypt("", longArrayOf(4142489469721265322L, 6552389908709020079L)),
            StringDecryptor.decrypt("", longArrayOf(-9069642626113284705L, 6016691229302107206L)),
            StringDecryptor.decrypt("", longArrayOf(5850979954298345498L, 37811417355554978L)),
            StringDecryptor.decrypt("", longArrayOf(242388536710077803L, 2409653621457072725L)),
            StringDecryptor.decrypt("", longArrayOf(-8126367089299653541L, 5968724905771828929L)),
            StringDecryptor.decrypt("", longArrayOf(-7972464110095000371L, -2867996811670952295L)),
            StringDecryptor.decrypt("", longArrayOf(7234208709448212412L, 7134696899378403797L)),
            StringDecryptor.decrypt("", longArrayOf(-6387619860886319824L, -2338209147858199523L))
        )
    }

    init {
        // Runs at construction, so the map holds the instance before the first tick; another
        // trajectory built for the same entity replaces this entry.
        InstanceTracker.instances[entity] = this
    }

    fun tick() {
        // The comparison is strict: with life 20, the entity still moves while f_19797_ is 20, and
        // the first call that sees 21 calls m_146870_ and drops the tracker entry without moving
        // it.
        if(entity.f_19797_ > life){
            entity.m_146870_()
            InstanceTracker.instances.remove(entity)
            return
        }

        // Each default is the matching entity reader's current value, so a null or failing
        // expression leaves that coordinate unchanged.
        val newX = evaluateDouble(x, entity.m_20185_())
        val newY = evaluateDouble(y, entity.m_20186_())
        val newZ = evaluateDouble(z, entity.m_20189_())
        entity.m_6034_(newX, newY, newZ)

        // Angles are evaluated after m_6034_, so any entity state bindVariables reads here
        // reflects the position just set.
        val yawDeg = evaluateFloat(this.yaw, entity.m_146908_())
        val pitchDeg = evaluateFloat(pitch, entity.m_146909_())

        entity.m_146922_(yawDeg)
        // Yaw is read back through m_146908_ rather than reusing yawDeg, so m_5616_ gets whatever
        // m_146922_ stored.
        entity.m_5616_(entity.m_146908_())
        entity.m_146926_(pitchDeg)


        // The angles are copied after the setters, so f_19859_ and f_19860_ equal the applied yaw
        // and pitch when tick returns.
        entity.f_19859_ = entity.m_146908_()
        entity.f_19860_ = entity.m_146909_()
    }

    /**
     * Returns two values toward the given point, yaw then pitch, and bindVariables binds the whole
     * array as one variable.
     */
    fun lookAngles(target: Vec3): Array<Double>{
        val entityPos = entity.m_20182_()
        val dx = target.f_82479_ - entityPos.f_82479_
        // The 0.5 comes off only the vertical offset, so a point 2 above the entity gives dy 1.5.
        val dy = target.f_82480_ - entityPos.f_82480_ - 0.5
        val dz = target.f_82481_ - entityPos.f_82481_

        // Only dx and dz count here: 3 and 4 give 5.
        val horizontalDistance = sqrt(dx * dx + dz * dz)
        val yawDegrees = Mth.m_14175_(Mth.m_14136_(dz, dx) * (180f / PI.toFloat()) - 90)
        val pitchDegrees = Mth.m_14175_(-(Mth.m_14136_(dy, horizontalDistance) * (180f / PI.toFloat())).toDouble())

        return arrayOf(yawDegrees.toDouble(), pitchDegrees.toDouble())
    }

    /**
     * A null expression returns defaultVal unevaluated. Any exception from building, binding or
     * evaluating is printed and also yields defaultVal, so a bad expression falls back on every
     * call instead of ending the trajectory.
     */
    fun evaluateDouble(expr: String?, defaultVal: Double): Double {
        if (expr == null) return defaultVal
        return try {
            ExpressionEvaluator.createExpression(expr, this.context, target, null, this::bindVariables).evaluate()
                .numberValue.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
            defaultVal
        }
    }

    fun evaluateFloat(expr: String?, defaultVal: Float): Float {
        if (expr == null) return defaultVal
        return try {
            ExpressionEvaluator.createExpression(expr, this.context, target, null, this::bindVariables).evaluate()
                .numberValue.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            defaultVal
        }
    }

    /**
     * Only variables the expression leaves undefined are bound, and a name matching no branch
     * stays unbound. Some names bind identical values; for example, entries 5 and 9 both take
     * f_19797_.
     */
    fun bindVariables(expression: Expression): Expression{
        for (variable in expression.getUndefinedVariables()) {
            when(variable){
                strings[5] -> {
                    expression.with(variable, entity.f_19797_)
                }
                strings[9] -> {
                    expression.with(variable, entity.f_19797_)
                }
                strings[7] -> {
                    // Recomputed on each evaluation, so it follows the player's current m_146892_
                    // point.
                    expression.with(variable, lookAngles(context.player.m_146892_()))
                }
                strings[6],
                strings[15] -> {
                    // Five values in fixed order: the three m_20182_ components, then the yaw and
                    // pitch readers that tick uses as defaults.
                    val entityPos = entity.m_20182_()
                    expression.with(
                            variable,
                            arrayOf(entityPos.f_82479_, entityPos.f_82480_, entityPos.f_82481_,
                                    entity.m_146908_().toDouble(), entity.m_146909_().toDouble())
                    )
                }
                strings[10] -> {
                    expression.with(variable, lookAngles(target.m_146892_()))
                }

                strings[11] -> {
                    expression.with(variable, lookAngles(context.player.m_146892_()))
                }
                strings[12] -> {
                    expression.with(variable, lookAngles(target.m_20182_()))
                }
                strings[8] -> {
                    expression.with(variable, lookAngles(target.m_20182_()))
                }

                strings[13] -> {
                    expression.with(variable, lookAngles(target.m_146892_()))
                }
                strings[14] -> {
                    expression.with(variable, lookAngles(context.player.m_20182_()))
                }
                strings[16] -> {
                    expression.with(variable, lookAngles(context.player.m_20182_()))
                }
            }
        }
        return expression
    }
}
