package com.branovio.app.andoird.clean.space.common.util;

import java.io.IOException;

/**
 * Runs one command line through the shell.
 */
public class ShellUtils {

    /**
     * Runs cmd with "sh -c" and waits for it; returns the exit code.
     */
    public static int execute(String cmd) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", cmd});
        try {
            return process.waitFor();
        } finally {
            process.destroy();
        }
    }
}
