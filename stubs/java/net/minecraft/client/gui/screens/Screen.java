// Stand-in for Minecraft's Screen: a titled GUI screen and the shift-key state.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public abstract class Screen {
    public static boolean shiftDown;
    protected Screen(Component title) {}
    public static boolean hasShiftDown() { return shiftDown; }
}
