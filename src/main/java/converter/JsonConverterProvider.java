/*
 * A Retrofit converter factory that sends String request and response bodies through
 * StringConverterFactory and every other type through a Gson factory, so raw text and JSON models
 * can share one Retrofit instance. create returns a new provider each time, while getInstance
 * lazily builds one shared provider under the class lock.
 */
package converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * JSON 收发：应答为 String 时原样返回正文，其余类型由 Gson 转换
 */
public class JsonConverterProvider extends Converter.Factory {

    private static JsonConverterProvider instance;

    private final GsonConverterFactory gsonFactory = GsonConverterFactory.create(new Gson());
    private final StringConverterFactory stringFactory = StringConverterFactory.create();

    public static JsonConverterProvider create() {
        return new JsonConverterProvider();
    }

    public static synchronized JsonConverterProvider getInstance() {
        if (instance == null) {
            instance = new JsonConverterProvider();
        }
        return instance;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This is an identity check: only the exact String class matches, so a parameterized type
        // such as List<String> goes to Gson.
        if (type == String.class) {
            return stringFactory.responseBodyConverter(type, annotations, retrofit);
        }
        return gsonFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (type == String.class) {
            return stringFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
