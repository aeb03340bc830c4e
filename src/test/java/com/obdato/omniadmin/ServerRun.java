package com.obdato.omniadmin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts the stand-in dedicated server as README says, in its own JVM, and feeds it console lines. */
public final class ServerRun {
    private ServerRun() {}

    /** Runs the lines on the world folder (made when missing) and returns what the server printed. */
    public static String run(Path world, String... lines) throws IOException, InterruptedException {
        // The same java binary and classpath as the test are used, so the child JVM sees the same
        // classes.
        List<String> cmd = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main", "--world", world.toString()));
        // The world's parent folder is the working directory. Stderr is merged into stdout so
        // errors land in the returned text.
        Process process = new ProcessBuilder(cmd).directory(world.getParent().toFile())
                .redirectErrorStream(true).start();
        // All input, plus a final "stop", is sent up front, and closing stdin gives the server EOF
        // after the last line.
        process.getOutputStream().write((String.join("\n", lines) + "\nstop\n").getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        // Output is drained before waiting, or a full pipe could stall the child until the 60 s
        // limit.
        byte[] out = readAll(process);
        if (!process.waitFor(60, TimeUnit.SECONDS)) process.destroyForcibly();
        return new String(out, StandardCharsets.UTF_8);
    }

    /** Writes the config with its defaults (a first start), then sets each "key", "value" pair in it. */
    public static void config(Path world, String... keyValues) throws IOException, InterruptedException {
        Path file = world.resolve("serverconfig").resolve("omniadmin-server.toml");
        // With no config file, an empty run lets the first start write the defaults.
        if (!Files.exists(file)) run(world);
        String toml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        for (int i = 0; i < keyValues.length; i += 2) {
            // (?m) makes ^ and $ work per line, and $1 keeps the indentation. Only the first match
            // of each key changes, and a missing key leaves the file unchanged. Backslashes and $
            // are escaped so replaceFirst writes the value literally.
            toml = toml.replaceFirst("(?m)^(\\s*)" + keyValues[i] + " = .*$", "$1" + keyValues[i] + " = "
                    + keyValues[i + 1].replace("\\", "\\\\").replace("$", "\\$"));
        }
        Files.write(file, toml.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] readAll(Process process) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at EOF, which ends the loop.
        for (int n; (n = process.getInputStream().read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
