/*
 * Client tooltip and text helpers built on the Create and Catnip language utilities. collapsible
 * picks a full or collapsed line list depending on whether Shift is held and inserts a "hold
 * Shift" hint line. guiHint and guiError add a gold header followed by wrapped hint text in
 * goggle-tooltip form. duration and withNumber format numbers into translated text under the mod
 * namespace.
 */
package bravera.aero_science_program;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.createmod.catnip.lang.FontHelper;
import net.createmod.catnip.lang.LangBuilder;
import net.minecraft.ChatFormatting;
import net.minecraft.SharedConstants;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;

public class TooltipHelper
{
    private static final String HOLD_FOR_SUMMARY = "create.tooltip.holdForDescription";
    private static final String HOLD_FOR_REQUIREMENTS = "block.aero_science_program.research_probe.tooltip.holdForRequirements";
    private static final MutableComponent SHIFT = Component.translatable("create.tooltip.keyShift");

    public static List<Component> collapsible(Supplier<List<Component>> full,
        Supplier<List<Component>> collapsed,
        int uncollapsedLines, String holdMessageKey)
    {
        boolean showFull = Screen.hasShiftDown();
        // Copied into a new list so the insertions below never touch the supplier's list, which
        // may be immutable, as List::of is.
        List<Component> tooltip = new ArrayList<>(showFull ? full.get() : collapsed.get());
        // uncollapsedLines must be between 0 and the list size or add throws
        // IndexOutOfBoundsException; the Shift word is white while held and gray otherwise, inside
        // dark gray text.
        tooltip.add(uncollapsedLines,
            Component.translatable(holdMessageKey, SHIFT.copy().withStyle(showFull
                ? ChatFormatting.WHITE
                : ChatFormatting.GRAY)).withStyle(ChatFormatting.DARK_GRAY));

        // The blank line goes at index 2, so the expanded list must already hold at least two
        // entries, for example one full line plus the hint.
        if (Screen.hasShiftDown())
        {
            tooltip.add(2, Component.empty());
        }
        return tooltip;
    }

    public static List<Component> collapsible(Supplier<List<Component>> full,
        Supplier<List<Component>> collapsed,
        int uncollapsedLines)
    {
        return collapsible(full, collapsed, uncollapsedLines, HOLD_FOR_SUMMARY);
    }

    public static List<Component> collapsible(List<Component> full)
    {
        return collapsible(() -> full, List::of, 0, HOLD_FOR_SUMMARY);
    }

    public static List<Component> collapsibleRequirements(Supplier<List<Component>> full,
        Supplier<List<Component>> collapsed,
        int uncollapsedLines)
    {
        return collapsible(full, collapsed, uncollapsedLines, HOLD_FOR_REQUIREMENTS);
    }

    public static LangBuilder builder()
    {
        return new LangBuilder(AeroScienceProgram.MOD_ID);
    }

    public static LangBuilder translate(String key)
    {
        return builder().translate(key);
    }

    public static boolean guiHint(List<Component> tooltip, String headerKey, String hintKey)
    {
        // The header key gets a "gui." prefix, and LangBuilder resolves it under the mod
        // namespace.
        translate("gui." + headerKey).style(ChatFormatting.GOLD).forGoggles(tooltip);

        Component hint = Component.translatable(AeroScienceProgram.MOD_ID + ".gui." + hintKey);
        // Wraps the hint into several lines using the gray-and-white palette; each resulting line
        // is then added separately.
        List<Component> cutString = com.simibubi.create.foundation.item.TooltipHelper.cutTextComponent(hint, FontHelper.Palette.GRAY_AND_WHITE);

        for (Component component : cutString)
        {
            builder().add(component.copy()).forGoggles(tooltip);
        }
        // Returns true unconditionally once the lines are added.
        return true;
    }

    public static boolean guiError(List<Component> tooltip, String type, String error)
    {
        // For example, guiError(t, "probe", "no_power") uses the header gui.probe.error_header and
        // the hint gui.probe.error.no_power.
        return guiHint(tooltip, type + ".error_header", type + ".error." + error);
    }

    public static MutableComponent duration(int durationInTicks, int progress)
    {
        // Positive progress subtracts the elapsed ticks and switches the output to the in_progress
        // keys.
        boolean inProgress = false;
        if (progress > 0) {
            durationInTicks -= progress;
            inProgress = true;
        }
        // For example, 2400 ticks with progress 600 leaves 1800 ticks, or 90 seconds; since that
        // is at least 60 it becomes 1.5 minutes, which rounds up to 2 with key
        // duration.minutes.in_progress.
        float duration = (float) durationInTicks / SharedConstants.TICKS_PER_SECOND;
        String units = duration < 60.0F ? (inProgress ? "duration.seconds.in_progress" : "duration.seconds") : (inProgress ? "duration.minutes.in_progress" : "duration.minutes");
        if (duration >= 60.0F) {
            duration /= 60.0F;
        }
        return AeroScienceProgram.text(units, Mth.ceil(duration));
    }

    public static MutableComponent withNumber(String key, double n)
    {
        // A fraction below 0.01 prints the floored integer, so 3.004 shows as 3; otherwise the
        // value is rounded to one decimal, so 2.46 shows as 2.5.
        return Mth.frac(n) < 0.01
            ? AeroScienceProgram.text(key, Mth.floor(n))
            : AeroScienceProgram.text(key, Math.round(n * 10) / 10.0);
    }
}
