/*
 * Times selected API requests and passes the operation name, its parameters and a success or
 * failure mark to AppLogUtils. JSON-body endpoints take the operation from meta.action and the
 * parameters from data. The QueryProvider endpoint takes them from the op query parameter, the
 * remaining query parameters and any form fields. Other paths pass through unlogged, and a failed
 * call's IOException is rethrown after logging.
 */
package api;

import android.text.TextUtils;

import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amofficebase.utils.DateUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import app.util2.AppLogUtils;

/**
 * 记录接口请求的操作名、参数、耗时及结果。
 */
public class RequestLogInterceptor implements Interceptor {

  /**
   * Writes the body into a buffer to read it as UTF-8; the same body is written again when the
   * request is actually sent.
   */
  private static String readBody(RequestBody body) throws IOException {
    Buffer buffer = new Buffer();
    body.writeTo(buffer);
    return buffer.readUtf8();
  }

  @Override
  public Response intercept(Chain chain) throws IOException {

    Request request = chain.request();

    // Timing starts before any body parsing, so the logged duration covers parsing plus everything
    // after this interceptor.
    long time1 = System.currentTimeMillis();

    String formatCurTime =
        DateUtil.formatServerTimeWithMillis(MainApplication.getInstance());

    String op = null;
    JsonObject params = null;

    try {
      String url = request.url().encodedPath();

      // Matched by substring of the encoded path; these bodies are expected to be JSON objects
      // holding meta and data objects.
      if (url.contains("mobileOA/MoService/MoServiceV2.ashx")
          || url.contains("MobileAddress/web/ImageProvider.ashx")
          || url.contains("sys/config/list")
          || url.contains("sys/config/upload")
          || url.contains("push/img")
          || url.contains("push/msg")) {
        String body = readBody(request.body());

        JsonObject jsonObject = new JsonParser().parse(body).getAsJsonObject();

        JsonObject metaJsonObject = jsonObject.getAsJsonObject("meta");

        op = metaJsonObject.get("action").getAsString();

        params = jsonObject.getAsJsonObject("data");

        // # 特殊处理日志省流量，省略图片的data部分
        if ("setheadphoto".equals(op)) {
          params.remove("bigPhotoData");
          params.remove("smallPhotoData");
        } else if ("ocrrequest".equals(op)) {
          params.remove("imageData");
        }
      } else if (url.contains("MobileAddress/web/QueryProvider.ashx")) {
        // For example, op=qry&token=x&id=5 logs operation qry with params {id: "5"}; token values
        // are dropped.
        params = new JsonObject();
        int size = request.url().querySize();
        for (int i = 0; i < size; i++) {
          String name = request.url().queryParameterName(i);

          if ("op".equals(name)) {
            op = request.url().queryParameterValue(i);
          } else if ("token".equals(name) || "tokensm".equals(name)) {
            // 不记录 token 参数
          } else {
            params.addProperty(
                request.url().queryParameterName(i),
                request.url().queryParameterValue(i));
          }
        }

        // Form fields are added after the query parameters, so a form field with the same name
        // replaces the query value.
        if ("POST".equals(request.method())) {
          // # 处理FormBody
          if (request.body() instanceof FormBody) {
            FormBody formBody = (FormBody) request.body();

            if (formBody != null) {
              int formBodySize = formBody.size();
              for (int index = 0; index < formBodySize; index++) {
                params.addProperty(formBody.name(index), formBody.value(index));
              }
            }
            // # 处理非FormBody
          } else {
            // Only updtopuser has its non-form body parsed, and the parsed object replaces the
            // query-derived params.
            if ("updtopuser".equals(op)) {
              String body = readBody(request.body());

              params = new JsonParser().parse(body).getAsJsonObject();
            }
          }
        }
      } else {
        // Other paths get no timing and no logging.
        return chain.proceed(request);
      }

      Response response = chain.proceed(request);

      long time2 = System.currentTimeMillis();

      long duration = time2 - time1;

      params.addProperty("reqStatus", "success");

      // # 记录请求耗时
      AppLogUtils.getInstance().logWebApiWithDuration(
          MainApplication.getInstance(),
          op,
          formatCurTime,
          duration,
          params);

      return response;
    } catch (IOException ex) {

      // Failures are logged only once both op and params are known; an IOException raised before
      // op is found is rethrown unlogged.
      if (!TextUtils.isEmpty(op) && params != null) {
        long time2 = System.currentTimeMillis();

        long duration = time2 - time1;

        params.addProperty("reqStatus", "failed");

        // # 记录请求耗时
        AppLogUtils.getInstance().logWebApiWithDuration(
            MainApplication.getInstance(),
            op,
            formatCurTime,
            duration,
            params);
      }
      throw ex;
    }
  }
}
