/*
 * Registers the VotingAdmin command with the core command manager when constructed, and logs each
 * step to the console. The constructor builds the base command data from a fixed name, the
 * configured aliases, a usage and a description, and wraps that data in executor data. It then
 * registers VotingAdminCommand with the shared exception handler. Only after that does it add
 * components, the World type parser and the world-name tab resolver, because those calls need CE
 * and CED to be set. unregister removes the command by the same base name.
 */
package com.quadetro.plugin.Voting.Command;

import com.quadetro.plugin.TheCore.Advanced.Command.CommandManager;
import com.quadetro.plugin.TheCore.Advanced.Command.Data.BaseCommandData;
import com.quadetro.plugin.TheCore.Advanced.Command.Executor.CommandExecutor;
import com.quadetro.plugin.TheCore.Advanced.Command.Executor.CommandExecutorData;
import com.quadetro.plugin.TheCore.Common.ConsoleLogger.ConsoleLogger;
import com.quadetro.plugin.Voting.Command.Component.AliasCommandComponent;
import com.quadetro.plugin.Voting.Command.Component.HelpCommandComponent;
import com.quadetro.plugin.Voting.Command.Component.InfoCommandComponent;
import com.quadetro.plugin.Voting.Command.Component.ReloadCommandComponent;
import com.quadetro.plugin.Voting.Option.VotingOptions;
import com.quadetro.plugin.Voting.Voting;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class VotingAdminCommandManager {

    private final CommandExecutorData CED;
    private final CommandExecutor CE;

    public VotingAdminCommandManager() throws NoSuchFieldException, IllegalAccessException {
        ConsoleLogger.getInstance().log(Voting.getInstance().getName(), "&9Command Registration (VotingAdmin)");

        BaseCommandData BCD = createBaseCommandData();

        this.CED = new CommandExecutorData(BCD);
        // The returned executor is kept in CE because registerComponents attaches the subcommand
        // component classes to it.
        this.CE = CommandManager.getInstance().register(VotingAdminCommand.class, CED, VotingCommandUtility.createExceptionHandler());
        ConsoleLogger.getInstance().log(Voting.getInstance().getName(), String.format("  &7Command &a%s &7has been registered", BCD.getName()));

        registerComponents();
        registerCustomTypeParsers();
        registerCustomInvokers();
        registerTabValueResolvers();
    }


    private void registerComponents() {
        CE.registerCommandComponent(AliasCommandComponent.class);
        CE.registerCommandComponent(HelpCommandComponent.class);
        CE.registerCommandComponent(InfoCommandComponent.class);
        CE.registerCommandComponent(ReloadCommandComponent.class);
        ConsoleLogger.getInstance().log(Voting.getInstance().getName(), "  &7Components has been registered");
    }


    private void registerCustomTypeParsers() {
        // Lets command parameters declared as World be parsed from the typed text through
        // Bukkit.getWorld, which looks up a loaded world by name and returns null if there is
        // none.
        CED.registerCustomTypeParser(World.class, Bukkit::getWorld);
        ConsoleLogger.getInstance().log(Voting.getInstance().getName(), "  &7Parsers has been registered");
    }


    /**
     * Registers nothing and only logs the step.
     */
    private void registerCustomInvokers() {
        ConsoleLogger.getInstance().log(Voting.getInstance().getName(), "  &7Custom invokers has been registered");
    }


    private void registerTabValueResolvers() {
        // The Tab.World key supplies the names of the currently loaded worlds, read again each
        // time the supplier runs.
        CED.registerTabValueResolver("Tab.World", () -> Bukkit.getWorlds().stream().map(World::getName).collect(Collectors.toList()));
        ConsoleLogger.getInstance().log(Voting.getInstance().getName(), "  &7Tab value resolvers has been registered");
    }


    private BaseCommandData createBaseCommandData() {
        final String name = "VotingAdmin";
        final List<String> aliases = VotingOptions.get().getCommandSection().getVotingAdminAliases();
        final String description = "Base command to operate with advanced Voting options.";
        // With this name, usage becomes /VotingAdmin.
        final String usage = String.format("/%s", name);

        return new BaseCommandData(name, aliases, usage, description);
    }


    /**
     * Looks the command up by the name stored in CED, so it matches the name the constructor
     * registered.
     */
    public void unregister() throws NoSuchFieldException, IllegalAccessException {
        CommandManager.getInstance().unregister(CED.getBaseCommandData().getName());
    }
}
