package network.packets;

import com.dorbetix.safeguard.event.ClientIntegrityViolationEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkEvent;

import access.AccessLists;
import config.Safeguard;
import config.SafeguardFeatures;
import enforcement.ResourcePackHandler;
import network.RateLimiter;
import strings.PlayerListUtil;
import strings.StringDecoder;

public record ResourcePackPacket(String nonce, List<AccessLists.Entry> entries) {

    private static final int MAX_ENTRIES = 512;

    public static void write(ResourcePackPacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.nonce(), 128);
        if (msg.entries.size() > MAX_ENTRIES) {
            throw new IllegalStateException(StringDecoder.decrypt("", -2008588653));
        }

        buf.writeInt(msg.entries.size());
        for (AccessLists.Entry entry : msg.entries) {
            buf.m_130072_(entry.id(), 512);
            buf.m_130072_(entry.name(), 512);
            buf.m_130072_(entry.hash(), 64);
        }
    }

    public static ResourcePackPacket read(FriendlyByteBuf buf) {
        String nonce = buf.m_130136_(128);
        int size = buf.readInt();
        if (size < 0 || size > MAX_ENTRIES) {
            throw new IllegalArgumentException("Invalid resource pack entry count: " + size);
        }

        List<AccessLists.Entry> entries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String id = buf.m_130136_(512).toLowerCase();
            String name = buf.m_130136_(512).toLowerCase();
            String hash = buf.m_130136_(64).toLowerCase();
            entries.add(new AccessLists.Entry(id, name, hash));
        }
        return new ResourcePackPacket(nonce, entries);
    }

    public static void handle(ResourcePackPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!RateLimiter.tryAcquire(player, StringDecoder.decrypt("", 1490115403), 5, 60_000L)) {
                return;
            }

            if (!Safeguard.isEnabled()) return;
            if (!SafeguardFeatures.isResourcePackEnabled()) return;
            if (PlayerListUtil.isWhitelisted(player.m_142081_())) return;
            if (!ResourcePackHandler.validateNonce(player, msg.nonce())) {
                return;
            }

            if (ResourcePackPacket.hasInvalidEntry(msg.entries)) {
                player.f_8906_.m_9942_(new TranslatableComponent(StringDecoder.decrypt("", -232524643)).m_130940_(ChatFormatting.RED));
                return;
            }

            Set<String> allowedPacks = SafeguardFeatures.allowedResourcePacks.get().stream().map(String::toLowerCase).collect(Collectors.toSet());
            Set<String> invalidPacks = new HashSet<>();
            List<String> clientPacks = new ArrayList<>(); // only resource packs

            for (AccessLists.Entry entry : msg.entries) {
                String entryId = entry.id().toLowerCase();
                String hash = entry.hash().toLowerCase();
                if (entryId.startsWith(StringDecoder.decrypt("", 1009338994))) {
                    clientPacks.add(hash);
                    if (!allowedPacks.contains(hash)) {
                        invalidPacks.add(entryId.replace(StringDecoder.decrypt("", -1914258057), ""));
                    }
                }
            }

            if (!PlayerListUtil.sameEntries(SafeguardFeatures.allowedResourcePacks.get(), clientPacks, false)) {
                invalidPacks.add(StringDecoder.decrypt("", -851906966));
            }

            if (!invalidPacks.isEmpty()) {
                MinecraftForge.EVENT_BUS.post(new ClientIntegrityViolationEvent(player, Set.of(), invalidPacks));
                player.f_8906_.m_9942_(new TranslatableComponent(StringDecoder.decrypt("", -2007201220)).m_130940_(ChatFormatting.RED)
                        .m_7220_(new TextComponent(PlayerListUtil.joinSorted(invalidPacks)).m_130940_(ChatFormatting.WHITE)));
            }
        });
        ctx.get().setPacketHandled(true);
    }

    private static boolean hasInvalidEntry(List<AccessLists.Entry> entries) {
        HashSet<String> ids = new HashSet<>();
        for (AccessLists.Entry entry : entries) {
            if (!entry.id().startsWith(StringDecoder.decrypt("", -1156132439))) {
                return true;
            }
            if (entry.id().chars().anyMatch(Character::isISOControl) || entry.name().chars().anyMatch(Character::isISOControl)) {
                return true;
            }
            if (!entry.hash().matches(StringDecoder.decrypt("", 194556069))) {
                return true;
            }
            if (!ids.add(entry.id())) {
                return true;
            }
        }
        return false;
    }
}
