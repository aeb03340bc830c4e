/*
 * Queues mail per recipient UUID; each Entry holds the sender's name, the text and the send time
 * in epoch millis. send appends to the recipient's list and creates the list when needed; getMail
 * returns a copy in send order, countMail returns its size, and clear deletes the whole mailbox.
 * Saving writes each mailbox as a list of compounds under the recipient's UUID string inside
 * "Mail". Loading rebuilds the mailboxes, skipping bad UUID keys and empty lists.
 */
package com.obdato.omniadmin.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.storage.WorldSavedData;

/**
 * Persists per-player mailboxes.
 */
public class MailStorage extends WorldSavedData {

    private static final String DATA_NAME = "omniadmin_mail";

    /**
     * Immutable; send sets timestamp from System.currentTimeMillis.
     */
    public static final class Entry {
        public final String fromName;
        public final String message;
        public final long timestamp;

        public Entry(String fromName, String message, long timestamp) {
            this.fromName = fromName;
            this.message = message;
            this.timestamp = timestamp;
        }
    }

    /**
     * Lists keep send order, and clear removes the key rather than leaving an empty list.
     */
    private final Map<UUID, List<Entry>> mail = new HashMap<>();

    public MailStorage() {
        super(DATA_NAME);
    }

    public static MailStorage get(MinecraftServer server) {
        return server.func_241755_D_().func_217481_x()
                .func_215752_a(MailStorage::new, DATA_NAME);
    }

    public void send(UUID to, String fromName, String message) {
        mail.computeIfAbsent(to, p -> new ArrayList<>())
                .add(new Entry(fromName, message, System.currentTimeMillis()));
        func_76185_a();
    }

    public List<Entry> getMail(UUID player) {
        List<Entry> list = mail.get(player);
        // A copy, so a caller can read the mail and then call clear without the returned list
        // changing.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public int countMail(UUID player) {
        List<Entry> list = mail.get(player);
        return list == null ? 0 : list.size();
    }

    public void clear(UUID player) {
        // func_76185_a is called only if the player had a mailbox.
        if (mail.remove(player) != null) {
            func_76185_a();
        }
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        mail.clear();
        CompoundNBT all = nbt.func_74775_l("Mail");
        for (String key : all.func_150296_c()) {
            UUID uuid;
            try {
                uuid = UUID.fromString(key);
            } catch (IllegalArgumentException e) {
                continue;
            }
            // Entries are added in the order they are stored in the list.
            ListNBT entries = all.func_150295_c(key, 10);
            List<Entry> list = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++) {
                CompoundNBT e = entries.func_150305_b(i);
                list.add(new Entry(e.func_74779_i("From"), e.func_74779_i("Message"),
                        e.func_74763_f("Time")));
            }
            // Empty lists are skipped, so players without mail have no key, matching the state
            // clear leaves.
            if (!list.isEmpty()) {
                mail.put(uuid, list);
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT all = new CompoundNBT();
        for (Map.Entry<UUID, List<Entry>> playerEntry : mail.entrySet()) {
            ListNBT entries = new ListNBT();
            for (Entry entry : playerEntry.getValue()) {
                CompoundNBT e = new CompoundNBT();
                e.func_74778_a("From", entry.fromName);
                e.func_74778_a("Message", entry.message);
                e.func_74772_a("Time", entry.timestamp);
                entries.add(e);
            }
            all.func_218657_a(playerEntry.getKey().toString(), entries);
        }
        nbt.func_218657_a("Mail", all);
        return nbt;
    }
}
