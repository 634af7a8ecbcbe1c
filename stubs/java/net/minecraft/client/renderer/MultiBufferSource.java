// Stand-in for Minecraft's MultiBufferSource: the render buffers (unused here).
package net.minecraft.client.renderer;

public interface MultiBufferSource {}
