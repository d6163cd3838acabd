package xcrash;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xcrash.report.ConsoleInfo;
import xcrash.report.ThreadInfo;

/**
 * Reads the sections of an xCrash tombstone (crash type, java stacktrace, backtrace, other
 * threads, logcat, times) into the report fields: the singular type, name and explanation, the
 * times, the thread list and the console lines.
 */
public class TombstoneReader {

    /** Tombstone times, e.g. "2019-10-17T14:41:13.022+0800". */
    private static final String TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /** A 32-bit process this close to its 4 GiB address space has run out of it. */
    private static final long VM_SIZE_LIMIT_32 = 3584L * 1024 * 1024;

    private static final String OOM = "java.lang.OutOfMemoryError";

    private static final Pattern THREAD_HEADER =
            Pattern.compile("pid:\\s*(\\d+),\\s*tid:\\s*(\\d+),\\s*name:\\s*(.*?)\\s*(>>>.*)?$");

    private static final Pattern PC_32 = Pattern.compile("#\\d+\\s+pc\\s+[0-9a-fA-F]{8}\\s");

    /** Logcat "threadtime" lines: date time pid tid level tag: message. */
    private static final Pattern LOGCAT_LINE = Pattern.compile(
            "^(\\d\\d-\\d\\d\\s+\\d\\d:\\d\\d:\\d\\d\\.\\d+)\\s+(\\d+)\\s+(\\d+)\\s+([VDIWEFA])\\s+(.*?)\\s*:\\s?(.*)$");

    /**
     * singular_type: "oom" when the crash is an out-of-memory (an OutOfMemoryError in the stack or
     * log, or a 32-bit native crash with its address space used up), else the crash type.
     */
    public static Object singularType(String crashType, String javaStack, String backtrace, String logcat, long vmSize) {
        if (contains(javaStack, OOM) || contains(logcat, OOM)) {
            return "oom";
        }
        if ("native".equals(crashType) && backtrace != null && PC_32.matcher(backtrace).find()
                && vmSize >= VM_SIZE_LIMIT_32) {
            return "oom";
        }
        return crashType == null ? "" : crashType;
    }

    /**
     * singular_name: for a java crash the exception class of the first stack line, else the
     * signal, else the cause.
     */
    public static String singularName(String signal, String backtrace, String causeBy, String crashType, String javaStack) {
        if ("java".equals(crashType) && !isEmpty(javaStack)) {
            String first = firstLine(javaStack);
            int colon = first.indexOf(':');
            return colon > 0 ? first.substring(0, colon).trim() : first;
        }
        if (!isEmpty(signal)) {
            return signal.trim();
        }
        return isEmpty(causeBy) ? "" : causeBy.trim();
    }

    /**
     * singular_explain: for a java crash the exception message (or the first frame when there is
     * none); for a native crash "signal …, code …", the cause and the top backtrace frame.
     */
    public static String singularExplain(String signal, String code, String causeBy, String backtrace, String crashType, String javaStack) {
        if ("java".equals(crashType) && !isEmpty(javaStack)) {
            String first = firstLine(javaStack);
            int colon = first.indexOf(':');
            if (colon > 0 && colon < first.length() - 1) {
                return first.substring(colon + 1).trim();
            }
            List<String> lines = lines(javaStack);
            return lines.size() > 1 ? lines.get(1) : first;
        }
        StringBuilder sb = new StringBuilder();
        if (!isEmpty(signal)) {
            sb.append("signal ").append(signal.trim());
        }
        if (!isEmpty(code)) {
            sb.append(sb.length() > 0 ? ", " : "").append("code ").append(code.trim());
        }
        if (!isEmpty(causeBy)) {
            sb.append(sb.length() > 0 ? ", " : "").append(causeBy.trim());
        }
        if (!isEmpty(backtrace)) {
            sb.append(sb.length() > 0 ? ", " : "").append(firstLine(backtrace));
        }
        return sb.toString();
    }

    /** client_ts: the crash time in epoch seconds, or "" when it cannot be read. */
    public static Object clientTimestamp(String crashTime) {
        long ms = parseTime(crashTime);
        return ms < 0 ? "" : String.valueOf(ms / 1000);
    }

    /** use_duration: seconds from the start time to the crash time, 0 when either is unreadable. */
    public static Object useDuration(String startTime, String crashTime) {
        long start = parseTime(startTime);
        long crash = parseTime(crashTime);
        return start < 0 || crash < 0 ? 0L : (crash - start) / 1000;
    }

    /** use_duration from epoch seconds; 0 when the start is unknown (0). */
    public static Object useDuration(long startSeconds, long endSeconds) {
        return startSeconds <= 0 ? 0L : endSeconds - startSeconds;
    }

    /**
     * The crashed thread first (its java stack, or its native backtrace followed by the managed
     * one), then each thread of the "other threads" section with its pid, tid and name.
     */
    public static List<ThreadInfo> threads(String javaStack, String crashType, String backtrace, String otherThreads,
                                           String causeBy, String managedBacktrace) {
        List<ThreadInfo> threads = new ArrayList<>();
        List<String> stacks = new ArrayList<>();
        if ("java".equals(crashType)) {
            stacks.addAll(lines(javaStack));
        } else {
            stacks.addAll(lines(backtrace));
            stacks.addAll(lines(managedBacktrace));
            if (stacks.isEmpty()) {
                stacks.addAll(lines(javaStack));
            }
        }
        ThreadInfo crashed = new ThreadInfo();
        crashed.setThreadName("crashed");
        crashed.setStacks(stacks.toArray(new String[0]));
        threads.add(crashed);

        ThreadInfo current = null;
        List<String> currentStacks = new ArrayList<>();
        for (String line : lines(otherThreads)) {
            Matcher m = THREAD_HEADER.matcher(line);
            if (m.find() && line.startsWith("pid:")) {
                finish(current, currentStacks, threads);
                current = new ThreadInfo();
                current.setThreadPid(m.group(1));
                current.setThreadNo(m.group(2));
                current.setThreadName(m.group(3));
                currentStacks = new ArrayList<>();
            } else if (current != null && !line.startsWith("---") && !line.endsWith(":")) {
                currentStacks.add(line);
            }
        }
        finish(current, currentStacks, threads);
        return threads;
    }

    /** The logcat lines in threadtime form; other lines (section banners) are left out. */
    public static List<ConsoleInfo> consoleLines(String logcat) {
        if (isEmpty(logcat)) {
            return Collections.emptyList();
        }
        List<ConsoleInfo> list = new ArrayList<>();
        for (String line : logcat.split("\n")) {
            Matcher m = LOGCAT_LINE.matcher(line.trim());
            if (m.matches()) {
                list.add(new ConsoleInfo(m.group(5), m.group(1), m.group(2) + " " + m.group(3), m.group(4), m.group(6)));
            }
        }
        return list;
    }

    private static void finish(ThreadInfo thread, List<String> stacks, List<ThreadInfo> threads) {
        if (thread != null) {
            thread.setStacks(stacks.toArray(new String[0]));
            threads.add(thread);
        }
    }

    private static long parseTime(String time) {
        if (isEmpty(time)) {
            return -1;
        }
        try {
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Non-empty lines, trimmed. */
    private static List<String> lines(String text) {
        List<String> out = new ArrayList<>();
        if (text != null) {
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    out.add(line.trim());
                }
            }
        }
        return out;
    }

    private static String firstLine(String text) {
        List<String> lines = lines(text);
        return lines.isEmpty() ? "" : lines.get(0);
    }

    private static boolean contains(String text, String part) {
        return text != null && text.contains(part);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
