package consent;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

import strings.StringDecoder;

public class ScreenshotConsentData extends SavedData {
    private static final String DATA_NAME = "safeguard_screenshot_consent";
    private static final String ACCEPTED_PLAYERS_TAG = "AcceptedPlayers";
    private static final String PLAYER_UUID_TAG = "UUID";

    private final Set<UUID> acceptedPlayers = new HashSet<>();

    public static ScreenshotConsentData get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld.m_8895_().m_164861_(ScreenshotConsentData::load, ScreenshotConsentData::new,
                StringDecoder.decrypt("", -1592618312));
    }

    private static ScreenshotConsentData load(CompoundTag tag) {
        ScreenshotConsentData data = new ScreenshotConsentData();
        // 10 is the compound tag type
        ListTag accepted = tag.m_128437_(StringDecoder.decrypt("", 1844178261), 10);
        for (int i = 0; i < accepted.size(); i++) {
            CompoundTag entry = accepted.m_128728_(i);
            if (entry.m_128403_(StringDecoder.decrypt("", -1095170915))) {
                data.acceptedPlayers.add(entry.m_128342_(StringDecoder.decrypt("", 1974447789)));
            }
        }
        return data;
    }

    public boolean hasAccepted(UUID playerId) {
        return acceptedPlayers.contains(playerId);
    }

    public void accept(UUID playerId) {
        if (acceptedPlayers.add(playerId)) {
            m_77762_();
        }
    }

    @Nonnull
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag accepted = new ListTag();
        acceptedPlayers.stream().sorted().forEach(uuid -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_(StringDecoder.decrypt("", -354337232), uuid);
            accepted.add(entry);
        });
        tag.m_128365_(StringDecoder.decrypt("", 467259045), accepted);
        return tag;
    }
}
