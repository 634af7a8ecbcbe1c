// Stand-in for Minecraft's Mth: small maths helpers.
package net.minecraft.util;

public class Mth {
    public static int ceil(float x) { return (int) Math.ceil(x); }
    public static int ceil(double x) { return (int) Math.ceil(x); }
    public static int floor(double x) { return (int) Math.floor(x); }
    public static double frac(double x) { return x - Math.floor(x); }
}
