// Stand-in for Minecraft's SharedConstants: build-wide flags.
package net.minecraft;

public class SharedConstants { public static boolean IS_RUNNING_IN_IDE = false; }
