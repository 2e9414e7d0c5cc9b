/*
 * Builds the OkHttp interceptor that adds common headers to each request, then reads the JSON
 * response's "code" field to decide what happens next. A token error triggers a retry with a
 * freshly fetched token, and a logged-out code routes the app through Router_Jump. Other JSON
 * bodies are rewritten to drop fields holding empty arrays or objects. The static interceptor is
 * one shared instance with a synchronized intercept, so its calls run one at a time and share the
 * response field.
 */
package bestv.commonlibs.net.interceptor;

import android.text.TextUtils;

import bestv.commonlibs.model.BindBoxModel;
import bestv.commonlibs.model.CommonJumpModel;
import bestv.commonlibs.net.ErrorCode;
import bestv.commonlibs.net.NetProperties;
import bestv.commonlibs.net.info.UserInfo;
import bestv.commonlibs.net.token.TokenHelper;
import bestv.commonlibs.util.LogUtil;
import bestv.commonlibs.util.ModelUtil;

import com.lanvezo.app.router.Router_Jump;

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

    public static Interceptor interceptor = getNewInterceptor();

    public static Interceptor getNewInterceptor() {
        return new Interceptor() {

            // Holds the current call's response. checkResponse overwrites it with a retried
            // response, and intercept returns this field, so a retry's result reaches the caller
            // unformatted.
            Response response = null;

            @Override
            public synchronized Response intercept(Interceptor.Chain chain) throws IOException {
                response = getResponse(chain);
                try{
                    // True means the body is JSON whose code needs no special handling, and only
                    // then is it rewritten; every false path returns the field as checkResponse
                    // left it.
                    if (checkResponse(chain)){
                      return formatResponse(chain,response);
                    }else{
                        return response;
                    }

                }catch(Exception e){
                    LogUtil.e("error-->",e.getMessage()+"----");
                    return  response;
                }

            }
            private boolean checkResponse(Interceptor.Chain chain) {
                try {
                    HttpUrl originalHttpUrl = chain.request().url();
                    BufferedSource source = response.body().source();
                    // request(Long.MAX_VALUE) loads the whole body into the source buffer, and
                    // reading a clone leaves that buffer intact so the body can still be consumed
                    // later.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();

                    String responseBodyString = buffer.clone().readString(UTF8).toString();
                    if(responseBodyString.length()<=2 ){
                        //说明是个空数据不用严格校验
                        return false;
                    }
                    JSONObject entity = new JSONObject(responseBodyString);
                    // getInt throws when "code" is missing or not a number; the catch below then
                    // returns false and the response passes through as it is.
                    int code = entity.getInt("code");
                    // -1 is the code of the synthetic response that getResponse builds on failure,
                    // so that response is never rewritten.
                    if(code==-1){
                        return false;
                    }
                    if(ErrorCode.isTokenError(code)){
                        // token 失效时携带新的 token 重新请求
                        String token = TokenHelper.getNetToken();
                        // With no token available, no retry happens and the original response is
                        // returned.
                        if (!TextUtils.isEmpty(token)) {
                            String operatorCode = "";
                            BindBoxModel bindBoxModel = UserInfo.getTvBoxInfo();
                            if(bindBoxModel!=null){
                                operatorCode = bindBoxModel.operator_code;
                            }
                            // chain.request() is still the request without the headers added in
                            // getResponse, so they are set again here.
                            Request request = chain.request().newBuilder()
                                    .header("platformType", "BesTV App")
                                    .header("version", NetProperties.APP_VERSION)
                                    .header("app", "android")
                                    .header("channel", "standard")
                                    .header("release", "1")
                                    .header("Platform", operatorCode)
                                    .build();
                            // GET requests carry the token as a query parameter, so /path?a=1
                            // becomes /path?a=1&token=<token>.
                            if(request.method().equals("GET")){
                                HttpUrl oldUrl=request.url();
                                HttpUrl url = oldUrl.newBuilder()
                                        .addQueryParameter("token", token)
                                        .build();
                                response = chain.proceed(request.newBuilder().url(url).build());
                            }else{
                                request.body().contentType();
                                // Among other methods only form bodies are rebuilt, with a token
                                // field after the existing fields; any other body type is not
                                // retried and the first response is kept.
                                if(request.body() instanceof FormBody){
                                    FormBody oldformbody=(FormBody)request.body();
                                    FormBody.Builder  newbuilder=new FormBody.Builder();
                                    for(int i=0;i<oldformbody.size();i++){
                                        newbuilder.add(oldformbody.name(i),oldformbody.value(i));
                                    }
                                    newbuilder.add("token",token);
                                    FormBody newformbody=newbuilder.build();
                                    response = chain.proceed(request.newBuilder().method(request.method(), newformbody).build());
                                }
                            }

                        }

                        return false;
                    }else{
                        if(ErrorCode.isLoginOut(code)) {
                            // A login-out code from a URL containing user/info skips the jump and
                            // goes on to formatting.
                            if(!originalHttpUrl.toString().contains("user/info")) {
                                CommonJumpModel model = new CommonJumpModel();
                                // The model's JSON, with attr set to this value, is handed to
                                // Router_Jump, and the response is returned unchanged.
                                model.attr = "10086";

                                Router_Jump.jumpByJson(ModelUtil.getjson(model));
                                return false;
                            }
                        }
                    }
                }catch (Exception e){
                    LogUtil.e("http-in","e::"+e.getMessage());
                    return false;
                }
                return  true;
            }


            private Response formatResponse(Interceptor.Chain chain, Response response) {
                try {
                    BufferedSource source = response.body().source();
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();
                    String responseBodyString = buffer.clone().readString(UTF8).toString();
                    // Normalises "[ ]" and "{}" into "[]" so the loop below has one marker to look
                    // for.
                    String jsonobj =responseBodyString.replace("[ ]","[]").replace("[]","[]").replace("{}","[]");
                    // 去掉值为空数组或空对象的字段
                    while(true){
                        if(!jsonobj.contains("[]")) {
                            break;
                        }
                        int index = jsonobj.indexOf("[]");
                        String beforestr = jsonobj.substring(0,index);
                        // For {"a":1,"b":[],"c":2}, cutting back to the second-last quote before
                        // "[]" removes "b": and leaves {"a":1, followed by ,"c":2}. Both sides
                        // have a comma, so one is dropped, giving {"a":1,"c":2}. A field that is
                        // first in an object loses the comma after it, and one that is last loses
                        // the comma before it.
                        beforestr = beforestr.substring(0,beforestr.lastIndexOf("\""));
                        beforestr = beforestr.substring(0,beforestr.lastIndexOf("\""));
                        String afterstr = jsonobj.substring(index+"[]".length());
                        if((beforestr.endsWith("[")||beforestr.endsWith("{"))&&afterstr.startsWith(",") ) {
                            afterstr = afterstr.substring(1);
                        }else if(beforestr.endsWith(",")&&(afterstr.startsWith("]")||afterstr.startsWith("}"))) {
                            beforestr = beforestr.substring(0,beforestr.length()-1);
                        }else if(beforestr.endsWith(",")&&afterstr.startsWith(",") ) {
                            afterstr = afterstr.substring(1);
                        }
                        jsonobj = beforestr+afterstr;
                    }
                    // 校验结果仍是合法的 JSON
                    JSONObject entity = new JSONObject(jsonobj);
                    // Content-Length is removed because the rewritten body can be shorter than the
                    // original.
                    response = response.newBuilder()
                            .removeHeader("Content-Length")
                            .body(ResponseBody.create(MediaType.parse("application/json"), jsonobj))
                            .build();
                    return response;
                }catch (Throwable ignored) {
                }
                // Any parsing or rewriting failure returns the response passed in; its buffered
                // body was read only through a clone, so it is still complete.
                return response;
            }

            private Response getResponse(Interceptor.Chain chain) {
                // 添加公共请求头
                try {
                    // operatorCode is "" when no box info is stored, and the Platform header is
                    // still set with that value.
                    String operatorCode = "";
                    BindBoxModel bindBoxModel = UserInfo.getTvBoxInfo();
                    if(bindBoxModel!=null){
                        operatorCode = bindBoxModel.operator_code;
                    }
                    Request request = chain.request().newBuilder()
                            .header("platformType", "BesTV App")
                            .header("version", NetProperties.APP_VERSION)
                            .header("app", "android")
                            .header("channel", "standard")
                            .header("release", "1")
                            .header("Platform", operatorCode)
                            .build();
                    return chain.proceed(request);
                } catch (Exception e) {
                    // On any failure, such as an IOException from proceed, a synthetic HTTP 200
                    // response with code -1 is returned instead of throwing.
                    String responseBodyString = "{\"code\": -1, \"error\": \"网络错误\"}";
                    MediaType MEDIA_TYPE = MediaType.parse("application/json");
                    return new Response.Builder()
                            .code(200).addHeader("Content-Type", "application/json")
                            .body(ResponseBody.create(MEDIA_TYPE, responseBodyString))
                            .message(responseBodyString).request(chain.request()).protocol(Protocol.HTTP_2).build();
                }

            }

        };
    }


    /**
     * Writes the request body into a fresh buffer and decodes it as UTF-8; a null body gives ""
     * and a write failure gives the text "did not work".
     */
    public static String bodyToString(RequestBody request) {
        try {
            RequestBody copy = request;
            Buffer buffer = new Buffer();
            if (copy != null) {
                copy.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (IOException e) {
            return "did not work";
        }
    }

}
