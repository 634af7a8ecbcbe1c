// Stand-in for JEI's IFocusGroup: what the player is looking up (unused by the mod).
package mezz.jei.api.recipe;

public interface IFocusGroup {}
