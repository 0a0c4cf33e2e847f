package unnamed;

/**
 * 跟踪线路的请求回调：请求会带上首个线路 original_domain 和切线次数 domain_switch_count
 */
public class DomainTrackingCallback<T> extends RequestListener<T> {
}
