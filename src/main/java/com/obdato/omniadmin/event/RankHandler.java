package com.obdato.omniadmin.event;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.RankStorage;
import com.obdato.omniadmin.data.SessionState;
import com.obdato.omniadmin.util.RankDisplay;
import com.obdato.omniadmin.util.RankManager;
import com.mojang.brigadier.tree.CommandNode;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.command.CommandSource;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Rank prefixes/suffixes in chat and on nametags, and "minecraft.command.<name>"
 * rank grants/denies for the commands that OmniAdmin did not register.
 */
public class RankHandler {

    private static final Logger LOGGER = LogManager.getLogger("OmniAdmin");

    /** Root commands already in the dispatcher before anyone's RegisterCommandsEvent listener (the host's own). */
    private final Set<String> hostCommands = new HashSet<>();

    /** NORMAL priority, after ChatFilterHandler (HIGH); a cancelled message never gets here. */
    @SubscribeEvent
    public void onChat(ServerChatEvent event) {
        if (!OmniAdminConfig.RANK_CHAT_ENABLED.get()) return;
        ServerPlayerEntity player = event.getPlayer();
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;

        RankManager.Display display = RankManager.getDisplay(RankStorage.get(server), player.func_110124_au());
        // {message} last, so what the player typed is never expanded or colored.
        String text = OmniAdminConfig.RANK_CHAT_FORMAT.get()
                .replace('&', '\u00a7')
                .replace("{afk}", SessionState.afkPlayers.contains(player.func_110124_au()) ? "\u00a77[AFK] " : "")
                .replace("{prefix}", display.prefixText())
                .replace("{suffix}", display.suffixText())
                .replace("{name}", event.getUsername())
                .replace("{message}", event.getMessage());
        event.setComponent(new StringTextComponent(text));
    }

    @SubscribeEvent
    public void onJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            RankDisplay.refresh((ServerPlayerEntity) event.getPlayer());
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void rememberHostCommands(RegisterCommandsEvent event) {
        hostCommands.clear();
        for (CommandNode<CommandSource> node : event.getDispatcher().getRoot().getChildren()) {
            hostCommands.add(node.getName());
        }
    }

    /** LOWEST, once OmniAdmin's own commands are in: lets ranks grant or deny each host command. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void applyRankPermissions(RegisterCommandsEvent event) {
        for (CommandNode<CommandSource> node : event.getDispatcher().getRoot().getChildren()) {
            if (hostCommands.contains(node.getName())) {
                setRequirement(node, rankRequirement("minecraft.command." + node.getName(), node.getRequirement()));
            }
        }
    }

    /** Operators (level 2) keep the command's own rule; for others a rank grant allows, a deny refuses, else the own rule. */
    private static Predicate<CommandSource> rankRequirement(String permission, Predicate<CommandSource> own) {
        return source -> {
            Entity entity = source.func_197022_f();
            if (!source.func_197034_c(2) && entity instanceof ServerPlayerEntity) {
                Boolean decision = RankManager.check(RankStorage.get(source.func_197028_i()),
                        entity.func_110124_au(), permission);
                if (decision != null) return decision;
            }
            return own.test(source);
        };
    }

    /** brigadier keeps a node's requirement in a private final field with no setter. */
    private static void setRequirement(CommandNode<CommandSource> node, Predicate<CommandSource> requirement) {
        try {
            Field field = CommandNode.class.getDeclaredField("requirement");
            field.setAccessible(true);
            field.set(node, requirement);
        } catch (ReflectiveOperationException e) {
            LOGGER.warn("[OmniAdmin] Could not apply rank permissions to /{}: {}", node.getName(), e.toString());
        }
    }
}
