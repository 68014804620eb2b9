package group.taczexpands.dist;

public interface LightTextureUpdater {
    void taczexpands$setUpdateLightTexture();
}
