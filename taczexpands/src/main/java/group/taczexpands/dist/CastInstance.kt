package group.taczexpands.dist

import com.tacz.guns.client.animation.AnimationController
import com.tacz.guns.client.model.DisplayModel
import com.tacz.guns.client.resource.ClientAssets
import net.minecraft.resources.ResourceLocation

/**
 * The client's side of a display entity: its model, texture and animation, loaded once from the
 * entity's render data. The animation starts after animationDelay ticks.
 */
class CastInstance(
    val entity: DelegatingRenderEntity,
    modelId: ResourceLocation,
    val texture: ResourceLocation,
    animationId: ResourceLocation?,
    val animationName: String?,
    val animationDelay: Int
) {
    val model: DisplayModel = ClientAssets.getModel(modelId)!!
    val animationController: AnimationController? = animationId?.let { AnimationController(ClientAssets.getAnimations(it)!!) }
    private var age = 0

    fun tick() {
        if (age++ == animationDelay && animationName != null) {
            animationController?.runAnimation(0, animationName, false, 0, 0f)
        }
    }
}
