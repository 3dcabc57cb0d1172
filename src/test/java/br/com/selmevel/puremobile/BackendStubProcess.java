/*
 * Launches the backend stub as a separate JVM process and blocks until it reports readiness,
 * unless something already listens on loopback port 443. start() builds the child's class path
 * from a Gson entry of the current class path. It runs the single-file source program with the
 * stub work directory as its argument and echoes the child's output until the ready line. It then
 * leaves the rest of the stream to a daemon drain thread. The static process is destroyed by a
 * shutdown hook when the test JVM exits.
 */
package br.com.selmevel.puremobile;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts stubs/backend/BackendStub.java once per test JVM, as its own process, and waits until it
 * listens. The surefire argLine points the app's host names at it and trusts its certificate.
 */
public final class BackendStubProcess {
    private static Process process;

    private BackendStubProcess() {
    }

    public static synchronized void start() throws Exception {
        // Any listener on loopback 443 counts as a running stub, so later calls in the same JVM
        // launch nothing.
        try (Socket probe = new Socket("127.0.0.1", 443)) {
            return;
        } catch (Exception notListening) {
            // started below
        }
        String gson = null;
        // The last class-path entry whose path contains the text wins.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            if (entry.contains("gson")) {
                gson = entry;
            }
        }
        Path work = Paths.get(System.getProperty("stub.dir", "target/stub"));
        Files.createDirectories(work);
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        process = new ProcessBuilder(java, "-cp", gson, "stubs/backend/BackendStub.java", work.toString())
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        // Stops at end of stream or at the first line containing the marker, and echoes each
        // earlier line with a prefix.
        while ((line = out.readLine()) != null && !line.contains("BackendStub ready")) {
            System.out.println("[stub] " + line);
        }
        // A null line means the child closed its output before announcing readiness.
        if (line == null) {
            throw new IllegalStateException("BackendStub did not start");
        }
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // keeps the pipe from filling
                }
            } catch (Exception ignored) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> process.destroy()));
    }
}
