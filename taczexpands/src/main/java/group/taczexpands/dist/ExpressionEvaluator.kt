/*
 * Builds EvalEx expressions and fills in their variables from game state before they are
 * evaluated. Every expression made by createExpression shares one configuration with five extra
 * functions. createExpression then walks the expression's unbound variable names. For each name it
 * picks an entity or a scoreboard entry by prefix and binds whatever BuiltinVariables yields.
 * resolvePlaceholders, and evaluate which wraps it, run createExpression once for each distinct $N
 * reference found in a text and splice the results in, so statistic strings follow the same
 * variable rules.
 */
package group.taczexpands.dist

import com.ezylang.evalex.Expression
import com.ezylang.evalex.config.ExpressionConfiguration
import com.ezylang.evalex.functions.FunctionIfc
import java.util.AbstractMap
import net.minecraft.world.entity.LivingEntity
import net.minecraftforge.server.ServerLifecycleHooks

object ExpressionEvaluator {
    
    /**
     * Built once when the object is first used and reused by every expression, so the five added
     * functions are available in every expression created here.
     */
    private val expressionConfig: ExpressionConfiguration = ExpressionConfiguration.defaultConfiguration()
        .withAdditionalFunctions(
            AbstractMap.SimpleEntry<String, FunctionIfc>(StringDecryptor.decrypt("", longArrayOf(4933932126353230731L, -4211813241026501785L)), TruncateFunction),
            AbstractMap.SimpleEntry<String, FunctionIfc>(StringDecryptor.decrypt("", longArrayOf(-24217151547196910L, -5484018584848891166L)), HealthFunction),
            AbstractMap.SimpleEntry<String, FunctionIfc>(StringDecryptor.decrypt("", longArrayOf(4087660487747916879L, 3493926860168791701L)), ToIntFunction),
            AbstractMap.SimpleEntry<String, FunctionIfc>(StringDecryptor.decrypt("", longArrayOf(1746806258491705433L, 2504497856280958706L)), ToBooleanFunction),
            AbstractMap.SimpleEntry<String, FunctionIfc>(StringDecryptor.decrypt("", longArrayOf(-701143188269823712L, 876774836554796543L)), SignalFunction)
        )
    
    /**
     * Returns the shared instance itself, so callers building their own Expression get the same
     * added functions.
     */
    fun getConfiguration() = expressionConfig
    
    /**
     * 创建表达式并自动注入内置变量
     * @param expressionStr 表达式字符串
     * @param context 玩家上下文（必填）
     * @param livingEntity 当前实体（用于部分变量的求值）
     * @param targetEntity 目标实体（为空时使用 context.player）
     * @param registerFunctions 可选的表达式处理函数
     */
    fun createExpression(
        expressionStr: String,
        context: PlayerContext,
        livingEntity: LivingEntity?,
        targetEntity: LivingEntity? = null,
        registerFunctions: ((Expression) -> Expression)? = null
    ): Expression {
        val expression = Expression(expressionStr, expressionConfig)
        // The callback's returned Expression, not necessarily the original, is the one whose
        // variables are bound and which is returned; without a callback the plain expression is
        // used.
        val finalExpression = registerFunctions?.invoke(expression) ?: expression
        
        val scoreboard = ServerLifecycleHooks.getCurrentServer().m_129896_()
        
        // Only names not yet bound are visited, so a value already set inside registerFunctions is
        // kept. Branches are tried top to bottom and the first matching prefix wins, so a name
        // matching several prefixes takes the earliest branch.
        for (variable in finalExpression.undefinedVariables) {
            val value = when {
                // 计分板变量：读取计分项 tacz_<名称> 中玩家的分数
                variable.startsWith(StringDecryptor.decrypt("", longArrayOf(4084795034874657208L, 2763289699835931970L))) -> {
                    val objectiveName = variable.removePrefix(StringDecryptor.decrypt("", longArrayOf(4731186749096278110L, -4565921334340407208L)))
                    val objective = scoreboard.m_83469_("tacz_" + objectiveName)
                    // The objective is looked up under "tacz_" plus the stripped name. The entry
                    // read is keyed by a value taken from context.player, never from targetEntity
                    // or livingEntity.
                    scoreboard.m_83471_(context.player.m_6302_(), objective).m_83400_()
                }
                
                
                variable.startsWith(StringDecryptor.decrypt("", longArrayOf(-438614106025343310L, -7810594640971765084L)) ) -> {
                    // Falls back to context.player when no target is given, which is the case for
                    // every call coming from resolvePlaceholders.
                    val entity = targetEntity ?: context.player
                    val name = variable.removePrefix(StringDecryptor.decrypt("", longArrayOf(2365122692800493595L, 8727247677287735257L)) )
                    val variableDef = BuiltinVariables.findVariable(name)
                    variableDef?.evaluate(context, entity)
                }
                // 仅在 EntityConditionContext 下可用
                variable.startsWith(StringDecryptor.decrypt("", longArrayOf(8999726915542652808L, -458666212477884978L)) ) -> {
                    // Outside an EntityConditionContext the value stays null, so this name is left
                    // unbound.
                    if (context is EntityConditionContext) {
                        val entity = context.livingEntity
                        val name = variable.removePrefix(StringDecryptor.decrypt("", longArrayOf(-6988652124742571285L, 418575745948599642L)) )
                        val variableDef = BuiltinVariables.findVariable(name)
                        variableDef?.evaluate(context, entity)
                    } else {
                        null
                    }
                }
                
                
                variable.startsWith(StringDecryptor.decrypt("", longArrayOf(1211620418598877551L, 764082625585275841L)) ) -> {
                    // Same entity choice as the earlier target branch: targetEntity if given, else
                    // context.player.
                    val entity = targetEntity ?: context.player
                    val name = variable.removePrefix(StringDecryptor.decrypt("", longArrayOf(-1086052156795157377L, -2514538782134176838L)) )
                    val variableDef = BuiltinVariables.findVariable(name)
                    variableDef?.evaluate(context, entity)
                }
                // 仅在 EntityConditionContext 下可用
                variable.startsWith(StringDecryptor.decrypt("", longArrayOf(-6357545581713858969L, 8287726224786519575L)) ) -> {
                    if (context is EntityConditionContext) {
                        // Like the earlier EntityConditionContext branch, this reads from the
                        // context's own livingEntity and ignores the livingEntity parameter.
                        val entity = context.livingEntity
                        val name = variable.removePrefix(StringDecryptor.decrypt("", longArrayOf(6138492234417998744L, 2276117980686831214L)) )
                        val variableDef = BuiltinVariables.findVariable(name)
                        variableDef?.evaluate(context, entity)
                    } else {
                        null
                    }
                }
                // 使用当前实体求值
                variable.startsWith(StringDecryptor.decrypt("", longArrayOf(-2177794134507027219L, 3164013580702085509L)) ) -> {
                    val name = variable.removePrefix(StringDecryptor.decrypt("", longArrayOf(7252928399089068976L, 807782158892814189L)) )
                    val variableDef = BuiltinVariables.findVariable(name)
                    // livingEntity may be null and is handed to the variable definition unchanged.
                    variableDef?.evaluate(context, livingEntity)
                }
                // 其他：按完整变量名查找
                else -> {
                    // Names matching no prefix are looked up whole; an unknown name yields null.
                    val variableDef = BuiltinVariables.findVariable(variable)
                    variableDef?.evaluate(context, livingEntity)
                }
            }
            
            // Null results are skipped rather than bound, so unresolved names stay undefined on
            // the returned expression.
            value?.let { finalExpression.with(variable, it) }
        }
        
        return finalExpression
    }
    
    /**
     * 处理 String 中的 $N 统计量引用：
     * - 取出对应的统计量表达式
     * - 求值后替换 $N
     *
     * @param text 字符串（可能包含 $N）
     * @param rawStatistics 统计量表达式列表（N 从 1 开始）
     * @param context 上下文（用于表达式求值）
     * @param livingEntity 默认实体
     */
    fun resolvePlaceholders(
        text: String?,
        rawStatistics: List<String>?,
        context: PlayerContext,
        livingEntity: LivingEntity?
    ): String? {
        // A null text gives null; a null or empty statistics list returns the text unchanged.
        if (text == null) return null
        var result: String = text
        if (rawStatistics != null && rawStatistics.isNotEmpty()) {
            // 替换 $N 占位符
            // From the highest N down, so $1 does not replace the start of $10.
            (rawStatistics.size downTo 1).map { it to "$" + it }.forEach { (index, placeholder) ->
                if (result.contains(placeholder)) {
                    // N is one-based, so $3 reads index 2. With 12 statistics and the text
                    // "$1/$12", $12 is replaced first with the value of index 11, then $1 with
                    // index 0. In ascending order, $12 would have become the value of $1 followed
                    // by "2".
                    val statExpr = rawStatistics[index - 1]
                    // No target entity is passed, so target-prefixed variables in a statistic
                    // resolve against context.player. Each statistic is evaluated once and replace
                    // swaps every occurrence of its placeholder.
                    val value = createExpression(statExpr, context, livingEntity).evaluate().stringValue
                    result = result.replace(placeholder, value)
                }
            }
        }
        return result
    }

    /**
     * Gives the same result as resolvePlaceholders for every input.
     */
    fun evaluate(text: String?, rawStatistics: List<String>?, context: PlayerContext, livingEntity: LivingEntity?): String? =
        resolvePlaceholders(text, rawStatistics, context, livingEntity)
}
