package unnamed;

/**
 * The kinds of task {@link HeartBeatScheduler} runs.
 */
public interface ScheduleTypes {
    int HEART_BEAT = 1;
}
