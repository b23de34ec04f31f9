/*
 * Caches compiled patterns by their regex text in a concurrent map, so repeated calls with the
 * same regex skip compilation.
 */
package fdgh.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式工具：编译过的表达式缓存起来重复使用
 */
public class TextUtils {

	private static Map<String, Pattern> patterns = new ConcurrentHashMap<String, Pattern>();

	/**
	 * @param regex 正则表达式
	 * @param input 要匹配的字符串
	 * @return 匹配器
	 */
	public static Matcher getMatcher(String regex, CharSequence input) {
		Pattern pattern = patterns.get(regex);
		// Two threads may both miss and compile the same regex; the later put replaces the entry
		// with an equivalent pattern, so the race only costs extra compiling.
		if (pattern == null) {
			pattern = Pattern.compile(regex);
			patterns.put(regex, pattern);
		}
		return pattern.matcher(input);
	}

	/**
	 * 用完后释放匹配器持有的字符串
	 * 
	 * @param matcher 匹配器
	 */
	public static void recycleMatcher(Matcher matcher) {
		// Resetting to empty input drops the matcher's reference to the last string it matched.
		matcher.reset("");
	}
}
