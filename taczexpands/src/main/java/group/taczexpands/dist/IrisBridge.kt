package group.taczexpands.dist

// Whether the shader mod draws with a shader pack; its side reports this through ShaderPackHook.
object IrisBridge : ShaderPackHook {
    private var usingShaderPack = false

    fun isShaderPackInUse(): Boolean = usingShaderPack

    override fun `taczexpands$setHookUsingShaderPack`() {
        usingShaderPack = true
    }

    override fun `taczexpands$unSetHookUsingShaderPack`() {
        usingShaderPack = false
    }
}
