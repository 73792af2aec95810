// Stand-in for Minecraft's MinecraftServer (net.minecraft.server.MinecraftServer), enough for this mod to run.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;
import net.minecraft.class_2170;
import net.minecraft.class_2989;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5218;
import net.minecraft.class_5455;

public class MinecraftServer implements Executor {
    private final Path worldDir;
    private final class_3324 playerManager = new class_3324();
    private final class_2989 advancementLoader = new class_2989();
    public final class_2170 commandManager = new class_2170();
    public final class_5455 registryManager = new class_5455();
    public final Queue<Runnable> tasks = new ArrayDeque<>();
    public final class_3218 world;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        world = new class_3218(this);
    }

    public class_3324 method_3760() { return playerManager; }
    public class_2989 method_3851() { return advancementLoader; }
    public Path method_27050(class_5218 savePath) { return worldDir.resolve(savePath.method_27423()).normalize(); }

    @Override public void execute(Runnable task) { tasks.add(task); }
}
