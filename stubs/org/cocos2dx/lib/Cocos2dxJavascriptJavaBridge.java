// Stand-in for the Cocos engine's Java-to-JS bridge (org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge):
// there is no script engine, so evalString keeps each script it is given, in order, for a run or
// test to read.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<>();

    public static int evalString(String value) {
        evaluated.add(value);
        return 0;
    }
}
