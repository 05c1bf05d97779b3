package com.gartara.tunesetcallertune.jiotune.jiomusic.jiocallertunefree.Activity;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Runs the catalog stand-in (stubs/catalog) as its own process for the tests that need it.
 */
final class CatalogServerProcess {

    private static Process process;

    static void start() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        process = new ProcessBuilder(java, "stubs/catalog/CatalogServer.java").inheritIO().start();
        // Polls every 200 ms with a 500 ms connect timeout for up to 60 s, and gives up early if
        // the child process has already exited.
        long deadline = System.currentTimeMillis() + 60_000;
        while (true) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
                return;
            } catch (Exception notYet) {
                if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                    throw new IllegalStateException("The catalog stand-in did not start", notYet);
                }
                Thread.sleep(200);
            }
        }
    }

    static void stop() throws InterruptedException {
        process.destroy();
        process.waitFor();
    }
}
