/*
 * Builds the shared Retrofit instances and turns objects into OkHttp request bodies. Every
 * Retrofit instance uses the same BASE_URL from NetProperties, an RxJava call adapter and a Gson
 * converter. retrofit wraps the cached client from HttpClient.getOkHttpClient. retrofit_buffer and
 * the three temp instances each get a newly built client from getNewOkHttpClient. Request bodies
 * come from the one shared Gson instance, either as JSON text or as form fields.
 */
package bestv.commonlibs.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 初始化retrofit
 */
public class ApiManager {
    public static String TAG = "ApiManager";
    public static String httpTAG = "okhttp";

    /**
     * Static initializers run in textual order when the class loads, so HttpClient and
     * NetProperties are initialized at that point, before any request is made.
     */
    public static Retrofit retrofit = new Retrofit.Builder()
            .client(HttpClient.getOkHttpClient())//创建了okhttpclient，如果不设置，也行，系统会默认创建
            .baseUrl(NetProperties.BASE_URL)//一定要注意，baseUrl一定要以/结尾，否则报错
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();


    public static Gson gson = new Gson();
    /**
     * Media_JSON and Media_RAW differ only by a space before charset and name the same type.
     */
    public static final MediaType Media_JSON = MediaType.parse("application/json;charset=utf-8");
    public static final MediaType Media_FORM = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
    //  Raw requset
    public static final MediaType Media_RAW = MediaType.parse("application/json; charset=utf-8");
    private static final Charset UTF8 = Charset.forName("UTF-8");


    public static RequestBody getJsonRequesrBody(Object obj) {
        return RequestBody.create(Media_JSON, gson.toJson(obj));
    }

    public static RequestBody getFromRequesrBody(Object obj) {
        // Round-trips the object through JSON into a string map, then reuses the Map overload. For
        // example, a field age = 3 becomes the form field age=3. Null fields are dropped by Gson's
        // default serialization. A nested object cannot be read as a String, so it makes fromJson
        // throw.
        Map<String, String> fields = gson.fromJson(gson.toJson(obj), new TypeToken<Map<String, String>>() {
        }.getType());
        return getFromRequesrBody(fields);
    }

    public static RequestBody getRawRequesrBody(Object obj) {
        return RequestBody.create(Media_RAW, gson.toJson(obj));
    }


    /**
     * Like the temp instances below, this gets its own client from getNewOkHttpClient instead of
     * sharing the one cached in HttpClient.
     */
    public static Retrofit retrofit_buffer = new Retrofit.Builder()
            .client(HttpClient.getNewOkHttpClient())//创建了okhttpclient，如果不设置，也行，系统会默认创建
            .baseUrl(NetProperties.BASE_URL)//一定要注意，baseUrl一定要以/结尾，否则报错
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();


    public static FormBody getFromRequesrBody(Map<String, String> map) {
        FormBody.Builder fromBodyBuilder = new FormBody.Builder();
        // Fields are added in the map's iteration order, so a HashMap gives no fixed order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            fromBodyBuilder.add(entry.getKey(), entry.getValue());
        }

        return fromBodyBuilder.build();
    }


    public static Retrofit retrofit_temp01 = new Retrofit.Builder()
            .client(HttpClient.getNewOkHttpClient())//创建了okhttpclient，如果不设置，也行，系统会默认创建
            .baseUrl(NetProperties.BASE_URL)//一定要注意，baseUrl一定要以/结尾，否则报错
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();


    public static Retrofit retrofit_temp02 = new Retrofit.Builder()
            .client(HttpClient.getNewOkHttpClient())//创建了okhttpclient，如果不设置，也行，系统会默认创建
            .baseUrl(NetProperties.BASE_URL)//一定要注意，baseUrl一定要以/结尾，否则报错
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    public static Retrofit retrofit_temp03 = new Retrofit.Builder()
            .client(HttpClient.getNewOkHttpClient())//创建了okhttpclient，如果不设置，也行，系统会默认创建
            .baseUrl(NetProperties.BASE_URL)//一定要注意，baseUrl一定要以/结尾，否则报错
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build();
}
