package commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import config.PermissionNodes;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

import util.ListFiles;
import strings.Messages;
import strings.StringDecoder;

public class ReloadCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(buildCommand());
    }

    private static LiteralArgumentBuilder<CommandSourceStack> buildCommand() {
        return Commands.m_82127_(StringDecoder.decrypt("", 196469253))
                .requires(stack -> SafeguardCommands.hasPermission(stack, PermissionNodes.BYPASS_NODE))
                .then(Commands.m_82127_(StringDecoder.decrypt("", -178635107)).executes(context -> {
                    ListFiles.writeListFile(context.getSource().m_81377_()); // getServer()
                    context.getSource().m_81354_(Messages.success(StringDecoder.decrypt("", 685542649)), true);
                    return 1;
                }));
    }
}
