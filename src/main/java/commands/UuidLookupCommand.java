package commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import config.PermissionNodes;
import duplication.TrackedEntry;
import duplication.ItemTracking;
import duplication.TrackingHandler;
import duplication.ItemDuplicationTracker;
import duplication.ItemSnapshot;
import strings.Messages;
import strings.StringDecoder;

public class UuidLookupCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_(StringDecoder.decrypt("", 256864685))
                .requires(stack -> SafeguardCommands.hasPermission(stack, PermissionNodes.OWNER_NODE))
                .executes(context -> showHeldItemOwner(context.getSource()))
                .then(Commands.m_82127_(StringDecoder.decrypt("", 651675393))
                        .then(Commands.m_82129_(StringDecoder.decrypt("", 1291717135), StringArgumentType.word())
                                .executes(context -> lookupByUuid(context.getSource(), StringArgumentType.getString(context, StringDecoder.decrypt("", 1618430164) ))))));
    }

    private static int showHeldItemOwner(CommandSourceStack stack) {
        try {
            ServerPlayer player = stack.m_81375_();
            ItemStack mainHand = player.m_21205_(); // getMainHandItem()

            if (mainHand.m_41619_()) { // isEmpty()
                sendError(stack, StringDecoder.decrypt("", -542221294));
                return 0;
            }

            TrackingHandler.trackPlayer(player);
            UUID uuid = ItemTracking.getTrackingId(mainHand).orElseThrow();
            sendItemDetails(stack, uuid, mainHand.m_41786_().getString()); // getHoverName()
            return 1;
        } catch (Exception e) {
            sendError(stack, StringDecoder.decrypt("", -1139298151));
            return 0;
        }
    }

    private static int lookupByUuid(CommandSourceStack stack, String uuidString) {
        UUID uuid;

        try {
            uuid = UUID.fromString(uuidString);
        } catch (IllegalArgumentException e) {
            sendError(stack, StringDecoder.decrypt("", -1846174807));
            return 0;
        }

        List<ItemSnapshot> snapshots = ItemDuplicationTracker.getSnapshots(uuid);
        if (snapshots.isEmpty()) {
            sendError(stack, StringDecoder.decrypt("", -964516529));
            return 0;
        }

        sendItemDetails(stack, uuid, snapshots.get(0).displayName());
        for (ItemSnapshot snapshot : snapshots) {
            TrackedEntry location = snapshot.location();
            stack.m_81354_(new TranslatableComponent(StringDecoder.decrypt("", -415740188), location.key(), location.slot(), snapshot.count())
            .m_130940_(ChatFormatting.GRAY), false);
        }

        return snapshots.size();
    }

    private static void sendItemDetails(CommandSourceStack stack, UUID uuid, String displayName) {
        int foundCount = ItemDuplicationTracker.getFoundCount(uuid);
        int allowedCount = ItemDuplicationTracker.getAllowedCount(uuid);
        stack.m_81354_(Messages.warning(StringDecoder.decrypt("", 1057760977), displayName), false);
        stack.m_81354_(new TranslatableComponent(StringDecoder.decrypt("", 717306612), uuid)
                .m_130940_(ChatFormatting.GRAY), false);
        stack.m_81354_(new TranslatableComponent(ItemDuplicationTracker.isDuplicate(uuid) ? StringDecoder.decrypt("", 2146315395) : StringDecoder.decrypt("", 1760144139), foundCount, allowedCount)
                .m_130940_(ChatFormatting.GRAY), false);
    }

    private static void sendError(CommandSourceStack stack, String message) {
        stack.m_81352_(Messages.error(message));
    }
}
