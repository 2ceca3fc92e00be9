/*
 * Keeps a client-side list of beam segments that add fills, update ages and render draws in the
 * world stage after translucent blocks. Each segment becomes one textured quad whose width lies
 * across both the beam and the line to the camera, so the flat ribbon turns toward the viewer. The
 * list is shared by all three methods through INSTANCE, and a segment lasts BEAM_PARTICLE_LIFE
 * calls to update.
 */
package com.rentalio.refraction.client.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.rentalio.refraction.api.ConfigValues;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Matrix4f;

/**
 * Draws the beams the server reports, each as a ribbon facing the camera, until it has lived
 * BEAM_PARTICLE_LIFE display ticks.
 */
public class LaserRenderer {
    /**
     * Building the singleton registers render on the event bus; add also goes through it to reach
     * the shared list.
     */
    public static final LaserRenderer INSTANCE = new LaserRenderer();

    private static final ResourceLocation BEAM = ResourceLocation.fromNamespaceAndPath("refraction", "textures/beam.png");
    private static final ResourceLocation FLAT_BEAM = ResourceLocation.fromNamespaceAndPath("refraction", "textures/beam_flat.png");
    /**
     * Half the ribbon's width in blocks, so each beam is drawn 0.1 blocks wide.
     */
    private static final float HALF_WIDTH = 0.05F;

    private final List<Segment> segments = new ArrayList<>();

    private static class Segment {
        final Vec3 start, end;
        final Color color;
        /**
         * Number of update calls since the segment was added; starts at 0.
         */
        int age;

        Segment(Vec3 start, Vec3 end, Color color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }
    }

    private LaserRenderer() {
        NeoForge.EVENT_BUS.register(this);
    }

    public static void add(Vec3 start, Vec3 end, Color color) {
        INSTANCE.segments.add(new Segment(start, end, color));
    }

    /** One display tick: every beam ages, and those past their life go. */
    public void update() {
        segments.forEach(segment -> segment.age++);
        // Ageing comes before removal, so a life of 3 keeps a segment through two updates (ages 1
        // and 2) and drops it on the third. A life of 1 or less drops it on the first update.
        segments.removeIf(segment -> segment.age >= ConfigValues.BEAM_PARTICLE_LIFE);
    }

    @SubscribeEvent
    public void render(RenderLevelStageEvent event) {
        // Drawing in this one stage keeps beams from being drawn once per stage; an empty list
        // skips every GL state change below.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || segments.isEmpty()) return;
        Vec3 camera = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();
        // Shifting by minus the camera position lets vertices be given in world coordinates.
        poseStack.translate(-camera.x, -camera.y, -camera.z);
        Matrix4f mat = poseStack.last().pose();

        RenderSystem.enableBlend();
        // Additive blending makes crossing beams brighter; otherwise beams are drawn over.
        if (ConfigValues.ADDITIVE_BLENDING) RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        else RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, ConfigValues.USE_FLAT_BEAM_TEXTURE ? FLAT_BEAM : BEAM);
        for (Segment segment : segments) {
            Vec3 along = segment.end.subtract(segment.start);
            // The cross product of the beam direction and the start-to-camera vector is
            // perpendicular to both. For example, a beam along +X seen from straight above gives a
            // side of (0, 0, 0.05), so the ribbon spreads along Z, flat to the viewer.
            Vec3 side = along.cross(camera.subtract(segment.start)).normalize().scale(HALF_WIDTH);
            Color c = segment.color;
            // The tint goes through the shader colour, which is why each segment gets its own
            // buffer and draw call.
            RenderSystem.setShaderColor(c.getRed() / 255F, c.getGreen() / 255F, c.getBlue() / 255F, c.getAlpha() / 255F);
            BufferBuilder bb = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
            vertex(bb, mat, segment.start.add(side)).setUv(0, 0);
            vertex(bb, mat, segment.end.add(side)).setUv(1, 0);
            vertex(bb, mat, segment.end.subtract(side)).setUv(1, 1);
            vertex(bb, mat, segment.start.subtract(side)).setUv(0, 1);
            BufferUploader.drawWithShader(bb.buildOrThrow());
        }
        // Resets colour and blend so later rendering is neither tinted nor additive.
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        poseStack.popPose();
    }

    /**
     * Transforms the world position by the pose matrix and returns the consumer so the caller can
     * chain the UV.
     */
    private static VertexConsumer vertex(BufferBuilder bb, Matrix4f mat, Vec3 at) {
        return bb.addVertex(mat, (float) at.x, (float) at.y, (float) at.z);
    }
}
