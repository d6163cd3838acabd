package xcrash.report;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Memory and storage figures in bytes: the device RAM as ActivityManager reports it, the system
 * memory from /proc/meminfo, external storage, the /data partition, and this process's virtual
 * size from /proc/self/status. A figure that cannot be read is 0.
 */
public class MemoryUtils {

    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    public static long getTotalMemory(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static long getTotalStorage() {
        return space(Environment.getExternalStorageDirectory(), true);
    }

    public static long getAvailableStorage() {
        return space(Environment.getExternalStorageDirectory(), false);
    }

    /** [0] MemTotal, [1] MemAvailable (MemFree on kernels without it). */
    public static long[] getSystemMemory() {
        long total = procValue("/proc/meminfo", "MemTotal:");
        long available = procValue("/proc/meminfo", "MemAvailable:");
        if (available == 0) {
            available = procValue("/proc/meminfo", "MemFree:");
        }
        return new long[]{total, available};
    }

    /** [0] total, [1] available space of the /data partition. */
    public static long[] getDataListMemory() {
        File data = Environment.getDataDirectory();
        return new long[]{space(data, true), space(data, false)};
    }

    /** This process's virtual memory size (VmSize). */
    public static long getVmSize() {
        return procValue("/proc/self/status", "VmSize:");
    }

    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info;
    }

    private static long space(File dir, boolean total) {
        try {
            StatFs fs = new StatFs(dir.getPath());
            return total ? fs.getTotalBytes() : fs.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The value of a "Key:   123 kB" line, in bytes. */
    private static long procValue(String file, String key) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(key)) {
                    String[] parts = line.substring(key.length()).trim().split("\\s+");
                    return Long.parseLong(parts[0]) * 1024;
                }
            }
        } catch (IOException | RuntimeException e) {
            // Unreadable: 0.
        }
        return 0;
    }
}
