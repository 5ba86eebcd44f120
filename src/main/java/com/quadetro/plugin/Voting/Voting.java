/*
 * Plugin entry point that builds every voting subsystem during enable and tears it down during
 * disable. Enable runs in a fixed order: config, version, key and update check, option validation,
 * commands, localization, listeners, then the action bar, unit, round and sign managers and the
 * per-unit permissions. If version parsing, validation or command registration fails, enable
 * disables the plugin and returns. The instance is published statically, so other classes reach
 * the managers through getInstance. The reload helpers rerun the matching unregister and register
 * pairs.
 */
package com.quadetro.plugin.Voting;

import com.quadetro.plugin.TheCore.Advanced.Command.CommandManager;
import com.quadetro.plugin.TheCore.Common.ConsoleLogger.ConsoleLogger;
import com.quadetro.plugin.TheCore.Common.Remote.Minecraft.MinecraftResourceProvider;
import com.quadetro.plugin.TheCore.Common.Remote.Minecraft.ResourceLatestVersionDetail;
import com.quadetro.plugin.TheCore.Common.Version.ServerVersion;
import com.quadetro.plugin.Voting.ActionBar.VotingActionBarWrapper;
import com.quadetro.plugin.Voting.Command.VotingAdminCommandManager;
import com.quadetro.plugin.Voting.Command.VotingCommandExecutor;
import com.quadetro.plugin.Voting.GUI.VotingGUIManager;
import com.quadetro.plugin.Voting.GUI.VotingGUISettings;
import com.quadetro.plugin.Voting.Listener.BasicListeners;
import com.quadetro.plugin.Voting.Listener.InventoryClickListeners;
import com.quadetro.plugin.Voting.Listener.InventoryCloseListeners;
import com.quadetro.plugin.Voting.Listener.SignListeners;
import com.quadetro.plugin.Voting.Localization.LocalizationManager;
import com.quadetro.plugin.Voting.Option.Validator.VotingOptionsValidator;
import com.quadetro.plugin.Voting.Option.Validator.VotingValidationResult;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Permission.VotingPermission;
import com.quadetro.plugin.Voting.Round.VotingRoundManager;
import com.quadetro.plugin.Voting.Sign.VotingSignManager;
import com.quadetro.plugin.Voting.Unit.VotingUnitManager;
import com.quadetro.plugin.Voting.Version.VotingVersion;

import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.event.HandlerList;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.java.JavaPlugin;

public final class Voting extends JavaPlugin {

    /**
     * Null until onEnable starts. It is set first because the action bar wrapper and the scheduled
     * update task read it through getInstance.
     */
    private static Voting instance;

    /**
     * Stays null when no key resource loads, which skips both the update check and analytics.
     */
    private String resourceKey;

    private VotingVersion version;

    private VotingAdminCommandManager adminCommandManager;

    private LocalizationManager localizationManager;

    private VotingActionBarWrapper actionBarWrapper;

    private VotingUnitManager votingUnitManager;

    private VotingRoundManager votingRoundManager;

    private VotingSignManager votingSignManager;

    @Override
    public void onEnable() {
        instance = this;

        ConsoleLogger.getInstance().addPrefix(super.getName(), super.getName());
        ConsoleLogger.getInstance().log(super.getName(), "&2- &7- &2- &7- &2- &7- &2- &7- &6Loading &7- &2- &7- &2- &7- &2- &7- &2-");

        if (!super.getConfig().isConfigurationSection("Locale")) {
            ConsoleLogger.getInstance().log(super.getName(), "&eConfig Warning: &cYou are using deprecated config!");
            ConsoleLogger.getInstance().log(super.getName(), "  &7Please check the new one and change `Locale` section!");
            ConsoleLogger.getInstance().log(super.getName(), "  &7Now using internal values.");

            // Force set locale data, internal values will be inserted
            super.getConfig().set("Locale", null);
        }

        // copyDefaults fills any missing path from the bundled config, including the Locale
        // section cleared above. saveDefaultConfig writes the bundled file only when none exists
        // on disk.
        getConfig().options().copyDefaults(true);
        saveDefaultConfig();

        // The version comes from the plugin description and must parse. Failing here returns
        // before any manager exists, so onDisable sees a null round manager and removes nothing.
        Optional<VotingVersion> optionalVersion = VotingVersion.ofReadableForm(super.getDescription().getVersion());
        if (!optionalVersion.isPresent()) {
            ConsoleLogger.getInstance().log(super.getName(), "&c&lUnknown resource version!");
            ConsoleLogger.getInstance().log(super.getName(), "&2- &7- &2- &7- &2- &cLoading failed &2- &7- &2- &7- &2-");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        } else {
            this.version = optionalVersion.get();
        }

        Optional<String> optionalKey = this.loadKey("RK");

        if (optionalKey.isPresent()) {
            this.resourceKey = optionalKey.get();
            // The check runs off the main thread after 20 ticks, one second at the normal tick
            // rate, so the lookup does not hold up enabling.
            Bukkit.getScheduler().runTaskLaterAsynchronously(Voting.getInstance(), () -> {
                ConsoleLogger.getInstance().log(super.getName(), "&7Checking for update...");

                if (MinecraftResourceProvider.get().isNewVersionAvailable(Voting.getInstance(), Voting.getInstance().getResourceKey(), ServerVersion.getVersion())) {
                    ResourceLatestVersionDetail detail = MinecraftResourceProvider.get().getResourceLatestVersionDetail(Voting.getInstance().getResourceKey());
                    ConsoleLogger.getInstance().log(super.getName(), "  &aA new version {version} of this plugin has been found.".replace("{version}", detail.getIdentifier()));
                } else {
                    ConsoleLogger.getInstance().log(super.getName(), "  &eYou are using the latest version.");
                }
            }, 20L);
        }

        // Warnings and errors are printed in that order. Only a critical issue stops enabling, so
        // non-critical errors still let the plugin load.
        VotingOptionsValidator validator = new VotingOptionsValidator();
        ConsoleLogger.getInstance().log(super.getName(), "&9Options Validation");
        VotingValidationResult validationResult = validator.getResult();
        validationResult.printWarnings();
        validationResult.printErrors();
        if (validationResult.isCriticalIssue()) {
            ConsoleLogger.getInstance().log(super.getName(), "&2- &7- &2- &7- &2- &cLoading failed &2- &7- &2- &7- &2-");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // Command registration can fail through the reflection exceptions it declares. That aborts
        // enabling just as a failed validation does.
        try {
            this.registerCommands();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            ConsoleLogger.getInstance().log(super.getName(), "&2- &7- &2- &7- &2- &cLoading failed &2- &7- &2- &7- &2-");
            Bukkit.getPluginManager().disablePlugin(this);
            return;
        }

        // Localization is built after the config has been merged with defaults, so Locale.Primary
        // reads the bundled value when the file lacks it.
        this.initLocalizationManager();
        this.initListeners();

        // The unit manager must exist before registerUnitPermissions, which iterates its units.
        // The round manager assigned here is what onDisable tests to tell that enabling got this
        // far.
        this.actionBarWrapper = new VotingActionBarWrapper();
        this.votingUnitManager = new VotingUnitManager();
        this.votingRoundManager = new VotingRoundManager();
        this.votingSignManager = new VotingSignManager();
        this.registerUnitPermissions();

        // Both results are discarded; the calls run here only so their first-access work happens
        // during enabling.
        VotingGUISettings.get();
        VotingGUIManager.getInstance();

        // Analytics needs both a loaded key and Analytics.Active set to true; the extra data is
        // built from the options and the unit manager.
        if (this.resourceKey != null && this.getConfig().getBoolean("Analytics.Active")) {
            MinecraftResourceProvider.get().createAnalyticsUnitElement(Voting.getInstance(), this.resourceKey, ServerVersion.getVersion(), this.buildAnalyticsAdditionalData());
        }

        ConsoleLogger.getInstance().log(super.getName(), "&2- &7- &2- &7- &2- &6Successfully loaded &2- &7- &2- &7- &2-");
    }

    /**
     * Commands, permissions and listeners are removed before rounds are closed, so events fired
     * while closing never reach this plugin's handlers. An enable that stopped early created no
     * managers, so there is nothing to remove.
     */
    @Override
    public void onDisable() {
        ConsoleLogger.getInstance().log(super.getName(), "&2- &7- &2- &7- &2- &7- &2- &7- &6Disabling &7- &2- &7- &2- &7- &2- &7- &2-");

        if (this.votingRoundManager != null) {
            this.unregisterCommands();
            this.unregisterUnitPermissions();

            HandlerList.unregisterAll(this);

            Voting.getInstance().getVotingRoundManager().closeAll();
        }

        ConsoleLogger.getInstance().log(super.getName(), "&2- &7- &2- &7- &2- &6Successfully unloaded &2- &7- &2- &7- &2-");
        // The prefix is removed only after the last log line, so the final message still carries
        // it.
        ConsoleLogger.getInstance().delPrefix(super.getName());
    }

    /**
     * Returns null before onEnable has run.
     */
    public static Voting getInstance() {
        return instance;
    }

    public VotingVersion getVersion() {
        return this.version;
    }

    public LocalizationManager getLocalizationManager() {
        return this.localizationManager;
    }

    private void initLocalizationManager() {
        this.localizationManager = new LocalizationManager(super.getConfig().getString("Locale.Primary"));
    }

    /**
     * Rereads the config file from disk and builds a new LocalizationManager, so a changed
     * Locale.Primary takes effect. Callers keeping the old manager reference still see the old
     * locale.
     */
    public void refreshLocalizationManager() {
        super.reloadConfig();
        this.initLocalizationManager();
    }

    /**
     * Reflection exceptions propagate so each caller decides the outcome: onEnable disables the
     * plugin, and reloadCommand returns false. The admin command manager is created only after the
     * main command is registered.
     */
    private void registerCommands() throws NoSuchFieldException, IllegalAccessException {
        ConsoleLogger.getInstance().log(super.getName(), "&9Command Registration (Voting)");
        CommandManager.getInstance().register("Voting", new VotingCommandExecutor("Voting"));
        ConsoleLogger.getInstance().log(Voting.getInstance().getName(), "  &7Command &aVoting &7has been registered");
        this.adminCommandManager = new VotingAdminCommandManager();
    }

    /**
     * Failures are printed and swallowed, so reloadCommand still goes on to register again.
     */
    private void unregisterCommands() {
        try {
            CommandManager.getInstance().unregister("Voting");
            this.adminCommandManager.unregister();
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when registering again succeeds; a failure during unregistering is printed
     * but does not change the result.
     */
    public boolean reloadCommand() {
        try {
            this.unregisterCommands();
            this.registerCommands();
            return true;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Adds one start permission per voting unit, its name formatted from ROUND__START with the
     * unit key. PermissionDefault.FALSE means no player, operators included, holds it unless it is
     * granted.
     */
    private void registerUnitPermissions() {
        ConsoleLogger.getInstance().log(super.getName(), "&9Permission registration");
        this.votingUnitManager.getVotingUnits().forEach(unit ->
                Bukkit.getPluginManager().addPermission(new Permission(VotingPermission.ROUND__START.format(unit.getKey()), PermissionDefault.FALSE))
        );
        ConsoleLogger.getInstance().log(super.getName(), "  &7Registered");
    }

    private void unregisterUnitPermissions() {
        ConsoleLogger.getInstance().log(super.getName(), "&9Permission removal");
        // Removes by the same formatted names registerUnitPermissions used, taken from the unit
        // list as it is at removal time.
        this.votingUnitManager.getVotingUnits().forEach(unit -> Bukkit.getPluginManager().removePermission(VotingPermission.ROUND__START.format(unit.getKey())));
        ConsoleLogger.getInstance().log(super.getName(), "  &7Removed");
    }

    /**
     * Removal comes first because Bukkit's addPermission throws when a permission with the same
     * name is already registered.
     */
    public void refreshUnitPermissions() {
        this.unregisterUnitPermissions();
        this.registerUnitPermissions();
    }

    public String getResourceKey() {
        return resourceKey;
    }

    /**
     * Each listener is registered with this plugin as owner, which lets
     * HandlerList.unregisterAll(this) in onDisable remove all four.
     */
    private void initListeners() {
        this.getServer().getPluginManager().registerEvents(new BasicListeners(), this);
        this.getServer().getPluginManager().registerEvents(new InventoryClickListeners(), this);
        this.getServer().getPluginManager().registerEvents(new InventoryCloseListeners(), this);
        this.getServer().getPluginManager().registerEvents(new SignListeners(), this);
    }

    public VotingActionBarWrapper getActionBarWrapper() {
        return actionBarWrapper;
    }

    public VotingUnitManager getVotingUnitManager() {
        return votingUnitManager;
    }

    public VotingRoundManager getVotingRoundManager() {
        return votingRoundManager;
    }

    public VotingSignManager getVotingSignManager() {
        return votingSignManager;
    }

    /**
     * Reads the classpath resource "/." plus the name, for example "RK" becomes "/.RK". It
     * Base64-decodes exactly 48 bytes and turns them into a String with the platform default
     * charset. Forty-eight Base64 characters decode to at most 36 bytes.
     */
    private Optional<String> loadKey(String keyName) {
        try {
            try (InputStream stream = this.getClass().getResourceAsStream("/." + keyName)) {
                byte[] buffer = new byte[48];
                // A missing resource, or one shorter than 48 bytes, gives empty; any bytes after the
                // first 48 are ignored.
                if (stream == null || stream.read(buffer) != 48) {
                    return Optional.empty();
                }
                return Optional.of(new String(Base64.getDecoder().decode(buffer)));
            }
        } catch (IOException e) {
            // An IOException, including one thrown while closing the stream, also yields empty
            // rather than failing the enable.
            return Optional.empty();
        }
    }

    /**
     * Holds two entries, "Options" and "VotingUnit", each filled by that component's own analytics
     * builder.
     */
    private Map<String, Object> buildAnalyticsAdditionalData() {
        Map<String, Object> map = new HashMap<>();
        map.put("Options", VotingOptions.get().buildAnalyticsAdditionalData());
        map.put("VotingUnit", this.getVotingUnitManager().buildAnalyticsAdditionalData());
        return map;
    }
}
