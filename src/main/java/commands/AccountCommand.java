package commands;

import accounts.AccountManager;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import config.PermissionNodes;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

import strings.Messages;
import strings.StringDecoder;

public class AccountCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_(StringDecoder.decrypt("", 418364348))
                .requires(stack -> SafeguardCommands.hasPermission(stack, PermissionNodes.ADMIN_NODE))

                .then(Commands.m_82129_(StringDecoder.decrypt("", -470247000), EntityArgument.m_91466_())
                        .executes(context -> {
                            if (!AccountManager.showAccounts((context.getSource().m_81373_() instanceof ServerPlayer player ? player : null), EntityArgument.m_91474_(context, StringDecoder.decrypt("", 1462923999)))) {
                                context.getSource().m_81352_(Messages.error(StringDecoder.decrypt("", 1883902924)));
                                return 0;
                            }
                            return 1;
                        }))

                .then(Commands.m_82127_(StringDecoder.decrypt("", -1217510641))
                        .then(Commands.m_82129_(StringDecoder.decrypt("", 200109809), StringArgumentType.word())
                                .suggests((context, builder) -> {
                                    for (String account : AccountManager.getAccountNames())
                                        builder.suggest(account);
                                    return builder.buildFuture();
                                })

                                .executes(context -> {
                                    try {
                                        String name = StringArgumentType.getString(context, StringDecoder.decrypt("", 203505502));
                                        AccountManager.openAccount(context.getSource().m_81375_(), name, 0); // getPlayerOrException()
                                        return 1;
                                    } catch (Exception e) {
                                        context.getSource().m_81352_(Messages.error(e.getMessage()));
                                        return 0;
                                    }
                                }))));
    }
}
