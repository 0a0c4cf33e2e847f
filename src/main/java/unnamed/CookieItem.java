package unnamed;

/**
 * 一条 cookie（{@link CookieStore} 存取的元素）
 */
public class CookieItem {
}
