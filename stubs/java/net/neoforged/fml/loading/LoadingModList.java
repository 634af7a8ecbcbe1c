// Stand-in for FML's LoadingModList: the ids of the mods present.
package net.neoforged.fml.loading;

import java.util.List;

public record LoadingModList(List<String> modIds) {
    private static LoadingModList current = new LoadingModList(List.of());
    public static LoadingModList get() { return current; }
    public static void set(List<String> modIds) { current = new LoadingModList(modIds); }
    public String getModFileById(String id) { return modIds.contains(id) ? id : null; }
}
