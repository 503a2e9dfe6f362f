/*
 * Starts an external process, feeds each line of its merged output to a StreamOutput on the
 * calling thread, and blocks until the process ends; start, read and interrupt failures come back
 * wrapped in CheckedExceptionWrapper.
 */
package com.calnovio.ajl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SystemUtil {

    /**
     * Runs cmd with args, through "sh -c" with the words joined when useShell, and hands each line
     * of its output (stdout and stderr together) to output as it arrives. Returns when the process
     * ends.
     */
    public static void attachTo(String cmd, String[] args, boolean useShell, StreamOutput output) {
        List<String> command = new ArrayList<String>();
        command.add(cmd);
        if (args != null) {
            command.addAll(Arrays.asList(args));
        }
        if (useShell) {
            // Words are joined with single spaces and no quoting, so the shell splits and expands
            // them again: cmd "ls" with args {"-l", "*.txt"} runs sh -c "ls -l *.txt".
            command = Arrays.asList("sh", "-c", String.join(" ", command));
        }
        try {
            Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                output.output(line);
            }
            // Output is read to its end before waiting, so a full pipe cannot stall the process
            // while this thread waits.
            p.waitFor();
        } catch (IOException | InterruptedException e) {
            throw new CheckedExceptionWrapper(e, "cannot run " + command);
        }
    }
}
