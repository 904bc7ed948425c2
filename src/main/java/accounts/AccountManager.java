/*
 * Keeps an in-memory map from player UUID to the name and address seen at login, and offers two
 * staff views over it. showAccounts collects every recorded account with exactly the target's
 * address and sends that group as a yellow warning. openAccount builds a 54-slot chest menu over
 * an online player's inventory followed by the ender chest, paged by combined slot index. Changes
 * made in that menu write straight through to the target's containers. Only the login handler
 * fills the map and nothing in this class removes entries, so records outlive logout.
 */
package accounts;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import strings.Messages;

/**
 * Remembers each player's name, UUID and address from their login, for this run of the server.
 */
public final class AccountManager {

    /**
     * One page fills a six-row chest menu of nine columns.
     */
    private static final int PAGE_SIZE = 54;
    /**
     * Insertion order is login order; a repeat login by the same UUID replaces the record's name
     * and address but keeps its original position.
     */
    private static final Map<UUID, Account> accounts = new LinkedHashMap<>();

    private record Account(String name, UUID id, String ipAddress) {
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Only ServerPlayer instances are recorded.
        if (event.getPlayer() instanceof ServerPlayer player) {
            accounts.put(player.m_142081_(), new Account(player.m_7755_().getString(), player.m_142081_(), player.m_9239_()));
        }
    }

    public static List<String> getAccountNames() {
        return accounts.values().stream().map(Account::name).toList();
    }

    // Sends the viewer (the server log when null) the accounts that share the target's address.
    public static boolean showAccounts(@Nullable ServerPlayer viewer, ServerPlayer target) {
        // A target with no recorded login yields false and sends nothing.
        Account account = accounts.get(target.m_142081_());
        if (account == null) {
            return false;
        }
        // The group includes the target itself and is sorted by name, e.g. Bob and Alice on one
        // address give "Alice, Bob"; two accounts with the same name both appear.
        String names = accounts.values().stream().filter(other -> other.ipAddress().equals(account.ipAddress()))
                .map(Account::name).sorted().collect(Collectors.joining(", "));
        Component message = Messages.warning("safeguard.accounts.shared", account.name(), names);
        if (viewer == null) {
            target.m_20194_().m_6352_(message, Util.f_137441_);
        } else {
            viewer.m_6352_(message, Util.f_137441_);
        }
        return true;
    }

    // Opens a six-row view of the online account's inventory followed by its ender chest, one page of 54 slots.
    public static void openAccount(ServerPlayer viewer, String name, int page) {
        ServerPlayer target = viewer.m_20194_().m_6846_().m_11255_(name);
        // The target must be online and recorded; otherwise nothing opens and
        // IllegalArgumentException is thrown.
        if (target == null || !accounts.containsKey(target.m_142081_())) {
            throw new IllegalArgumentException("Unknown or offline account: " + name);
        }
        Container inventory = target.m_150109_();
        Container enderChest = target.m_36327_();
        int total = inventory.m_6643_() + enderChest.m_6643_();
        // Page n covers combined indices n*54 through n*54+53 and is valid only if it starts
        // before total; e.g. with 41 inventory and 27 ender chest slots total is 68, so pages 0
        // and 1 exist and page 2, starting at 108, is rejected.
        if (page < 0 || page * PAGE_SIZE >= total) {
            throw new IllegalArgumentException("No page " + page + " for " + name);
        }
        // The view holds no items of its own and captures page, so each opened menu is fixed to
        // one page.
        Container view = new Container() {
            public int m_6643_() {
                return PAGE_SIZE;
            }

            public ItemStack m_8020_(int slot) {
                // Indices below the inventory size read the inventory, those up to total shift
                // into the ender chest, and anything past total shows the empty stack; e.g. page
                // 1, slot 0 is index 54, which with a 41-slot inventory is ender chest slot 13.
                int index = page * PAGE_SIZE + slot;
                return index < inventory.m_6643_() ? inventory.m_8020_(index)
                        : index < total ? enderChest.m_8020_(index - inventory.m_6643_()) : ItemStack.f_41583_;
            }

            // Writes to slots past the end of both containers are dropped.
            public void m_6836_(int slot, ItemStack stack) {
                int index = page * PAGE_SIZE + slot;
                if (index < inventory.m_6643_()) {
                    inventory.m_6836_(index, stack);
                } else if (index < total) {
                    enderChest.m_6836_(index - inventory.m_6643_(), stack);
                }
            }
        };
        viewer.m_5893_(new SimpleMenuProvider((id, playerInventory, player) -> ChestMenu.m_39246_(id, playerInventory, view), target.m_7755_()));
    }
}
