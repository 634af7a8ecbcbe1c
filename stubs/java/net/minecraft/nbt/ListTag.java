// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    /**
     * A negative index throws here, while Minecraft's ListTag gives 0 for it.
     */
    public float getFloat(int i) { return i < size() && get(i) instanceof FloatTag f ? f.value() : 0f; }
}
