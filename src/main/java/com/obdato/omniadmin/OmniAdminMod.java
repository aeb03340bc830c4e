/*
 * Builds the Forge mod entry point for the "omniadmin" server toolkit, wiring a server config,
 * event listeners and chat commands at load time. The constructor registers the config spec,
 * subscribes this instance and a set of freshly created event handlers on the global Forge event
 * bus. Because this object is on the bus, onRegisterCommands is called with each command
 * dispatcher the server builds. It registers one "omniadmin" literal tree holding every command.
 * It then calls registerPlayerCommands to register a subset again at the dispatcher root.
 */
package com.obdato.omniadmin;

import com.obdato.omniadmin.command.AfkCommand;
import com.obdato.omniadmin.command.AuditLogCommands;
import com.obdato.omniadmin.command.AuthCommands;
import com.obdato.omniadmin.command.BackupCommands;
import com.obdato.omniadmin.command.BanCommand;
import com.obdato.omniadmin.command.ClaimCommands;
import com.obdato.omniadmin.command.ContainerCommands;
import com.obdato.omniadmin.command.DuelCommands;
import com.obdato.omniadmin.command.EnderChestCommand;
import com.obdato.omniadmin.command.FlagCommands;
import com.obdato.omniadmin.command.FlyCommands;
import com.obdato.omniadmin.command.HealCommand;
import com.obdato.omniadmin.command.HelpCommands;
import com.obdato.omniadmin.command.HologramCommands;
import com.obdato.omniadmin.command.HomeCommands;
import com.obdato.omniadmin.command.InspectCommand;
import com.obdato.omniadmin.command.KillAllCommand;
import com.obdato.omniadmin.command.KitCommands;
import com.obdato.omniadmin.command.LagCommand;
import com.obdato.omniadmin.command.LootSpawnCommand;
import com.obdato.omniadmin.command.MailCommands;
import com.obdato.omniadmin.command.MessageCommands;
import com.obdato.omniadmin.command.MuteCommand;
import com.obdato.omniadmin.command.RankCommands;
import com.obdato.omniadmin.command.ReloadCommand;
import com.obdato.omniadmin.command.RollbackCommand;
import com.obdato.omniadmin.command.SpawnCommands;
import com.obdato.omniadmin.command.StaffChatCommand;
import com.obdato.omniadmin.command.TimeoutCommand;
import com.obdato.omniadmin.command.TpaCommands;
import com.obdato.omniadmin.command.VanishCommand;
import com.obdato.omniadmin.command.VersionCommand;
import com.obdato.omniadmin.command.WarpCommands;
import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.event.AfkHandler;
import com.obdato.omniadmin.event.AuthHandler;
import com.obdato.omniadmin.event.BackupHandler;
import com.obdato.omniadmin.event.BlacklistHandler;
import com.obdato.omniadmin.event.BlockLogHandler;
import com.obdato.omniadmin.event.ChatFilterHandler;
import com.obdato.omniadmin.event.ClaimToolHandler;
import com.obdato.omniadmin.event.CombatHandler;
import com.obdato.omniadmin.event.DuelHandler;
import com.obdato.omniadmin.event.InspectHandler;
import com.obdato.omniadmin.event.ItemDespawnHandler;
import com.obdato.omniadmin.event.JoinLeaveHandler;
import com.obdato.omniadmin.event.ProtectionHandler;
import com.obdato.omniadmin.event.RankExpiryHandler;
import com.obdato.omniadmin.event.RankHandler;
import com.obdato.omniadmin.event.RegionTextHandler;
import com.obdato.omniadmin.event.SpawnHandler;
import com.obdato.omniadmin.event.StartupCheckHandler;
import com.obdato.omniadmin.event.TeleportTickHandler;
import com.obdato.omniadmin.event.TpsHandler;
import com.obdato.omniadmin.event.VanishHandler;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The mod id given here is the one Forge loads this class under; Forge constructs the class once
 * during mod loading, which is what runs the constructor below.
 */
@Mod("omniadmin")
public class OmniAdminMod {

    public OmniAdminMod() {
        // Registering as a SERVER config ties the spec to the named toml file, which Forge loads
        // when a server starts, so config values are not meant to be read from this constructor.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, OmniAdminConfig.SPEC, "omniadmin-server.toml");
        // Without this registration the @SubscribeEvent method below would never be called and no
        // commands would exist; registering an instance means the bus calls the non-static
        // subscriber method on this object.
        MinecraftForge.EVENT_BUS.register(this);
        // Each handler is a new instance passed to the same bus, so its instance-level subscriber
        // methods receive events for the life of the mod; removing a line here silently disables
        // that handler's behaviour while its commands still register.
        MinecraftForge.EVENT_BUS.register(new AuthHandler());
        MinecraftForge.EVENT_BUS.register(new CombatHandler());
        MinecraftForge.EVENT_BUS.register(new ProtectionHandler());
        MinecraftForge.EVENT_BUS.register(new ItemDespawnHandler());
        MinecraftForge.EVENT_BUS.register(new BlacklistHandler());
        MinecraftForge.EVENT_BUS.register(new SpawnHandler());
        MinecraftForge.EVENT_BUS.register(new ClaimToolHandler());
        MinecraftForge.EVENT_BUS.register(new RankHandler());
        MinecraftForge.EVENT_BUS.register(new TeleportTickHandler());
        MinecraftForge.EVENT_BUS.register(new RegionTextHandler());
        MinecraftForge.EVENT_BUS.register(new BackupHandler());
        MinecraftForge.EVENT_BUS.register(new RankExpiryHandler());
        MinecraftForge.EVENT_BUS.register(new AfkHandler());
        MinecraftForge.EVENT_BUS.register(new ChatFilterHandler());
        MinecraftForge.EVENT_BUS.register(new JoinLeaveHandler());
        MinecraftForge.EVENT_BUS.register(new StartupCheckHandler());
        MinecraftForge.EVENT_BUS.register(new BlockLogHandler());
        MinecraftForge.EVENT_BUS.register(new InspectHandler());
        MinecraftForge.EVENT_BUS.register(new DuelHandler());
        MinecraftForge.EVENT_BUS.register(new VanishHandler());
        MinecraftForge.EVENT_BUS.register(new TpsHandler());
    }

    /**
     * Forge fires this event whenever a command dispatcher is built, so the method can run more
     * than once per process and must only register, not keep state.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSource> dispatcher = event.getDispatcher();
        // Every factory result is attached with then() under one literal root named "omniadmin",
        // giving the admin and player features a shared prefix; commands added only here, such as
        // bans, rollbacks or backups, have no other path.
        dispatcher.register(Commands.func_197057_a("omniadmin")
                .then(LootSpawnCommand.getCommand())
                .then(ClaimCommands.claimCommand())
                .then(ClaimCommands.unclaimCommand())
                .then(ClaimCommands.listCommand())
                .then(ClaimCommands.trustCommand())
                .then(ClaimCommands.untrustCommand())
                .then(ClaimCommands.regionTextCommand())
                .then(HologramCommands.hologramCommand())
                .then(ContainerCommands.clearCommand())
                .then(RankCommands.rankCommand())
                .then(FlagCommands.flagCommand())
                .then(KitCommands.kitAdminCommand())
                .then(HelpCommands.helpCommand())
                .then(AuditLogCommands.auditLogCommand())
                .then(KillAllCommand.killAllCommand())
                .then(BackupCommands.backupCommand())
                .then(TimeoutCommand.timeoutCommand())
                .then(VersionCommand.versionCommand())
                .then(BanCommand.banCommand())
                .then(BanCommand.unbanCommand())
                .then(BanCommand.banListCommand())
                .then(MuteCommand.muteCommand())
                .then(MuteCommand.unmuteCommand())
                .then(MuteCommand.muteListCommand())
                .then(ReloadCommand.reloadCommand())
                .then(InspectCommand.inspectCommand())
                .then(RollbackCommand.rollbackCommand())
                .then(DuelCommands.duelSpawnCommand())
                .then(StaffChatCommand.staffChatCommand())
                .then(VanishCommand.vanishCommand())
                .then(LagCommand.lagCommand())
                .then(MessageCommands.msgCommand())
                .then(AuthCommands.loginCommand())
                .then(AuthCommands.registerCommand())
                .then(HomeCommands.setHomeCommand())
                .then(HomeCommands.homeCommand())
                .then(HomeCommands.delHomeCommand())
                .then(SpawnCommands.setSpawnCommand())
                .then(SpawnCommands.spawnCommand())
                .then(WarpCommands.setWarpCommand())
                .then(WarpCommands.warpCommand())
                .then(WarpCommands.delWarpCommand())
                .then(TpaCommands.tpaCommand())
                .then(TpaCommands.tpaHereCommand())
                .then(TpaCommands.tpAcceptCommand())
                .then(TpaCommands.tpDenyCommand())
                .then(KitCommands.kitCommand())
                .then(MessageCommands.replyCommand())
                .then(MailCommands.mailCommand())
                .then(FlyCommands.flyCommand())
                .then(FlyCommands.unflyCommand())
                .then(AfkCommand.afkCommand())
                .then(EnderChestCommand.enderChestCommand())
                .then(HealCommand.healCommand())
                .then(DuelCommands.duelCommand())
                .then(DuelCommands.duelAcceptCommand())
                .then(DuelCommands.duelDenyCommand())
                .then(DuelCommands.duelStatsCommand())
                .then(DuelCommands.duelLeaderboardCommand())
        );

        // This runs after the prefixed tree is registered, so the player subset can be reached
        // both under the "omniadmin" prefix and through the root-level names returned by the
        // factories.
        registerPlayerCommands(dispatcher);
    }

    /**
     * Each factory here was already called once for the prefixed tree and is called again, with
     * its result passed straight to dispatcher.register as a root literal; its 28 calls cover a
     * subset of the prefixed commands, for example homes, warps, teleport requests, kits, fly,
     * heal and duels.
     */
    private void registerPlayerCommands(CommandDispatcher<CommandSource> dispatcher) {
        dispatcher.register(VersionCommand.versionCommand());
        dispatcher.register(AuthCommands.loginCommand());
        dispatcher.register(AuthCommands.registerCommand());
        dispatcher.register(HomeCommands.setHomeCommand());
        dispatcher.register(HomeCommands.homeCommand());
        dispatcher.register(HomeCommands.delHomeCommand());
        dispatcher.register(SpawnCommands.setSpawnCommand());
        dispatcher.register(SpawnCommands.spawnCommand());
        dispatcher.register(WarpCommands.setWarpCommand());
        dispatcher.register(WarpCommands.delWarpCommand());
        dispatcher.register(WarpCommands.warpCommand());
        dispatcher.register(TpaCommands.tpaCommand());
        dispatcher.register(TpaCommands.tpaHereCommand());
        dispatcher.register(TpaCommands.tpAcceptCommand());
        dispatcher.register(TpaCommands.tpDenyCommand());
        // Reply is exposed at root, while the message command from the same class is only
        // registered under the "omniadmin" prefix.
        dispatcher.register(MessageCommands.replyCommand());
        dispatcher.register(MailCommands.mailCommand());
        dispatcher.register(FlyCommands.flyCommand());
        dispatcher.register(FlyCommands.unflyCommand());
        dispatcher.register(AfkCommand.afkCommand());
        dispatcher.register(EnderChestCommand.enderChestCommand());
        dispatcher.register(HealCommand.healCommand());
        dispatcher.register(KitCommands.kitCommand());
        // All five duel player commands are repeated at root, while the duel spawn command stays
        // only under the prefix.
        dispatcher.register(DuelCommands.duelCommand());
        dispatcher.register(DuelCommands.duelAcceptCommand());
        dispatcher.register(DuelCommands.duelDenyCommand());
        dispatcher.register(DuelCommands.duelStatsCommand());
        dispatcher.register(DuelCommands.duelLeaderboardCommand());
    }
}
