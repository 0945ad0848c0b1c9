/*
 * Runs shell commands by starting one sh or su process, writing each command to its standard input
 * followed by exit, and optionally collecting its standard output and error as text. Every
 * overload ends in the String[] form, and those without isNeedResultMsg pass true. The outcome is
 * wrapped in CommandResult, whose result is the process exit code, or -1 when nothing ran or an
 * exception occurred.
 */
package com.belnevio.chat.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.util.List;

public class ShellUtils {

    /**
     * Used both to end each command line and to join collected output lines.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private ShellUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static CommandResult runCommand(String command, boolean isRooted) {
        return runCommand(new String[]{command}, isRooted, true);
    }

    public static CommandResult runCommand(List<String> commands, boolean isRooted) {
        // A null list becomes a null array, which the main method answers with result -1.
        return runCommand(commands == null ? null : commands.toArray(new String[]{}), isRooted, true);
    }

    public static CommandResult runCommand(String[] commands, boolean isRooted) {
        return runCommand(commands, isRooted, true);
    }

    public static CommandResult runCommand(String command, boolean isRooted, boolean isNeedResultMsg) {
        return runCommand(new String[]{command}, isRooted, isNeedResultMsg);
    }

    public static CommandResult runCommand(List<String> commands, boolean isRooted, boolean isNeedResultMsg) {
        return runCommand(commands == null ? null : commands.toArray(new String[]{}), isRooted, isNeedResultMsg);
    }

    public static CommandResult runCommand(String[] commands, boolean isRooted, boolean isNeedResultMsg) {
        int      result    = -1;
        // No process starts for a null or empty array, and both messages stay null.
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }
        Process            process = null;
        BufferedReader     successResult = null;
        BufferedReader     errorResult = null;
        StringBuilder      successMsg = null;
        StringBuilder      errorMsg = null;
        DataOutputStream       os = null;
        try {
            // With isRooted the commands run under su; otherwise they run under a plain sh.
            process = Runtime.getRuntime().exec(isRooted ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped rather than written.
                if (command == null) continue;
                os.write(command.getBytes());
                os.writeBytes(LINE_SEPARATOR);
                os.flush();
            }
            // Without exit, the shell would keep waiting for input and waitFor below would block.
            os.writeBytes("exit" + LINE_SEPARATOR);
            os.flush();
            if (isNeedResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
                String s;
                // The first line is appended alone and each later line after a separator, so lines
                // a and b become a, separator, b, with no separator at the end.
                if ((s = successResult.readLine()) != null) successMsg.append(s);
                while ((s = successResult.readLine()) != null) successMsg.append(LINE_SEPARATOR).append(s);
                if ((s = errorResult.readLine()) != null) errorMsg.append(s);
                while ((s = errorResult.readLine()) != null) errorMsg.append(LINE_SEPARATOR).append(s);
            }
            // Waits only after the output is read: a shell blocked on a full pipe never exits.
            result = process.waitFor();
        } catch (Exception e) {
            // An exception anywhere before waitFor returns leaves result at -1, and the messages
            // may hold partial text.
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(os, successResult, errorResult);
            if (process != null) {
                // destroy is called in every case, including after a normal exit.
                process.destroy();
            }
        }
        // Messages are null when isNeedResultMsg was false, and empty strings when output was
        // requested but a stream produced nothing.
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
    }

    public static class CommandResult {

        public int    result;
        public String successMsg;
        public String errorMsg;

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
