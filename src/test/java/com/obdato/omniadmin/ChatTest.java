/*
 * Scripted ServerRun sessions that check staff chat, private messages and mail, and the
 * banned-word and anti-spam filters.
 */
package com.obdato.omniadmin;

import static com.obdato.omniadmin.AuthTest.has;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChatTest {
    @TempDir
    Path dir;

    @Test
    void staffChatToOperatorsAndRankHolders() throws Exception {
        // At first Bob lacks the permission and sees the command as unknown. Once rank mod grants
        // omniadmin.staffchat, a bare staffchat toggles his chat, so "secret" reaches only Alice
        // and Bob, and toggling again sends "open" to public chat.
        String out = ServerRun.run(dir.resolve("w"), "join Alice", "join Bob", "join Carol", "Alice /register pw",
                "Bob /register pw", "Carol /register pw", "/op Alice", "Bob /omniadmin staffchat hi",
                "Alice /omniadmin staffchat hello staff", "/omniadmin rank create mod",
                "/omniadmin rank addperm mod omniadmin.staffchat", "/omniadmin rank give Bob mod",
                "Bob /omniadmin staffchat", "Bob chat secret", "Bob /omniadmin staffchat", "Bob chat open");
        has(out, "[Bob] Unknown command: omniadmin staffchat", "[Alice] §5[Staff] §dAlice§7: §fhello staff",
                "[Bob] §6Staff chat mode ON. Everything you type now goes only to staff. Run /omniadmin staffchat again"
                        + " to turn it off.", "[Alice] §5[Staff] §dBob§7: §fsecret", "[Bob] §5[Staff] §dBob§7: §fsecret",
                "[Bob] §6Staff chat mode OFF. Your messages go to public chat again.", "[Carol] Bob§7: §fopen");
        // Carol, with no rank and no operator status, must never see a staff line.
        assertFalse(out.contains("[Carol] §5"), out);
    }

    @Test
    void msgReplyAndMail() throws Exception {
        // Mail sent to Bob while he is offline waits until he logs back in, mail to online Alice
        // gives her a notice, and mail to Zed, who never joined, is refused. Reading after a clear
        // finds the mailbox empty.
        String out = ServerRun.run(dir.resolve("w"), "join Alice", "join Bob", "join Carol", "Alice /register pw",
                "Bob /register pw", "Carol /omniadmin msg Bob x", "Carol /register pw", "Carol /omniadmin msg Bob psst",
                "Bob /omniadmin reply yes?", "Carol /omniadmin msg Carol x", "Carol /omniadmin msg Nobody x",
                "Alice /omniadmin reply x", "leave Bob", "Carol /omniadmin reply gone?", "Carol /mail send Bob later",
                "Carol /mail send Alice now", "Carol /mail send Zed x", "join Bob", "Bob /login pw", "Bob /mail read",
                "Bob /mail clear", "Bob /omniadmin mail read");
        has(out, "[Carol] §cYou must log in first.", "[Carol] §7[me -> Bob] §fpsst", "[Bob] §7[Carol -> me] §fpsst",
                "[Bob] §7[me -> Carol] §fyes?", "[Carol] §7[Bob -> me] §fyes?", "[Carol] §cYou cannot message yourself.",
                "[Carol] §cPlayer 'Nobody' is not online.", "[Alice] §cYou have nobody to reply to.",
                "[Carol] §cThat player is no longer online.", "[Carol] §6Mail sent to Bob.", "[Carol] §6Mail sent to Alice.",
                "[Alice] §eYou have new mail from Carol. Type /omniadmin mail read.",
                "[Carol] §cPlayer 'Zed' has never joined this server.", "[Bob] §6=== Mail (1) ===",
                "[Bob] §7Type /omniadmin mail clear to empty your mailbox.", "[Bob] §6Your mailbox has been cleared.",
                "[Bob] §cYour mailbox is empty.");
        // The mail line carries a bracketed timestamp of digits, dashes, spaces and colons, so it
        // is matched by a pattern rather than by exact text.
        assertTrue(out.matches("(?s).*\n\\[Bob] §7\\[[-0-9 :]+] §eCarol§f: later\n.*"), out);
    }

    @Test
    void bannedWordsAndAntiSpam() throws Exception {
        Path world = dir.resolve("w");
        // bannedWords is written as a JSON list.
        ServerRun.config(world, "bannedWords", "[\"BadWord\"]", "antiSpamEnabled", "true", "antiSpamCooldownSeconds", "1");
        // "what a BADWORDy day" is blocked even though the case differs and the word sits inside
        // another word. "two" comes within the one-second cooldown, and "ONE", sent after the
        // cooldown, is refused as a repeat of "one". Alice, an operator, sends x twice with no
        // pause, and both copies reach Bob.
        String out = ServerRun.run(world, "join Alice", "join Bob", "Alice /register pw", "Bob /register pw",
                "/op Alice", "Bob chat what a BADWORDy day", "Bob chat one", "Bob chat two", "sleep 1.1",
                "Bob chat ONE", "Bob chat three", "Alice chat x", "Alice chat x");
        has(out, "[Bob] §cYour message was blocked: it contains a word that isn't allowed here.", "[Alice] Bob§7: §fone",
                "[Bob] §cYou are sending messages too fast. Please slow down.",
                "[Bob] §cPlease don't repeat the same message.", "[Alice] Bob§7: §fthree", "[Bob] Alice§7: §fx",
                "[Bob] Alice§7: §fx");
        // Blocked messages must never be delivered.
        assertFalse(out.contains("BADWORDy day\n") || out.contains("two\n"), out);
    }
}
