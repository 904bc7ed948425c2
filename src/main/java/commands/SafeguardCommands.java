package commands;

import com.mojang.brigadier.CommandDispatcher;

import config.PermissionNodes;
import config.Safeguard;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.permission.nodes.PermissionNode;

public final class SafeguardCommands {

    public static void registerAll(CommandDispatcher<CommandSourceStack> dispatcher) {
        ReloadCommand.register(dispatcher);
        AccountCommand.register(dispatcher);
        UuidLookupCommand.register(dispatcher);
    }

    public static boolean hasPermission(CommandSourceStack stack, PermissionNode<Boolean> node) {
        if (!Safeguard.isEnabled()) // no command is available while this is off
            return false;

        return stack.m_81373_() == null // if entity instance null it's console
                || stack.m_81373_() instanceof ServerPlayer player && PermissionNodes.hasPermission(player, node); // return particular permission
    }
}
