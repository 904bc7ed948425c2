/*
 * Returns the invite address from the common settings, read on every call.
 */
package links;

import config.IntegritySettings;

public final class DiscordLinks {

    public static String getInviteUrl() {
        return IntegritySettings.DISCORD_INVITE.get();
    }
}
