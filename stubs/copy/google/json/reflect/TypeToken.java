// Stand-in for copy.google.json.reflect.TypeToken, Gson's TypeToken in the repackaged copy: an
// anonymous subclass captures the generic type it is written with.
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
