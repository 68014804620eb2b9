package group.taczexpands.dist

/** The volatile-variables config in use: variables whose tacz_ scores are reset at login and logout. */
object GlobalVolatileHolder {
    @JvmField
    var globalVolatileVariables: VolatileVariablesConfig = VolatileVariablesConfig()

    fun getGlobalVolatileVariables(): VolatileVariablesConfig = globalVolatileVariables

    fun setGlobalVolatileVariables(config: VolatileVariablesConfig) {
        globalVolatileVariables = config
    }
}

fun VolatileVariablesConfig.variableNames(): List<String> = variables
