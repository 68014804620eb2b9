/*
 * Provides the OpenGL steps of a full-screen post-processing effect. It creates an offscreen
 * framebuffer with a colour texture and depth-stencil storage, copies the main screen framebuffer
 * into it either at the same size or scaled, and draws textured full-screen quads. The framebuffer
 * helpers read the current binding first and rebind it afterwards, so callers keep their own
 * target. renderThermalOverlay draws a render target's colour texture through the shader from
 * ClientRenderMod, choosing the tint and the ThermalImaging uniform from the mode ClientRenderMod
 * reports. It asserts that it runs on the render thread.
 */
package group.taczexpands.dist

import com.mojang.blaze3d.pipeline.RenderTarget
import com.mojang.blaze3d.platform.GlStateManager
import com.mojang.blaze3d.systems.RenderSystem
import com.mojang.blaze3d.vertex.BufferUploader
import com.mojang.blaze3d.vertex.DefaultVertexFormat
import com.mojang.blaze3d.vertex.Tesselator
import com.mojang.blaze3d.vertex.VertexFormat
import com.mojang.blaze3d.vertex.VertexSorting

import net.minecraft.client.Minecraft

import org.joml.Matrix4f
import org.lwjgl.opengl.GL11
import org.lwjgl.opengl.GL30

import java.nio.ByteBuffer

/**
 * 热成像屏幕后处理渲染器
 * 负责所有渲染管线相关的操作（copy/blit/draw/framebuffer）
 */
object ThermalOverlayRenderer {

    /**
     * 使用 OpenGL 直接绘制纹理全屏四边形
     * @param texture OpenGL 纹理ID
     * @param scale 顶点坐标缩放
     */
    fun drawTexturedQuad(texture: Int, scale: Float) {
        // With scale 1 the corners sit at ±1. Texture coordinates stay 0..1, so scale resizes the
        // quad around the origin without changing which part of the texture is shown.
        GL30.glBindTexture(GL11.GL_TEXTURE_2D, texture)

        GL30.glBegin(GL11.GL_QUADS)
        GL30.glTexCoord2f(0f, 0f)
        GL30.glVertex2f(-1f * scale, -1f * scale)
        GL30.glTexCoord2f(1f, 0f)
        GL30.glVertex2f(1f * scale, -1f * scale)
        GL30.glTexCoord2f(1f, 1f)
        GL30.glVertex2f(1f * scale, 1f * scale)
        GL30.glTexCoord2f(0f, 1f)
        GL30.glVertex2f(-1f * scale, 1f * scale)
        GL30.glEnd()
    }

    /**
     * 将当前屏幕内容复制到指定framebuffer
     */
    fun copyScreenToFramebuffer(framebuffer: Int) {
        val mc = Minecraft.m_91087_()
        val screenFbo = mc.m_91385_().f_83920_
        val oldFbo = GL30.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING)

        // 设置目标framebuffer
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, framebuffer)
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, screenFbo)

        // blit到目标framebuffer
        val w = mc.m_91268_().m_85441_()
        val h = mc.m_91268_().m_85442_()
        // Source and destination rectangles are equal, so this is a one-to-one colour copy where
        // NEAREST does no filtering; depth and stencil are left untouched.
        GL30.glBlitFramebuffer(
            0, 0, w, h,
            0, 0, w, h,
            GL30.GL_COLOR_BUFFER_BIT,
            GL30.GL_NEAREST
        )

        // 恢复原来的绑定
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, oldFbo)
    }

    /**
     * OpenGL创建framebuffer+纹理
     */
    fun createFramebuffer(width: Int, height: Int): Pair<Int, Int> {
        val fbo = GL30.glGenFramebuffers()
        val oldFbo = GL30.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING)

        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, fbo)

        // 创建纹理颜色附件
        val texture = GL11.glGenTextures()
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture)
        // A null buffer allocates width×height RGB storage with undefined contents, which later
        // blits or draws fill.
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGB, width, height, 0, GL11.GL_RGB, GL11.GL_UNSIGNED_BYTE, null as ByteBuffer?)
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR)
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR)
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, texture, 0)

        // 创建深度模板缓冲附件
        val depthRenderBuffer = GL30.glGenRenderbuffers()
        GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, depthRenderBuffer)
        // Depth and stencil share one 24+8-bit renderbuffer sized like the colour texture.
        GL30.glRenderbufferStorage(GL30.GL_RENDERBUFFER, GL30.GL_DEPTH24_STENCIL8, width, height)
        GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_STENCIL_ATTACHMENT, GL30.GL_RENDERBUFFER, depthRenderBuffer)

        // 恢复
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, oldFbo)

        // Returns the framebuffer id first and its colour texture second; the renderbuffer is
        // referenced only through the attachment.
        return Pair(fbo, texture)
    }

    /**
     * 执行热成像全屏渲染
     * 使用 blit_screen_scope shader 渲染到全屏
     */
    fun renderThermalOverlay(width: Int, height: Int, hideHands: Boolean, target: RenderTarget) {
        RenderSystem.assertOnRenderThread()

        // 设置颜色/深度写入与视口
        GlStateManager._colorMask(true, true, true, true)
        // With depth writes off, the full-screen quad leaves the depth buffer unchanged; they are
        // switched back on at the end.
        GlStateManager._depthMask(false)
        GlStateManager._viewport(0, 0, width, height)

        // Blending is disabled but not re-enabled in this method, so it stays off for the caller
        // when hideHands is true.
        if (hideHands) {
            GlStateManager._disableBlend()
        }

        // 获取 blit_screen_scope shader
        val shader = ClientRenderMod.getOrCreateBlitScreenScopeShader()
        shader.m_173350_("DiffuseSampler", target.m_83975_())

        // 设置投影矩阵
        val matrix4f = Matrix4f().setOrtho(0.0f, width.toFloat(), height.toFloat(), 0.0f, 1000.0f, 3000.0f)
        // Bottom is height and top is 0, so y counts pixels downward.
        RenderSystem.setProjectionMatrix(matrix4f, VertexSorting.f_276633_)

        // 设置modelViewMat
        if (shader.f_173308_ != null) {
            // After this -2000 translation, a vertex at z -90 sits at -2090 in eye space, between
            // the 1000 near and 3000 far planes, so it is not clipped.
            shader.f_173308_.m_5679_(Matrix4f().translation(0.0f, 0.0f, -2000.0f))
        }

        if (shader.f_173309_ != null) {
            shader.f_173309_.m_5679_(matrix4f)
        }

        shader.m_173363_()

        val u0 = 0f
        val v0 = 0f
        // Only the used part of the texture is sampled: a 1920-wide viewport in a 2048-wide
        // texture gives u1 = 0.9375.
        val u1 = target.f_83917_.toFloat() / target.f_83915_  // RenderTarget 的视口尺寸和纹理尺寸可能不一样
        val v1 = target.f_83918_.toFloat() / target.f_83916_
        val depth = -90f  // 顶点Z坐标，经modelView平移后落在正交投影的近/远平面之间

        // 使用 blit 方法，传入 u, v 参数直接采样
        val bufferBuilder = Tesselator.m_85913_().m_85915_()
        bufferBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_)
        // 根据当前渲染模式选择颜色
        val (r, g, b) = if (ClientRenderMod.isThermalImagingActive()) {
            val u = shader.m_173348_("ThermalImaging")
            u?.m_142617_(1)
            val useOptiFine = ModDetector.isModLoaded() && IrisBridge.isShaderPackInUse()
            if (useOptiFine)
                Triple(255, 52, 104)
            else Triple(52, 52, 104)
        } else if (ClientRenderMod.isNightVisionActive()) {
            val u = shader.m_173348_("ThermalImaging")
            u?.m_142617_(0)
            Triple(179, 255, 179)
        } else {
            val u = shader.m_173348_("ThermalImaging")
            u?.m_142617_(0)
            Triple(255, 255, 255)
        }
        // The bottom screen edge (y = height) takes v0, matching OpenGL's bottom-up texture rows,
        // so the image is not flipped.
        bufferBuilder.m_5483_(0.0,height.toDouble(),depth.toDouble()).m_7421_(u0, v0).m_6122_(r, g, b, 255).m_5752_()
        bufferBuilder.m_5483_(width.toDouble(),height.toDouble(),depth.toDouble()).m_7421_(u1, v0).m_6122_(r, g, b, 255).m_5752_()
        bufferBuilder.m_5483_(width.toDouble(),0.0,depth.toDouble()).m_7421_(u1, v1).m_6122_(r, g, b, 255).m_5752_()
        bufferBuilder.m_5483_(0.0,0.0,depth.toDouble()).m_7421_(u0, v1).m_6122_(r, g, b, 255).m_5752_()

        BufferUploader.m_231209_(bufferBuilder.m_231175_())

        shader.m_173362_()

        // 恢复深度/颜色写入
        GlStateManager._depthMask(true)
        GlStateManager._colorMask(true, true, true, true)
    }

    /**
     * 将屏幕内容缩放blit到指定framebuffer
     */
    fun blitScaledToScreen(frameBuffer: Int, scale: Int) {
        val mc = Minecraft.m_91087_()
        val screenFbo = mc.m_91385_().f_83920_
        val screenW = mc.m_91268_().m_85441_() * scale
        val screenH = mc.m_91268_().m_85442_() * scale
        val normalW = mc.m_91268_().m_85441_()
        val normalH = mc.m_91268_().m_85442_()

        val oldFbo = GL30.glGetInteger(GL30.GL_FRAMEBUFFER_BINDING)

        // 绑定指定framebuffer为写入目标，屏幕为读取源
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, frameBuffer)
        // Only the draw rectangle is multiplied by scale, so scale 2 turns 1920×1080 into
        // 3840×2160 with LINEAR smoothing. Pixels beyond the target's size are not written.
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, screenFbo)

        // 缩放blit：从屏幕尺寸缩放到目标尺寸
        GL30.glBlitFramebuffer(
            0, 0, normalW, normalH,
            0, 0, screenW, screenH,
            GL30.GL_COLOR_BUFFER_BIT,
            GL30.GL_LINEAR
        )
        // 恢复
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, oldFbo)
    }
}
