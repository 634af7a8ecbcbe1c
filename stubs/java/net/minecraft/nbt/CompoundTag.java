// Stand-in for Minecraft's CompoundTag: named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();
    public void putInt(String key, int v) { values.put(key, v); }
    public void putBoolean(String key, boolean v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }
    public void put(String key, Tag v) { values.put(key, v); }
    public int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public boolean contains(String key) { return values.containsKey(key); }
    public void remove(String key) { values.remove(key); }
    public ListTag getList(String key, int type) {
        // Only a list of FloatTag values passes the type check here; Minecraft returns any stored
        // list that is empty or whose element type matches the given id.
        return values.get(key) instanceof ListTag l && (l.isEmpty() || type == Tag.TAG_FLOAT && l.get(0) instanceof FloatTag) ? l : new ListTag();
    }
    @Override public String toString() { return values.toString(); }
}
