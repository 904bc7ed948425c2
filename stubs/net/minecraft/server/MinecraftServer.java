// Stand-in for Minecraft's dedicated server: players, the overworld, commands, its thread, a task queue and the tick loop.
package net.minecraft.server;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final File folder;
    private final PlayerList playerList = new PlayerList(this);
    private final ServerLevel overworld = new ServerLevel(this, Level.f_46428_);
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /**
     * The server thread is whichever thread builds this object, while Minecraft runs its server on
     * a dedicated thread of its own.
     */
    private final Thread thread = Thread.currentThread();
    public final List<Component> log = new ArrayList<>();
    private int tickCount;

    public MinecraftServer(File folder) {
        this.folder = folder;
        ServerLifecycleHooks.handleServerAboutToStart(this);
    }

    public File m_6237_() { return folder; }

    public PlayerList m_6846_() { return playerList; }

    public ServerLevel m_129783_() { return overworld; }

    public Commands m_129892_() { return commands; }

    public CommandSourceStack m_129893_() { return new CommandSourceStack(this, null); }

    public int m_129921_() { return tickCount; }

    public void m_6352_(Component message, UUID sender) {
        log.add(message);
        System.out.println("[server] " + message.getString());
    }

    public boolean m_18695_() { return Thread.currentThread() == thread; } // isSameThread()

    public void execute(Runnable task) { tasks.add(task); }

    public void runPendingTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    // One server tick: queued work (network handlers) first, then the tick events of the server and each player.
    public void tick() {
        runPendingTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerPlayer player : List.copyOf(playerList.m_11314_())) {
            player.f_19797_++;
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }
}
