package xcrash.report;

/**
 * One page event: its order in the trail (1 = first), the step ("resume" or "pause"), the time in
 * epoch milliseconds and the page (activity class) name.
 */
public class PageInfo {
    private final int order;
    private final String step;
    private final long time;
    private final String name;

    public PageInfo(int order, String step, long time, String name) {
        this.order = order;
        this.step = step;
        this.time = time;
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public String getStep() {
        return step;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }
}
