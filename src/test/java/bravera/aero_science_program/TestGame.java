package bravera.aero_science_program;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import standin.Game;

/**
 * The one stand-in game that every test drives, booted as the start command boots it: the mod's
 * resources plus the example datapack.
 */
public final class TestGame
{
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    public static final Game GAME = boot();

    private static Game boot()
    {
        Game game = new Game(List.of(Path.of("example/datapack")), new PrintStream(OUT, true, StandardCharsets.UTF_8));
        try
        {
            game.start();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
        return game;
    }

    /**
     * Runs the commands in order and returns what the game printed for them.
     */
    public static String run(String... commands)
    {
        OUT.reset();
        for (String command : commands)
        {
            try
            {
                GAME.exec(command);
            }
            catch (Exception e)
            {
                throw new IllegalStateException(command, e);
            }
        }
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /**
     * Runs the action and returns what was logged meanwhile (the logger writes to System.err).
     */
    public static String stderr(Runnable action)
    {
        PrintStream old = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try
        {
            action.run();
        }
        finally
        {
            System.setErr(old);
        }
        return log.toString(StandardCharsets.UTF_8);
    }
}
