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

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.aa;
import okhttp3.ab;
import okhttp3.q;
import okhttp3.t;
import okhttp3.u;
import okhttp3.y;
import okhttp3.z;

import okio.c;
import okio.e;

import org.json.JSONObject;

public class HttpInterceptor {
    public static String TAG = "HttpInterceptor";
    public static List<t.a> chainList = new ArrayList<>();
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static t interceptor = getNewInterceptor();

    public static t getNewInterceptor() {
        return new t() {

            aa response = null;

            @Override
            public synchronized aa intercept(t.a chain) throws IOException {
                response = getResponse(chain);
                try{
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
            private boolean checkResponse(t.a chain) {
                try {
                    HttpUrl originalHttpUrl = chain.a().a();
                    e source = response.h().source();
                    source.b(Long.MAX_VALUE);
                    c buffer = source.b();

                    String responseBodyString = buffer.w().a(UTF8).toString();
                    if(responseBodyString.length()<=2 ){
                        //说明是个空数据不用严格校验
                        return false;
                    }
                    JSONObject entity = new JSONObject(responseBodyString);
                    int code = entity.getInt("code");
                    if(code==-1){
                        return false;
                    }
                    if(ErrorCode.isTokenError(code)){
                        // token 失效时携带新的 token 重新请求
                        String token = TokenHelper.getNetToken();
                        if (!TextUtils.isEmpty(token)) {
                            String operatorCode = "";
                            BindBoxModel bindBoxModel = UserInfo.getTvBoxInfo();
                            if(bindBoxModel!=null){
                                operatorCode = bindBoxModel.operator_code;
                            }
                            y request = chain.a().e()
                                    .b("platformType", "BesTV App")
                                    .b("version", NetProperties.APP_VERSION)
                                    .b("app", "android")
                                    .b("channel", "standard")
                                    .b("release", "1")
                                    .b("Platform", operatorCode)
                                    .b();
                            if(request.b().equals("GET")){
                                HttpUrl oldUrl=request.a();
                                HttpUrl url = oldUrl.o()
                                        .a("token", token)
                                        .c();
                                response = chain.a(request.e().a(url).b());
                            }else{
                                request.d().contentType();
                                if(request.d() instanceof q){
                                    q oldformbody=(q)request.d();
                                    q.a  newbuilder=new q.a();
                                    for(int i=0;i<oldformbody.a();i++){
                                        newbuilder.a(oldformbody.a(i),oldformbody.b(i));
                                    }
                                    newbuilder.a("token",token);
                                    q newformbody=newbuilder.a();
                                    response = chain.a(request.e().a(newformbody).b());
                                }
                            }

                        }

                        return false;
                    }else{
                        if(ErrorCode.isLoginOut(code)) {
                            if(!originalHttpUrl.toString().contains("user/info")) {
                                CommonJumpModel model = new CommonJumpModel();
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


            private aa formatResponse(t.a chain, aa response) {
                try {
                    e source = response.h().source();
                    source.b(Long.MAX_VALUE);
                    c buffer = source.b();
                    String responseBodyString = buffer.w().a(UTF8).toString();
                    String jsonobj =responseBodyString.replace("[ ]","[]").replace("[]","[]").replace("{}","[]");
                    // 去掉值为空数组或空对象的字段
                    while(true){
                        if(!jsonobj.contains("[]")) {
                            break;
                        }
                        int index = jsonobj.indexOf("[]");
                        String beforestr = jsonobj.substring(0,index);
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
                    response = new aa.a()
                            .a(200).a("Content-Type", "application/json")
                            .a(ab.create(u.a("application/json"), jsonobj))
                            .a(jsonobj).a(chain.a()).a(Protocol.HTTP_2).a();
                    return response;
                }catch (Throwable ignored) {
                }
                return response;
            }

            private aa getResponse(t.a chain) {
                // 添加公共请求头
                try {
                    String operatorCode = "";
                    BindBoxModel bindBoxModel = UserInfo.getTvBoxInfo();
                    if(bindBoxModel!=null){
                        operatorCode = bindBoxModel.operator_code;
                    }
                    y request = chain.a().e()
                            .b("platformType", "BesTV App")
                            .b("version", NetProperties.APP_VERSION)
                            .b("app", "android")
                            .b("channel", "standard")
                            .b("release", "1")
                            .b("Platform", operatorCode)
                            .b();
                    return chain.a(request);
                } catch (Exception e) {
                    String responseBodyString = "{\"code\": -1, \"error\": \"网络错误\"}";
                    u MEDIA_TYPE = u.a("application/json");
                    return new aa.a()
                            .a(200).a("Content-Type", "application/json")
                            .a(ab.create(MEDIA_TYPE, responseBodyString))
                            .a(responseBodyString).a(chain.a()).a(Protocol.HTTP_2).a();
                }

            }

        };
    }


    public static String bodyToString(z request) {
        try {
            z copy = request;
            c buffer = new c();
            if (copy != null) {
                copy.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.r();
        } catch (IOException e) {
            return "did not work";
        }
    }

}
