/*
 * Draws a DelegatingRenderEntity by fetching its cached model instance from InstanceRegistry,
 * which also supplies the texture keyed by the same entity. The pose is turned to the entity's yaw
 * and pitch, interpolated between the previous and current tick. Then the instance's animation is
 * advanced and its model is drawn with a translucent entity render type. Any exception is
 * swallowed, so an instance that fails draws nothing for that frame.
 */
package group.taczexpands.dist

import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.resources.ResourceLocation
import net.minecraft.util.Mth
import net.minecraft.world.item.ItemDisplayContext

class AnimatedEntityRenderer(context: EntityRendererProvider.Context) : EntityRenderer<DelegatingRenderEntity>(context) {

    override fun getTextureLocation(entity: DelegatingRenderEntity): ResourceLocation? {
        return InstanceRegistry.getLocationFromTag(entity)
    }

    override fun render(
        entity: DelegatingRenderEntity,
        entityYaw: Float,
        partialTick: Float,
        poseStack: PoseStack,
        buffer: MultiBufferSource,
        packedLight: Int
    ) {
        try {
            // With no instance for this entity, the method returns before any rotation is applied
            // to the pose stack.
            val instanceCache = InstanceRegistry.loadInstance(entity) ?: return
            // font-facing
            val yaw = Mth.lerp(partialTick, entity.yRotO, entity.yRot)
            // With partialTick 0.5, yRotO 10 and yRot 20, yaw is 15 and the model turns by -165
            // degrees about Y.
            poseStack.mulPose(Axis.YP.rotationDegrees(yaw - 180f))
            // 仰向
            val pitch = Mth.lerp(partialTick, entity.xRotO, entity.xRot)
            poseStack.mulPose(Axis.XP.rotationDegrees(pitch))

            // The translate and scale stay inside this push/pop so they do not leak to later
            // draws; the pop also runs when the draw throws.
            poseStack.pushPose()
            try {
                // 定义模型原点位置
                poseStack.translate(0.0, 1.5, 0.0)
                // 修复模型翻转
                poseStack.scale(-1f, -1f, +1f)
                // 执行动画，更新模型部件所处位置
                instanceCache.animationController?.update()
                // 直接通过函数调用模型渲染
                instanceCache.model.render(
                    poseStack, ItemDisplayContext.GROUND, RenderType.entityTranslucent(instanceCache.texture),
                    packedLight, OverlayTexture.NO_OVERLAY,
                )
            } finally {
                poseStack.popPose()
            }
        } catch (e: Exception) {
            return
        }
    }
}
