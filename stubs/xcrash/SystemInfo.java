package xcrash;

import android.os.Build;
import android.os.Process;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Stand-in for xCrash's Util.getAbiList, getMobileModel and getLogcat (the library's Util class is
 * package-private, so xcrash.report cannot call it): the ABI list, the device model and this
 * process's logcat text.
 */
public class SystemInfo {

    /** The supported ABIs, comma-separated. */
    public static String getAbiList() {
        return android.text.TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    /** The device model, e.g. "Pixel 7". */
    public static String getMobileModel() {
        return Build.MODEL;
    }

    /**
     * The last lines of this process's main, system and events logs (threadtime form), each
     * buffer under a "--------- tail end of log" banner; "" where logcat cannot run.
     */
    public static String getLogcat(int mainLines, int systemLines, int eventsLines) {
        StringBuilder sb = new StringBuilder();
        read(sb, "main", mainLines);
        read(sb, "system", systemLines);
        read(sb, "events", eventsLines);
        return sb.toString();
    }

    private static void read(StringBuilder sb, String buffer, int lines) {
        if (lines <= 0) {
            return;
        }
        String[] cmd = {"/system/bin/logcat", "-b", buffer, "-d", "-v", "threadtime", "-t", String.valueOf(lines),
                "--pid", String.valueOf(Process.myPid()), "*:D"};
        try {
            java.lang.Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            sb.append("--------- tail end of log ").append(buffer).append('\n');
            try (BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"))) {
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            }
            p.waitFor();
        } catch (Exception e) {
            // No logcat here: nothing to add.
        }
    }
}
