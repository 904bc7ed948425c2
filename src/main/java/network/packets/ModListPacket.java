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
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkEvent;

import access.AccessLists;
import config.Safeguard;
import config.SafeguardFeatures;
import enforcement.NonceChallengeManager;
import network.RateLimiter;
import strings.PlayerListUtil;
import strings.StringDecoder;

public record ModListPacket(String nonce, List<AccessLists.Entry> entries) {

    private static final int MAX_ENTRIES = 1024;

    public static void write(ModListPacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.nonce, 128);
        if (msg.entries.size() > MAX_ENTRIES) {
            throw new IllegalStateException(StringDecoder.decrypt("", 43992775));
        }
        buf.writeInt(msg.entries.size());
        for (AccessLists.Entry entry : msg.entries) {
            buf.m_130072_(entry.id(), 64);
            buf.m_130072_(entry.name(), 128);
            buf.m_130072_(entry.hash(), 64);
        }
    }

    public static ModListPacket read(FriendlyByteBuf buf) {
        String nonce = buf.m_130136_(128);
        int size = buf.readInt();
        if (size < 0 || size > MAX_ENTRIES) {
            throw new IllegalArgumentException("Invalid integrity entry count: " + size);
        }

        List<AccessLists.Entry> entries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String id = buf.m_130136_(64).toLowerCase();
            String name = buf.m_130136_(128);
            String hash = buf.m_130136_(64).toLowerCase();
            entries.add(new AccessLists.Entry(id, name, hash));
        }
        return new ModListPacket(nonce, entries);
    }

    public static void handle(ModListPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            if (!RateLimiter.tryAcquire(player, StringDecoder.decrypt("", -1485337700), 5, 60_000L)) {
                return;
            }

            if (!Safeguard.isEnabled()) {
                NonceChallengeManager.clearChallenge(player.m_142081_());
                return;
            }

            if (!SafeguardFeatures.modListEnabled.get()) {
                NonceChallengeManager.clearChallenge(player.m_142081_());
                return;
            }

            if (PlayerListUtil.isWhitelisted(player.m_142081_())) {
                NonceChallengeManager.clearChallenge(player.m_142081_());
                return;
            }

            NonceChallengeManager.Challenge challenge = NonceChallengeManager.getChallenge(player.m_142081_());
            if (challenge == null || System.currentTimeMillis() >= challenge.expireTime()) {
                NonceChallengeManager.clearChallenge(player.m_142081_());
                player.f_8906_.m_9942_(new TranslatableComponent(StringDecoder.decrypt("", -2093411539)).m_130940_(ChatFormatting.RED));
                return;
            }

            if (!challenge.nonce().equals(msg.nonce)) {
                NonceChallengeManager.clearChallenge(player.m_142081_());
                player.f_8906_.m_9942_(new TranslatableComponent(StringDecoder.decrypt("", 1951688307)).m_130940_(ChatFormatting.RED));
                return;
            }

            if (ModListPacket.hasInvalidEntry(msg.entries)) {
                NonceChallengeManager.clearChallenge(player.m_142081_());
                player.f_8906_.m_9942_(new TranslatableComponent(StringDecoder.decrypt("", 1798741978)).m_130940_(ChatFormatting.RED));
                return;
            }

            Set<String> allowedMods = SafeguardFeatures.allowedMods.get().stream().map(String::toLowerCase).collect(Collectors.toSet());
            Set<String> allowedPacks = SafeguardFeatures.allowedResourcePacks.get().stream().map(String::toLowerCase).collect(Collectors.toSet());

            Set<String> invalidMods = new HashSet<>();
            Set<String> invalidPacks = new HashSet<>();
            List<String> clientMods = new ArrayList<>();
            List<String> clientPacks = new ArrayList<>();

            for (AccessLists.Entry entry : msg.entries) {
                String entryId = entry.id().toLowerCase();
                String name = entry.name();
                String hash = entry.hash().toLowerCase();
                if (PlayerListUtil.isReserved(entryId)) continue;
                if (entryId.startsWith(StringDecoder.decrypt("", 1276954680))) {
                    clientPacks.add(hash);
                    if (!allowedPacks.contains(hash)) {
                        invalidPacks.add(entryId.replace(StringDecoder.decrypt("", 83523166), ""));
                    }
                } else {
                    clientMods.add(hash);
                    if (!allowedMods.contains(hash)) {
                        invalidMods.add(name);
                    }
                }
            }

            if (!PlayerListUtil.sameEntries(SafeguardFeatures.allowedMods.get(), clientMods, true)) {
                invalidMods.add(StringDecoder.decrypt("", 1423486855));
            }

            if (!PlayerListUtil.sameEntries(SafeguardFeatures.allowedResourcePacks.get(), clientPacks, false)) {
                invalidPacks.add(StringDecoder.decrypt("", -2095028837));
            }

            if (!invalidMods.isEmpty() || !invalidPacks.isEmpty()) {
                MinecraftForge.EVENT_BUS.post(new ClientIntegrityViolationEvent(player, invalidMods, invalidPacks));

                MutableComponent root = new TranslatableComponent(StringDecoder.decrypt("", -1111941742)).m_130940_(ChatFormatting.RED);

                if (!invalidMods.isEmpty()) {
                    root.m_130946_(StringDecoder.decrypt("", -68808301))
                            .m_7220_(new TranslatableComponent(StringDecoder.decrypt("", -974755751))
                                    .m_130940_(ChatFormatting.RED))
                            .m_130946_(StringDecoder.decrypt("", -498093560))
                            .m_7220_(new TextComponent(PlayerListUtil.joinSorted(invalidMods))
                                    .m_130940_(ChatFormatting.WHITE));
                }

                if (!invalidPacks.isEmpty()) {
                    root.m_130946_(StringDecoder.decrypt("", 1971737858));
                    if (invalidMods.isEmpty()) {
                        root.m_130946_(StringDecoder.decrypt("", 326536795));
                    }
                    root.m_7220_(new TranslatableComponent(StringDecoder.decrypt("", 1043590977))
                                    .m_130940_(ChatFormatting.RED))
                            .m_130946_(StringDecoder.decrypt("", 809019297))
                            .m_7220_(new TextComponent(PlayerListUtil.joinSorted(invalidPacks))
                                    .m_130940_(ChatFormatting.WHITE));
                }

                NonceChallengeManager.clearChallenge(player.m_142081_());
                player.f_8906_.m_9942_(root);
                return;
            }

            NonceChallengeManager.clearChallenge(player.m_142081_());
            NonceChallengeManager.scheduleChallenge(player.m_142081_());
        });
        ctx.get().setPacketHandled(true);
    }

    private static boolean hasInvalidEntry(List<AccessLists.Entry> entries) {
        if (entries.isEmpty()) {
            return true;
        }

        HashSet<String> ids = new HashSet<>();
        for (AccessLists.Entry entry : entries) {
            boolean mod = entry.id().matches(StringDecoder.decrypt("", 1874084013));
            boolean pack = entry.id().matches(StringDecoder.decrypt("", -109887223));
            if (!mod && !pack) {
                return true;
            }
            if (!entry.hash().matches(StringDecoder.decrypt("", -165384032)) || entry.name().isBlank() || entry.name().chars().anyMatch(Character::isISOControl)) {
                return true;
            }
            if (!ids.add(entry.id())) {
                return true;
            }
        }

        // each of these required ids must be reported
        return !ids.contains(StringDecoder.decrypt("", -1899969617))
                || !ids.contains(StringDecoder.decrypt("", 136826038))
                || !ids.contains(StringDecoder.decrypt("", -1548756078));
    }
}
