// Stand-in game: loads the mod as NeoForge does, for one player on an integrated client and server, then runs typed commands.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllSoundEvents;
import com.simibubi.create.api.equipment.goggles.IHaveHoveringInformation;
import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import java.io.*;
import java.lang.reflect.*;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import mezz.jei.api.JeiPlugin;
import net.createmod.catnip.net.base.CatnipPacketRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.locale.Language;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.*;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.*;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class Game {
    public final PrintStream out;
    public final List<Path> datapacks;
    public final IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
    public ModContainer container;
    public final MinecraftServer server = new MinecraftServer();
    public final ServerLevel level = new ServerLevel(server);
    public final ClientLevel clientLevel = new ClientLevel();
    public ServerPlayer serverPlayer;
    public LocalPlayer player;
    public BlockPos probe;
    public ServerSubLevel contraption;
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabs = new LinkedHashMap<>();
    private final List<Class<?>> jeiPlugins = new ArrayList<>();
    private String printed = "";
    private int[] previous = {0, 0, 0};

    public Game(List<Path> datapacks, PrintStream out) { this.datapacks = datapacks; this.out = out; }

    public static void main(String[] args) throws Exception {
        Game game = new Game(Arrays.stream(args).map(Path::of).toList(), System.out);
        game.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) if (!line.isBlank() && !line.startsWith("#")) { System.out.println("> " + line); game.exec(line); }
    }

    public void start() throws Exception {
        List<Class<?>> mods = new ArrayList<>(), subscribers = new ArrayList<>();
        Path root = Path.of(Game.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (var files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
                Class<?> c = Class.forName(name, false, Game.class.getClassLoader());
                if (c.isAnnotationPresent(Mod.class)) mods.add(c);
                if (c.isAnnotationPresent(EventBusSubscriber.class) && List.of(c.getAnnotation(EventBusSubscriber.class).value()).contains(Dist.CLIENT)) subscribers.add(c);
                if (c.isAnnotationPresent(JeiPlugin.class)) jeiPlugins.add(c);
            }
        }
        mods.sort(Comparator.comparing(c -> c.getAnnotation(Mod.class).dist().length == 1));
        LoadingModList.set(List.of("minecraft", "neoforge", mods.getFirst().getAnnotation(Mod.class).value(), "create", "sable", "jei"));
        container = new ModContainer(mods.getFirst().getAnnotation(Mod.class).value());
        for (Class<?> c : mods) {
            if (!List.of(c.getAnnotation(Mod.class).dist()).contains(Dist.CLIENT)) continue;
            // Only (IEventBus, ModContainer) and (ModContainer) constructors are tried, while
            // NeoForge accepts any order and subset of IEventBus, ModContainer and Dist.
            try { c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container); }
            catch (NoSuchMethodException e) { c.getConstructor(ModContainer.class).newInstance(container); }
        }
        for (Class<?> c : subscribers) for (Method m : c.getDeclaredMethods()) if (m.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(m.getModifiers())) subscribe(m);
        // RegisterEvent is posted for these six registries only; NeoForge fires one for every
        // registry, so deferred registers for any other registry stay unbound here.
        for (ResourceKey<?> key : List.of(Registries.DATA_COMPONENT_TYPE, Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.RECIPE_TYPE, Registries.RECIPE_SERIALIZER)) {
            modBus.post(new RegisterEvent((ResourceKey<? extends Registry<?>>) key));
            for (ResourceLocation id : BuiltInRegistries.ALL.get(key).keySet()) if (id.getNamespace().equals(container.getModId())) out.println("registered " + key.location().getPath() + " " + id);
        }
        CatnipPacketRegistry.REGISTERED.keySet().forEach(id -> out.println("registered packet " + id));
        // Only the client setup event is posted; NeoForge posts FMLCommonSetupEvent before it, so
        // listeners for that get no call here.
        modBus.post(new FMLClientSetupEvent());
        for (ResourceKey<CreativeModeTab> tab : CreativeModeTabs.ALL) tabs.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).entries);
        ConfigFile.load(container, Path.of("config"));
        reload();
        serverPlayer = new ServerPlayer(level, 0.5, level.ground, 0.5);
        Minecraft.getInstance().level = clientLevel;
        Minecraft.getInstance().player = player = new LocalPlayer(clientLevel, 0.5, level.ground, 0.5);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(List.of(serverPlayer)));
        Jei.load(jeiPlugins);
    }

    @SuppressWarnings("unchecked")
    private void subscribe(Method m) {
        Class<? extends Event> type = (Class<? extends Event>) m.getParameterTypes()[0];
        (IModBusEvent.class.isAssignableFrom(type) ? modBus : NeoForge.EVENT_BUS).addListener(EventPriority.NORMAL, false, (Class<Event>) type, e -> {
            try { m.invoke(null, e); } catch (InvocationTargetException ex) { throw ex.getCause() instanceof RuntimeException r ? r : new RuntimeException(ex.getCause()); } catch (IllegalAccessException ex) { throw new RuntimeException(ex); }
        });
    }

    public void reload() throws Exception {
        List<Path> roots = new ArrayList<>();
        for (URL url : Collections.list(Game.class.getClassLoader().getResources("data"))) roots.add(Path.of(url.toURI()).getParent());
        roots.addAll(datapacks);
        datapacks.forEach(Language::load);
        ResourceManager resources = new ResourceManager(roots);
        server.lootTables.clear();
        server.lootTables.putAll(resources.listJson("loot_table"));
        readTags(BuiltInRegistries.FLUID, resources.listJson("tags/fluid"));
        readTags(BuiltInRegistries.BIOME, resources.listJson("tags/worldgen/biome"));
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        for (SimpleJsonResourceReloadListener listener : event.listeners) listener.reload(resources);
        if (serverPlayer != null) NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(List.of(serverPlayer)));
    }

    private static void readTags(Registry<?> registry, Map<ResourceLocation, com.google.gson.JsonElement> files) {
        registry.tags.clear();
        files.forEach((id, json) -> registry.tags.put(id, json.getAsJsonObject().getAsJsonArray("values").asList().stream().map(com.google.gson.JsonElement::getAsString).toList()));
    }

    public static String describe(ItemStack stack) {
        StringBuilder s = new StringBuilder(stack.toString());
        stack.getComponents().forEach((type, value) -> s.append(" [").append(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type)).append(" = ").append(value).append("]"));
        return s.toString();
    }

    private Item probeItem() { return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath(container.getModId(), "research_probe")); }

    public ItemStack firstProbe() {
        Item item = probeItem();
        return serverPlayer.getInventory().items.stream().filter(s -> !s.isEmpty() && s.getItem() == item).findFirst().orElse(null);
    }

    public BlockEntity probeEntity(Level in) { return probe == null ? null : in.getBlockEntity(probe); }

    public void exec(String line) throws Exception {
        String[] a = line.trim().split("\\s+");
        int entities = level.entities.size();
        switch (a[0]) {
            case "give" -> {
                serverPlayer.getInventory().placeItemBackInInventory(new ItemStack(probeItem(), a.length > 1 ? Integer.parseInt(a[1]) : 1));
                List<ItemStack> items = serverPlayer.getInventory().items;
                for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) items.get(i).getItem().inventoryTick(items.get(i), level, serverPlayer, i, false);
                for (int i = 0; i < items.size(); i++) if (!items.get(i).isEmpty()) out.println("slot " + i + ": " + describe(items.get(i)));
            }
            case "tooltip" -> {
                ItemStack stack = firstProbe();
                if (stack == null) { out.println("No probe in the inventory"); return; }
                // Shift is a flag set from the command, where Minecraft's Screen.hasShiftDown
                // reads the keyboard.
                Screen.shiftDown = a.length > 1 && a[1].equals("shift");
                ItemTooltipEvent event = new ItemTooltipEvent(stack, new Item.TooltipContext(clientLevel));
                // Only the item name is added before the event; Minecraft's getTooltipLines also
                // appends the item's hover text and other lines first.
                event.getToolTip().add(Component.translatable(stack.getItem().getDescriptionId()));
                NeoForge.EVENT_BUS.post(event).getToolTip().forEach(c -> out.println(c.getString()));
                Screen.shiftDown = false;
            }
            case "place" -> {
                ItemStack stack = firstProbe();
                if (stack == null) { out.println("No probe in the inventory"); return; }
                Direction face = a.length > 1 ? Direction.byName(a[1]) : Direction.UP;
                BlockPos target = new BlockPos(0, level.ground, 2);
                BlockItem item = (BlockItem) stack.getItem();
                // The block is placed without BlockItem.place, so the placement checks,
                // setPlacedBy and placement sound that Minecraft runs do not happen; only the
                // stack's components and count are applied below.
                BlockState state = item.getBlock().getStateForPlacement(new BlockPlaceContext(level, serverPlayer, stack, new BlockHitResult(target.getCenter(), face, target.relative(Direction.values()[face.ordinal() ^ 1]), false)));
                level.setBlock(target, state, 3);
                level.getBlockEntity(target).applyComponentsFromItemStack(stack);
                stack.shrink(1);
                probe = target;
                out.println("placed at " + target + " facing " + state.getValue(net.minecraft.world.level.block.state.properties.BlockStateProperties.FACING).getName() + ", experiment " + level.getBlockEntity(target).collectComponents().map().values());
            }
            case "assemble" -> {
                contraption = Sable.assemble(level, probe);
                probe = contraption.plotOrigin;
                out.println("assembled into a sub-level: plot " + probe + ", in the world at " + contraption.position);
            }
            case "fly", "wait" -> {
                boolean fly = a[0].equals("fly");
                Vec3 step = fly ? new Vec3(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])) : new Vec3(0, 0, 0);
                int ticks = a.length > (fly ? 4 : 1) ? Integer.parseInt(a[fly ? 4 : 1]) : 1;
                for (int t = 0; t < ticks; t++) {
                    if (contraption != null) contraption.position = contraption.position.add(step.x, step.y, step.z);
                    for (Player p : List.of(serverPlayer, player)) p.setPos(p.position().add(step.x, step.y, step.z));
                    tick();
                }
                report(true);
            }
            case "world" -> {
                for (Level l : List.of(level, clientLevel)) switch (a[1]) {
                    case "ground" -> l.ground = Integer.parseInt(a[2]);
                    case "biome" -> l.biome = ResourceLocation.parse(a[2]);
                    case "fluid" -> l.fluids.add(new Level.FluidLayer(ResourceLocation.parse(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])));
                    case "dimension" -> l.dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(a[2]));
                    default -> throw new IllegalArgumentException("world ground|biome|fluid|dimension");
                }
                out.println("world: ground " + level.ground + ", biome " + level.biome + ", fluids " + level.fluids + ", dimension " + level.dimension.location());
            }
            case "goggles" -> {
                List<Component> lines = new ArrayList<>();
                if (probeEntity(clientLevel) instanceof IHaveHoveringInformation info && info.addToTooltip(lines, a.length > 1)) lines.forEach(c -> out.println(c.getString()));
                else out.println("no goggle information");
            }
            case "render" -> render(probeEntity(clientLevel));
            case "use" -> {
                Player user = a.length > 1 ? new FakePlayer(level, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ()) : serverPlayer;
                BlockState state = level.getBlockState(probe);
                InteractionResult result = state == null ? InteractionResult.PASS : state.useWithoutItem(level, user, new BlockHitResult(probe.getCenter(), Direction.UP, probe, false));
                out.println("use: " + result + ", probe " + (level.getBlockState(probe) == null ? "gone" : "still there"));
            }
            case "break" -> out.println("broken: " + level.destroyBlock(probe, true));
            case "save" -> {
                BlockEntity be = probeEntity(level);
                CompoundTag tag = be.saveWithoutMetadata(RegistryAccess.INSTANCE);
                out.println("saved: " + tag);
                BlockEntity loaded = be.getType().create(probe, be.getBlockState());
                level.setBlockEntity(loaded);
                loaded.loadWithComponents(tag, RegistryAccess.INSTANCE);
                out.println("loaded: " + loaded.saveWithoutMetadata(RegistryAccess.INSTANCE));
            }
            case "jei" -> Jei.show(out);
            case "config" -> {
                ConfigurationScreen screen = (ConfigurationScreen) container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, null);
                if (a.length > 2) out.println(screen.set(a[1], a[2])); else screen.lines().forEach(out::println);
            }
            case "reload" -> { reload(); out.println("reloaded"); }
            default -> out.println("Unknown command: " + a[0]);
        }
        syncClient();
        level.entities.subList(entities, level.entities.size()).forEach(e -> out.println(e instanceof net.minecraft.world.entity.item.ItemEntity i ? "dropped " + describe(i.getItem()) + " at " + i.position() : e));
        AllSoundEvents.PLAYED.forEach(s -> out.println("sound " + s));
        AllSoundEvents.PLAYED.clear();
    }

    public void tick() {
        level.gameTime++;
        clientLevel.gameTime++;
        syncClient();
        Sable.tick();
        report(false);
    }

    // Prints the probe's stage and progress when the stage or completion changes or the progress drops, and at the end of a command when they changed.
    private void report(boolean endOfCommand) {
        int[] now = probeNumbers();
        if (now == null) return;
        String state = stateText(now);
        if (!state.equals(printed) && (endOfCommand || now[0] != previous[0] || now[2] != previous[2] || now[1] < previous[1])) out.println("tick " + level.gameTime + ": " + (printed = state));
        previous = now;
    }

    public String probeState() { int[] n = probeNumbers(); return n == null ? "no probe" : stateText(n); }

    private static String stateText(int[] n) { return "stage " + n[0] + " progress " + n[1] + (n[2] == 1 ? " complete" : ""); }

    private int[] probeNumbers() {
        BlockEntity be = probeEntity(level);
        if (be == null) return null;
        CompoundTag tag = be.saveWithoutMetadata(RegistryAccess.INSTANCE);
        return new int[] {tag.getInt("current_stage"), tag.getInt("stage_progress"), tag.getBoolean("is_complete") ? 1 : 0};
    }

    /**
     * Client block entities are built from the full saved tag, and only when missing or of another
     * type, so later server changes never reach an existing copy; Minecraft syncs through
     * getUpdateTag and update packets instead.
     */
    private void syncClient() {
        clientLevel.blocks.keySet().retainAll(level.blocks.keySet());
        clientLevel.blockEntities.keySet().retainAll(level.blockEntities.keySet());
        clientLevel.blocks.putAll(level.blocks);
        level.blockEntities.forEach((pos, be) -> {
            BlockEntity copy = clientLevel.getBlockEntity(pos);
            if (copy != null && copy.getType() == be.getType()) return;
            copy = be.getType().create(pos, be.getBlockState());
            clientLevel.setBlockEntity(copy);
            copy.loadWithComponents(be.saveWithoutMetadata(RegistryAccess.INSTANCE), RegistryAccess.INSTANCE);
        });
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void render(T be) {
        if (be == null) { out.println("nothing to render"); return; }
        Font font = Minecraft.getInstance().font;
        font.drawn.clear();
        ((BlockEntityRendererProvider<T>) BlockEntityRenderers.PROVIDERS.get(be.getType())).create(new BlockEntityRendererProvider.Context(font)).render(be, 0, new PoseStack(), new MultiBufferSource() {}, 0x700070, 0);
        for (Font.Draw d : font.drawn) out.printf("%s colour %06X light %X at (%.3f, %.3f, %.3f)%n", d.text(), d.color() & 0xFFFFFF, d.light(), d.x(), d.y(), d.z());
    }
}
