package com.obdato.omniadmin.event;

import com.obdato.omniadmin.util.TpsTracker;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Feeds the start of every server tick to TpsTracker, which /omniadmin lag reads. */
public class TpsHandler {

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        TpsTracker.onTickStart();
    }
}
