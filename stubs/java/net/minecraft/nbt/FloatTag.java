// Stand-in for Minecraft's FloatTag.
package net.minecraft.nbt;

public record FloatTag(float value) implements Tag {
    public static FloatTag valueOf(float value) { return new FloatTag(value); }
    @Override public String toString() { return value + "f"; }
}
