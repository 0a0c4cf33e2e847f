// Stand-in for copy.google.json, a repackaged copy of Gson: hands its work on to com.google.code.gson.
package copy.google.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JSON {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
