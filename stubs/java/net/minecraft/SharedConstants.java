// Stand-in for Minecraft's SharedConstants: build-wide flags.
package net.minecraft;

public class SharedConstants {
    public static boolean IS_RUNNING_IN_IDE = false;
    public static final int TICKS_PER_SECOND = 20;
}
