/*
 * Calls BackupManager.runBackup on a fixed interval counted in server ticks, and once more when
 * the server is stopping. Both happen only while BACKUP_ENABLED and BACKUP_AUTOMATIC are on.
 */
package com.obdato.omniadmin.event;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.util.BackupManager;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/** Drives the periodic automatic backup timer off server ticks, and backs up on shutdown. */
public class BackupHandler {

    /**
     * Counts END ticks since the last timed backup; it belongs to this handler instance and keeps
     * its value while backups are switched off.
     */
    private int tickCounter = 0;

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!OmniAdminConfig.BACKUP_ENABLED.get() || !OmniAdminConfig.BACKUP_AUTOMATIC.get()) return;

        // Minutes become ticks at 20 per second: 30 minutes gives 30*60*20 = 36000 ticks.
        int intervalTicks = OmniAdminConfig.BACKUP_INTERVAL_MINUTES.get() * 60 * 20;
        tickCounter++;
        if (tickCounter < intervalTicks) return;
        // Reset before the backup runs, so the next interval counts from this tick.
        tickCounter = 0;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) BackupManager.runBackup(server);
    }

    @SubscribeEvent
    public void onServerStopping(FMLServerStoppingEvent event) {
        if (OmniAdminConfig.BACKUP_ENABLED.get() && OmniAdminConfig.BACKUP_AUTOMATIC.get()) {
            // Runs whatever the counter says, so shutdown always gets a backup when both flags are
            // on.
            BackupManager.runBackup(event.getServer());
        }
    }
}
