// Stand-in for Forge's network event context: sender, direction, and work queued for the main thread.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) { this.direction = direction; this.sender = sender; }

        public NetworkDirection getDirection() { return direction; }

        public ServerPlayer getSender() { return sender; }

        // Client and server share one JVM here, so both sides' work runs on the server's task queue.
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            ServerLifecycleHooks.getCurrentServer().execute(() -> {
                work.run();
                done.complete(null);
            });
            return done;
        }

        /**
         * Empty here; in Forge it marks the packet as handled.
         */
        public void setPacketHandled(boolean handled) {
        }
    }
}
