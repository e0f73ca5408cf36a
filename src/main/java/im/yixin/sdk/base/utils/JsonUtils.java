package im.yixin.sdk.base.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供Json的各种处理方法，解析成对象、数组、传递参数等
 */
public class JsonUtils {
    private static Gson gson = new Gson();

    private JsonUtils() {
    }

    /**
     * 根据JSONObject解析对象
     *
     * @param jsonObj    json对象
     * @param resultCls  指定的类对象
     * @return  返回指定对象
     */
    public static <T> T parserJSONObject(JSONObject jsonObj, Class<T> resultCls) {
        // JSONObject的toString()方法，可以将json对象串成json字符串
        return gson.fromJson(jsonObj.toString(), resultCls);
    }

    /**
     * 根据json字符串解析对象
     *
     * @param jsonObj    json字符串
     * @param resultCls  指定的类对象
     * @return  返回指定对象
     */
    public static <T> T parserJSONObject(String jsonObj, Class<T> resultCls) {
        return gson.fromJson(jsonObj, resultCls);
    }

    /**
     * 根据JSONObject解析对象数组
     *
     * @param jsonObj    json对象
     * @param type  指定的类型对象
     * @return  返回指定对象列表
     */
    public static <T> List<T> parserJSONArray(JSONObject jsonObj, Type type) throws JSONException {
        //转换json
        return gson.fromJson(jsonObj.toString(), type);
    }

    /**
     * 解析对象、对象数组、字符串，成json
     * @param object 需要解析的对象、对象数组、字符串
     * @return 解析好的json
     */
    public static String parserJson(Object object) {
        return gson.toJson(object);
    }

}
