// Stand-in of the core library's command executor: runs an annotation command's components and subcommands.
package com.quadetro.plugin.TheCore.Advanced.Command.Executor;

import com.quadetro.plugin.TheCore.Advanced.Command.Advice.CommandExceptionHandler;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandComponent;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandDefault;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandPermission;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CommandSyntax;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.CustomType;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.SubCommand;
import com.quadetro.plugin.TheCore.Advanced.Command.Anotation.TabCompletion;
import com.quadetro.plugin.TheCore.Advanced.Command.CommandManager;
import com.quadetro.plugin.TheCore.Advanced.Command.Enum.HintType;
import com.quadetro.plugin.TheCore.Advanced.Command.Enum.Invoker;
import com.quadetro.plugin.TheCore.Advanced.Command.Parser.ParserResult;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;

/**
 * The command registered for an @Command class: "/name" runs its default, "/name component [sub] [args]" runs a
 * component's handler; every failure goes to the exception handler.
 */
public class CommandExecutor extends BukkitCommand {

    private final Class<?> commandClass;
    private final CommandExecutorData data;
    private final CommandExceptionHandler handler;
    private final List<Class<?>> components = new ArrayList<>();

    /**
     * Takes name, aliases, usage and description from the data's base command data.
     */
    public CommandExecutor(Class<?> commandClass, CommandExecutorData data, CommandExceptionHandler handler) {
        super(
                data.getBaseCommandData().getName(),
                data.getBaseCommandData().getDescription(),
                data.getBaseCommandData().getUsage(),
                data.getBaseCommandData().getAliases()
        );
        this.commandClass = commandClass;
        this.data = data;
        this.handler = handler;
    }

    /**
     * Adds an @CommandComponent class, selected by its name or aliases as the first word.
     */
    public void registerCommandComponent(Class<?> componentClass) {
        if (!componentClass.isAnnotationPresent(CommandComponent.class)) {
            throw new IllegalArgumentException(componentClass.getName() + " is not annotated with @CommandComponent");
        }
        components.add(componentClass);
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        String usage = "/" + getName();
        if (!hasPermission(sender, commandClass)) {
            handler.onMissingPermission(sender);
            return false;
        }
        if (args.length == 0) return run(sender, findDefault(commandClass), usage, args);

        Class<?> component = findComponent(args[0]);
        if (component == null) {
            handler.onUnsupportedCommand(sender);
            return false;
        }
        if (!hasPermission(sender, component)) {
            handler.onMissingPermission(sender);
            return false;
        }
        usage += " " + component.getAnnotation(CommandComponent.class).name();
        if (args.length == 1) return run(sender, findDefault(component), usage, new String[0]);

        Method sub = findSubCommand(component, args[1]);
        if (sub == null) {
            handler.onUnsupportedCommand(sender);
            return false;
        }
        usage += " " + sub.getAnnotation(SubCommand.class).name();
        return run(sender, sub, usage, Arrays.copyOfRange(args, 2, args.length));
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        List<String> values = new ArrayList<>();
        if (args.length == 0 || !hasPermission(sender, commandClass)) return values;
        if (args.length == 1) {
            components.stream()
                    .filter(component -> hasPermission(sender, component))
                    .forEach(component -> values.add(component.getAnnotation(CommandComponent.class).name()));
        } else {
            Class<?> component = findComponent(args[0]);
            if (component == null || !hasPermission(sender, component)) return values;
            if (args.length == 2) {
                subCommands(component).forEach(method -> values.add(method.getAnnotation(SubCommand.class).name()));
            } else {
                Method sub = findSubCommand(component, args[1]);
                // args[2] is the handler's second parameter, after the sender
                int index = args.length - 2;
                if (sub == null || index >= sub.getParameterCount()) return values;
                TabCompletion completion = sub.getParameters()[index].getAnnotation(TabCompletion.class);
                Supplier<List<String>> resolver = completion == null ? null : data.getTabValueResolver(completion.key());
                if (resolver != null) values.addAll(resolver.get());
            }
        }
        return CommandManager.getTabCompleteMatch(args[args.length - 1].toUpperCase(), values);
    }

    /**
     * Checks and runs one handler with the words after its subcommand; usage is the hint without the payload.
     */
    private boolean run(CommandSender sender, Method method, String usage, String[] words) {
        if (method == null) {
            handler.onUnsupportedCommand(sender);
            return false;
        }
        if (!hasPermission(sender, method)) {
            handler.onMissingPermission(sender);
            return false;
        }
        Parameter[] parameters = method.getParameters();
        if (!isImplemented(method)) {
            handler.onWrongImplementation(sender, method.getName());
            return false;
        }
        if (!parameters[0].getType().isInstance(sender)) {
            handler.onWrongInvoker(sender, sender instanceof Player ? Invoker.PLAYER : Invoker.CONSOLE);
            return false;
        }
        if (words.length != parameters.length - 1) {
            CommandSyntax syntax = method.getAnnotation(CommandSyntax.class);
            String payload = syntax == null || syntax.payload().isEmpty() ? "" : " " + syntax.payload();
            handler.onWrongUsage(sender, HintType.COMMON, usage + payload);
            return false;
        }
        Object[] values = new Object[parameters.length];
        values[0] = sender;
        for (int i = 1; i < parameters.length; i++) {
            String word = words[i - 1];
            Class<?> type = parameters[i].getType();
            try {
                if (type == ParserResult.class) {
                    values[i] = new ParserResult<>(getParser(parameters[i]).apply(word), word);
                } else if (type == String.class) {
                    values[i] = word;
                } else if (type == Integer.class || type == int.class) {
                    values[i] = Integer.parseInt(word);
                } else {
                    values[i] = Double.parseDouble(word);
                }
            } catch (NumberFormatException e) {
                handler.onPrimitiveDataType(sender, type == Integer.class || type == int.class ? Integer.class : Double.class, word);
                return false;
            } catch (RuntimeException e) {
                return fail(sender, method, e);
            }
        }
        try {
            method.setAccessible(true);
            method.invoke(null, values);
            return true;
        } catch (InvocationTargetException e) {
            return fail(sender, method, e.getCause());
        } catch (IllegalAccessException | RuntimeException e) {
            return fail(sender, method, e);
        }
    }

    /**
     * Logs what went wrong in a handler and tells the exception handler.
     */
    private boolean fail(CommandSender sender, Method method, Throwable cause) {
        Bukkit.getLogger().log(Level.SEVERE, "Command /" + getName() + " failed in " + method.getName(), cause);
        handler.onUnexpectedError(sender);
        return false;
    }

    /**
     * A handler is static, starts with a CommandSender (or Player) and has only parameters the framework fills.
     */
    private boolean isImplemented(Method method) {
        Parameter[] parameters = method.getParameters();
        if (!Modifier.isStatic(method.getModifiers()) || parameters.length == 0) return false;
        if (!CommandSender.class.isAssignableFrom(parameters[0].getType())) return false;
        for (int i = 1; i < parameters.length; i++) {
            Class<?> type = parameters[i].getType();
            boolean filled = type == String.class || type == Integer.class || type == int.class
                    || type == Double.class || type == double.class
                    || (type == ParserResult.class && parameters[i].isAnnotationPresent(CustomType.class) && getParser(parameters[i]) != null);
            if (!filled) return false;
        }
        return true;
    }

    /**
     * The parser registered for X of a ParserResult&lt;X&gt; parameter, or null.
     */
    @SuppressWarnings("unchecked")
    private Function<String, Object> getParser(Parameter parameter) {
        Type type = parameter.getParameterizedType();
        if (!(type instanceof ParameterizedType)) return null;
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(argument instanceof Class)) return null;
        return (Function<String, Object>) data.getCustomTypeParser((Class<?>) argument);
    }

    /**
     * True when element has no @CommandPermission or the sender holds its key.
     */
    private static boolean hasPermission(CommandSender sender, AnnotatedElement element) {
        CommandPermission permission = element.getAnnotation(CommandPermission.class);
        return permission == null || sender.hasPermission(permission.key());
    }

    private Class<?> findComponent(String word) {
        return components.stream()
                .filter(component -> {
                    CommandComponent annotation = component.getAnnotation(CommandComponent.class);
                    return matches(word, annotation.name(), annotation.aliases());
                })
                .findFirst().orElse(null);
    }

    private static Method findDefault(Class<?> type) {
        return Arrays.stream(type.getDeclaredMethods())
                .filter(method -> method.isAnnotationPresent(CommandDefault.class))
                .findFirst().orElse(null);
    }

    private static Method findSubCommand(Class<?> component, String word) {
        return subCommands(component).stream()
                .filter(method -> {
                    SubCommand annotation = method.getAnnotation(SubCommand.class);
                    return matches(word, annotation.name(), annotation.aliases());
                })
                .findFirst().orElse(null);
    }

    /**
     * The @SubCommand methods of a component, sorted by name so that completion is stable.
     */
    private static List<Method> subCommands(Class<?> component) {
        return Arrays.stream(component.getDeclaredMethods())
                .filter(method -> method.isAnnotationPresent(SubCommand.class))
                .sorted(Comparator.comparing(method -> method.getAnnotation(SubCommand.class).name()))
                .collect(Collectors.toList());
    }

    private static boolean matches(String word, String name, String[] aliases) {
        return name.equalsIgnoreCase(word) || Arrays.stream(aliases).anyMatch(word::equalsIgnoreCase);
    }
}
