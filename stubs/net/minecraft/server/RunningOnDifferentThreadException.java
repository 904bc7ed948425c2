// Stand-in for Minecraft's signal that a packet was handed from the network thread to the server thread.
package net.minecraft.server;

public final class RunningOnDifferentThreadException extends RuntimeException {
    public static final RunningOnDifferentThreadException f_136017_ = new RunningOnDifferentThreadException();

    private RunningOnDifferentThreadException() { super(null, null, false, false); }
}
