package group.taczexpands.dist;

public interface ShaderPackHook {
    void taczexpands$setHookUsingShaderPack();
    void taczexpands$unSetHookUsingShaderPack();
}
