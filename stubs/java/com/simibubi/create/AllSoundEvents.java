// Stand-in for Create's AllSoundEvents: sounds played are recorded for the game to print.
package com.simibubi.create;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;

public class AllSoundEvents {
    public static final List<String> PLAYED = new ArrayList<>();
    public static final SoundEntry CONFIRM = new SoundEntry("create:confirm");
    public record SoundEntry(String id) {
        public void playOnServer(Level level, Vec3i pos, float volume, float pitch) { PLAYED.add(id + " at " + pos); }
    }
}
