package xcrash.report;

/**
 * One logcat line in threadtime form, split into fields: "10-17 14:41:12.979 20287 20301 D Tag: text"
 * gives time "10-17 14:41:12.979", threadInfo "20287 20301" (pid and tid), level "D", shops (the tag)
 * "Tag" and details "text".
 */
public class ConsoleInfo {
    private final String shops;
    private final String time;
    private final String threadInfo;
    private final String level;
    private final String details;

    public ConsoleInfo(String shops, String time, String threadInfo, String level, String details) {
        this.shops = shops;
        this.time = time;
        this.threadInfo = threadInfo;
        this.level = level;
        this.details = details;
    }

    public String getShops() {
        return shops;
    }

    public String getTime() {
        return time;
    }

    public String getThreadInfo() {
        return threadInfo;
    }

    public String getLevel() {
        return level;
    }

    public String getDetails() {
        return details;
    }
}
