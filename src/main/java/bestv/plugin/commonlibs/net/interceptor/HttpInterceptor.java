/*
 * Provides an OkHttp interceptor that adds fixed client headers to every request and then checks
 * the JSON code of the reply. On a token error it retries once with the stored token added, as a
 * query parameter for GET or as a form field for form-encoded bodies, and returns that retry's
 * response as is. On a logout code outside user/info it calls JumpUtil and keeps the reply;
 * otherwise it rewrites the body to drop keys whose value is an empty array or object. The helpers
 * share the current response through a field of the anonymous interceptor, so intercept is
 * synchronized, and a network failure becomes a locally built JSON reply with code -1 that passes
 * through unchanged.
 */
package bestv.plugin.commonlibs.net.interceptor;

import android.text.TextUtils;

import bestv.plugin.commonlibs.model.BindBoxModel;
import bestv.plugin.commonlibs.model.CommonJumpModel;
import bestv.plugin.commonlibs.net.ErrorCode;
import bestv.plugin.commonlibs.net.NetProperties;
import bestv.plugin.commonlibs.net.info.TokenInfo;
import bestv.plugin.commonlibs.net.info.UserInfo;
import bestv.plugin.commonlibs.router.JumpUtil;
import bestv.plugin.commonlibs.util.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class HttpInterceptor {
    public static String TAG = "HttpInterceptor";

    public static List<Interceptor.Chain> chainList = new ArrayList<>();

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Built once when the class loads; because intercept is synchronized, all calls through this
     * shared instance run one at a time.
     */
    public static Interceptor interceptor  = getNewInterceptor();

    public static Interceptor getNewInterceptor() {
        Interceptor newInterceptor = new Interceptor() {
            // Holds the response for the call in progress: checkResponse reads it and may replace
            // it with the token retry, and intercept returns whatever it holds last.
            Response res = null;

            @Override
            public synchronized Response intercept(Chain chain) throws IOException {
                // getResponse catches exceptions itself, so a failed network call yields a body
                // with code -1 instead of an exception.
                res = getResponse(chain);
                try{
                    // Reformatting happens only when checkResponse returns true, that is, for a
                    // readable JSON body whose code is neither -1, nor a token error, nor a
                    // redirected logout.
                    if(checkResponse(chain)) {
                        //格式化 response
                        return formatResponse(chain,res);
                    }
                }catch (Exception e1) {
                    LogUtil.e("error-->",e1.getMessage()+"----");
                }
                return res;
            }
            private boolean checkResponse(Chain chain){
                try {
                    HttpUrl url;
                    url = chain.request().url();
                    ResponseBody responseBody = res.body();
                    BufferedSource source = responseBody.source();
                    // Buffers the whole body and reads a clone, so the body stays unread for
                    // formatResponse and for the caller.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();
                    String responseBodyString = buffer.clone().readString(UTF8).toString();
                    // Bodies of two characters or fewer, e.g. "{}" or an empty body, pass through
                    // unchanged.
                    if(responseBodyString.length() <= 2) {
                        return false;
                    }
                    JSONObject jsonObject = new JSONObject(responseBodyString);
                    // A missing or non-numeric code throws, and the catch below turns that into
                    // false, so non-JSON replies pass through.
                    int code = jsonObject.getInt("code");
                    // -1 is the code of getResponse's locally built failure body, so that body is
                    // returned untouched.
                    if(code == -1){
                        return false;
                    }
                    if (ErrorCode.isTokenError(code)) {
                        // 带上 token 重新请求
                        String token = TokenInfo.getNetToken();
                        // Without a stored token no retry is made, and the original response is
                        // returned.
                        if(!TextUtils.isEmpty(token)) {
                            BindBoxModel tvBoxInfo = UserInfo.getTvBoxInfo();
                            String operator_code = "";
                            if(tvBoxInfo != null ){
                                operator_code= tvBoxInfo.operator_code;
                            }

                            Request request = chain.request();
                            // The retry is sent from this point in the chain, not through
                            // getResponse, so the same client headers are set again here.
                            Request newRequest = request.newBuilder()
                                    .header("platformType", "BesTV App")
                                    .header("version", NetProperties.APP_VERSION)
                                    .header("app", "android")
                                    .header("channel", "standard")
                                    .header("release", "1")
                                    .header("Platform",operator_code)
                                    .build();
                            // GET requests get the token as a query parameter. Other methods are
                            // retried only when the body is a FormBody, which is rebuilt with
                            // every original field plus token; any other body type keeps the
                            // original response.
                            if(newRequest.method().equals("GET")) {
                                HttpUrl url2 = newRequest.url().newBuilder().addQueryParameter("token", token).build();
                                Request build = newRequest.newBuilder().url(url2).build();
                                res = chain.proceed(build);
                            }else{
                                MediaType contentType = newRequest.body().contentType();
                                if(newRequest.body() instanceof FormBody){
                                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                                    FormBody formBody = (FormBody) newRequest.body();
                                    for (int i = 0; i < formBody.size(); i++) {
                                        bodyBuilder.add(formBody.name(i), formBody.value(i));
                                    }
                                    // Appended after the copied fields, so a form that already had
                                    // a token field sends both.
                                    bodyBuilder.add("token",token);
                                    RequestBody nfb = bodyBuilder.build();
                                    Request build = newRequest.newBuilder().method(newRequest.method(), nfb).build();
                                    res = chain.proceed(build);

                                }
                            }


                        }
                        // Always false in this branch, so neither the retry response nor the
                        // original one is reformatted.
                        return false;
                    } else if(ErrorCode.isLoginOut(code) && !url.toString().contains("user/info")) {
                        CommonJumpModel model = new CommonJumpModel();
                        model.attr = "10086";
                        JumpUtil.jumpByAttr(model);
                        return false;
                    } else {
                        return true;
                    }
                } catch (Exception e) {
                    // Any read or parse failure ends in false, so the response is returned as
                    // received.
                    LogUtil.e("http-in","e::"+e.getMessage());
                    return false;
                }
            }

            private Response formatResponse(Chain chain, Response response) {
                try {
                    ResponseBody responseBody = response.body();
                    BufferedSource source = responseBody.source();
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();

                    String responseBodyString = buffer.clone().readString(UTF8).toString();
                    // Turns "[ ]" and "{}" into "[]" so the loop below handles empty arrays and
                    // empty objects with one pattern.
                    responseBodyString=responseBodyString.replace("[ ]", "[]");
                    responseBodyString=responseBodyString.replace("[]", "[]");
                    responseBodyString=responseBodyString.replace("{}", "[]");

                    // 去掉值为空的 key
                    while(responseBodyString.contains("[]")) {

                        // Each pass removes the first "key":[] pair: the text before it is cut
                        // back past the key's two quotes, and the text after it is kept.
                        int indexOfKey = responseBodyString.indexOf("[]");

                        //第一个逗号和引号之间==key
                        String headerStr = responseBodyString.substring(0, indexOfKey);
                        int headerQuote = headerStr.lastIndexOf("\"");
                        headerStr = headerStr.substring(0, headerQuote);
                        int kuohaoOrKeyQuote = headerStr.lastIndexOf("\"");
                        String headerGet = headerStr.substring(0, kuohaoOrKeyQuote);

                        String footerGet = responseBodyString.substring(indexOfKey + "[]".length());

                        // The comma repair keeps the JSON valid. Example: {"code":0,"a":[],"b":1}
                        // gives headerGet {"code":0, and footerGet ,"b":1}; both touch a comma, so
                        // the footer's comma is dropped, giving {"code":0,"b":1}. For
                        // {"a":[],"b":1} the header ends in "{" and the footer's comma goes; for
                        // {"b":1,"a":[]} the footer starts with "}" and the header's trailing
                        // comma goes.
                        if ((headerGet.endsWith("[") || headerGet.endsWith("{")) && footerGet.startsWith(",")) {
                            footerGet = footerGet.substring(1);
                        } else if (headerGet.endsWith(",") && (footerGet.startsWith("]") || footerGet.startsWith("}"))) {
                            headerGet = headerGet.substring(0, headerGet.length() - 1);
                        } else if (headerGet.endsWith(",") && footerGet.startsWith(",")) {
                            footerGet = footerGet.substring(1);
                        }

                        responseBodyString = headerGet + footerGet;
                    }
                    // Parsed only to validate: if the rewritten text is not valid JSON, the catch
                    // returns the original response.
                    JSONObject jsonObject = new JSONObject(responseBodyString);

                    // Content-Length is removed because the rewritten body may be shorter than the
                    // original.
                    return response.newBuilder()
                            .removeHeader("Content-Length")
                            .header("Content-Type", "application/json")
                            .body(ResponseBody.create(MediaType.parse("application/json"), responseBodyString))
                            .build();

                } catch (Throwable e) {
                    // Any failure returns the response untouched; its body is still unread because
                    // only a clone was consumed.
                    return response;
                }

            }

            private Response getResponse(Chain chain) {
                try {
                    // Platform carries the stored box's operator_code, or an empty string when no
                    // box info is stored; header() replaces any header of the same name already on
                    // the request.
                    BindBoxModel tvBoxInfo = UserInfo.getTvBoxInfo();
                    String operator_code = "";
                    if(tvBoxInfo != null ) {
                        operator_code = tvBoxInfo.operator_code;
                    }
                    Request request = chain.request();
                    Request newRequest = request.newBuilder()
                        .header("platformType", "BesTV App")
                        .header("version", NetProperties.APP_VERSION)
                        .header("app", "android")
                        .header("channel", "standard")
                        .header("release", "1")
                        .header("Platform",operator_code)
                        .build();
                    return chain.proceed(newRequest);
                }catch(Exception e1) {
                    Response res = new Response.Builder().code(200)
                            .header("Content-Type", "application/json")
                            .body(ResponseBody.create(MediaType.parse("application/json"), "{\"code\": -1, \"error\": \"网络错误\"}"))
                            .message("{\"code\": -1, \"error\": \"网络错误\"}")
                            .request(chain.request())
                            .protocol(Protocol.HTTP_2)
                            .build();
                    return res;
                }
            }
        };
        return newInterceptor;
    }

    /**
     * Writes the body into a fresh Buffer and decodes it as UTF-8; a null body gives "" and an
     * IOException gives the fixed text "did not work".
     */
    public static String bodyToString(final RequestBody request){
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if(copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        }
        catch (final IOException e) {
            return "did not work";
        }
    }
}
