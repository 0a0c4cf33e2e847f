// Stand-in for copy.google.json.reflect.TypeToken, the repackaged Gson's TypeToken: an anonymous
// subclass captures its type argument, which JSON (over com.google.code.gson) then reads.
package copy.google.json.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
    private final Type type;

    protected TypeToken() {
        type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
