// Stand-in for Minecraft's SimpleJsonResourceReloadListener: hands the JSON files of one data folder to apply.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener {
    private final String directory;
    /**
     * The Gson argument is ignored, since the resource manager parses the files.
     */
    public SimpleJsonResourceReloadListener(Gson gson, String directory) { this.directory = directory; }
    protected abstract void apply(Map<ResourceLocation, JsonElement> map, ResourceManager resourceManager, ProfilerFiller profiler);
    public void reload(ResourceManager resourceManager) { apply(resourceManager.listJson(directory), resourceManager, ProfilerFiller.EMPTY); }
}
