/*
 * Prints fixed, colour-coded plugin information to a command sender, with a player view and a
 * longer admin view; both lists are built once when the class loads, with the plugin version
 * substituted at that moment. The admin view also starts an asynchronous update check through the
 * scheduler. When the check finishes, it reports either the newer version with its release date or
 * that the installed version is current. The placeholders in the update messages are filled on
 * every call, unlike the version in the info lists.
 */
package com.quadetro.plugin.Voting.Command.Component;

import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandComponent;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandDefault;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandPermission;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.SubCommand;
import com.quadetro.plugin.TheCore.Common.Remote.Minecraft.MinecraftResourceProvider;
import com.quadetro.plugin.TheCore.Common.Remote.Minecraft.ResourceLatestVersionDetail;
import com.quadetro.plugin.TheCore.Common.Utilities.LibraryUtilities;
import com.quadetro.plugin.TheCore.Common.Version.ServerVersion;
import com.quadetro.plugin.Voting.Voting;

import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

@CommandComponent(name = "Info")
public class InfoCommandComponent {

    /**
     * Minute-precision date-time pattern used only for the release date in the positive update
     * result.
     */
    private static final DateTimeFormatter FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /**
     * The version placeholder is replaced during static initialisation, so Voting.getInstance()
     * must already return the plugin when this class is first loaded.
     */
    private static final List<String> INFO_PLAYER = Arrays.asList(
            "&9&lVoting &e❱ &7Basic info",
            "&e● &7Version &e» &b{version}".replace("{version}", Voting.getInstance().getDescription().getVersion()),
            "&e● &7Author &e» &bExampleAuthor",
            "   &3● &7Spigot &e» &bhttps://www.spigotmc.org/resources/authors/exampleauthor.0/",
            "   &3● &7Discord &e» &bExampleAuthor#0000",
            "&e● &7Maintained by &bExampleStudio"
    );

    /**
     * Holds the same lines as INFO_PLAYER plus two extra lines under the maintainer entry; the
     * version is fixed at class load in the same way.
     */
    private static final List<String> INFO_ADMIN = Arrays.asList(
            "&9&lVoting &e❱ &7Advanced info",
            "&e● &7Version &e» &b{version}".replace("{version}", Voting.getInstance().getDescription().getVersion()),
            "&e● &7Author &e» &bExampleAuthor",
            "   &3● &7Spigot &e» &bhttps://www.spigotmc.org/resources/authors/exampleauthor.0/",
            "   &3● &7Discord &e» &bExampleAuthor#0000",
            "&e● &7Maintained by &eExampleStudio",
            "   &3● &7Website &6» &bhttps://www.examplestudio.example",
            "   &3● &7Discord &6» &bhttps://discord.gg/EXAMPLE"
    );

    /**
     * Sent before the task is scheduled, so this line always comes before any result line.
     */
    private static final String VERSION_CHECKING = "&e● &7UpdateChecker &e» &bChecking for update...";

    /**
     * Template whose {version} and {release_date} placeholders are filled from the latest-version
     * detail each time a newer version is found.
     */
    private static final List<String> VERSION_RESULT_POSITIVE = Arrays.asList(
            "&e● &7UpdateChecker &e» &aA new version of this plugin has been found",
            "   &3● &7Version &e» &b{version}",
            "   &3● &7Release date &e» &b{release_date}"
    );

    private static final List<String> VERSION_RESULT_NEGATIVE = Collections.singletonList(
            "&e● &7UpdateChecker &e» &aYou are using the latest version."
    );


    @CommandDefault
    @SubCommand(name = "Player")
    @CommandPermission(key = "Voting.Info.Player")
    public static void onInfoPlayer(CommandSender S) {
        // These lines are already fully built, so only colour codes are translated here.
        INFO_PLAYER.forEach(L -> S.sendMessage(LibraryUtilities.colorMessage(L)));
    }

    @SubCommand(name = "Admin")
    @CommandPermission(key = "Voting.Info.Admin")
    public static void onInfoAdmin(CommandSender S) {
        INFO_ADMIN.forEach(L -> S.sendMessage(LibraryUtilities.colorMessage(L)));
        S.sendMessage(LibraryUtilities.colorMessage(VERSION_CHECKING));

        // Update check runs off the main thread
        Bukkit.getScheduler().runTaskAsynchronously(Voting.getInstance(), () -> {
            // The check uses the plugin, its resource key and the server version; only when it
            // reports a newer version is the detail fetched, through a second lookup for the same
            // resource key.
            if (MinecraftResourceProvider.get().isNewVersionAvailable(Voting.getInstance(), Voting.getInstance().getResourceKey(), ServerVersion.getVersion())) {
                ResourceLatestVersionDetail D = MinecraftResourceProvider.get().getResourceLatestVersionDetail(Voting.getInstance().getResourceKey());
                // Both replacements are applied to every template line; a line without the
                // placeholder passes through unchanged.
                VERSION_RESULT_POSITIVE.forEach(L -> S.sendMessage(LibraryUtilities.colorMessage(L
                        .replace("{version}", D.getIdentifier())
                        .replace("{release_date}", FORMATTER.format(D.getReleaseDate())))));

            } else VERSION_RESULT_NEGATIVE.forEach(L -> S.sendMessage(LibraryUtilities.colorMessage(L)));
        });

    }
}
