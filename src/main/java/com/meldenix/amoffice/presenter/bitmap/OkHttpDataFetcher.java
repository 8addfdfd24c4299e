/*
 * Glide data fetcher that loads images over OkHttp, with a separate path for head photos. When the
 * url has an imageType query parameter of smallHeadImg or bigHeadImg, it posts a form body built
 * from the url's id and hands the JSON reply to HeadPhotoLoader, which decodes the photo. A url
 * without imageType is fetched with a plain GET and streamed as it is. The call, the response body
 * and the resulting stream are kept in fields so cancel and cleanup can reach them.
 */
package com.meldenix.amoffice.presenter.bitmap;

import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amofficebase.utils.DateUtil;

import avatar.MoApi;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.log4j.Logger;

public class OkHttpDataFetcher implements DataFetcher {
    @Override
    public Object loadData(Priority priority) throws Exception {
        return fetchStream(priority);
    }

    public OkHttpDataFetcher(Call.Factory client, GlideUrl url) {
        clientFactory = client;
        glideUrl = url;
    }

    private final Call.Factory clientFactory;
    private GlideUrl glideUrl;
    private InputStream stream;
    private ResponseBody responseBody;
    /**
     * Volatile so that cancel, called from another thread, sees the call that executeRequest
     * stores.
     */
    private volatile Call call;
    private HeadPhotoLoader photoParams = new HeadPhotoLoader();

    private Logger logger = Logger.getLogger(OkHttpDataFetcher.class);
    private MoApi formBuilder = new MoApi();


    /**
     * Fetches the data for the url. Head photo requests (with an "imageType" query parameter) are sent as POST
     * and their JSON response is decoded; all other urls are loaded with GET.
     *
     * @param priority The priority with which the request should be completed.
     * @throws Exception If an error occurs while loading data for the given model
     */
    public synchronized InputStream fetchStream(Priority priority) throws Exception {

        // Synchronized because calls on one fetcher share the stream, responseBody and call
        // fields. The url is set here, and the request stays GET unless a head photo branch below
        // adds a POST body.
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());

        String urlMethod = "POST";
        String timeString = "";
        String imageType = photoParams.getUrlParam(glideUrl, "imageType");
        String ystId = photoParams.getUrlParam(glideUrl, "id");
        String publicParams = "";

        if (!TextUtils.isEmpty(imageType)) {

            // The server-formatted time is taken only for head photo requests and is passed on
            // only for the result log.
            timeString = DateUtil.formatServerTimeWithMillis(MainApplication.getInstance());

            if ("smallHeadImg".equals(imageType)) {

                // The same string is sent as the form body and later given to the loader, which
                // parses it for logging.
                publicParams = formBuilder.buildSmallHeadPhotoBody(ystId,"");

                MediaType JSON = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
                RequestBody body = RequestBody.create(JSON, publicParams);
                requestBuilder.post(body);

            } else if ("bigHeadImg".equals(imageType)) {

                publicParams = formBuilder.buildBigHeadPhotoBody(ystId,"");

                MediaType JSON = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
                RequestBody body = RequestBody.create(JSON, publicParams);

                requestBuilder.post(body);

            }
        } else {
            urlMethod = "GET";
        }

        long contentLength = executeRequest(requestBuilder);

        if ("POST".equals(urlMethod)) {

            if ("smallHeadImg".equals(imageType)) {

                // string() reads the whole body as text, because the reply is JSON carrying base64
                // image data rather than raw image bytes.
                stream = photoParams.loadSmallPhoto(publicParams, responseBody.string(), ystId, timeString);

            } else if ("bigHeadImg".equals(imageType)) {

                stream = photoParams.loadBigPhoto(publicParams, responseBody.string(), ystId, timeString);

            }

        } else {
            // Wraps the raw bytes with the reported length so Glide can tell when a download is
            // cut short; OkHttp reports -1 when the length is unknown.
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        }

        return stream;
    }

    private long executeRequest(Request.Builder requestBuilder) throws IOException {
        // Headers carried by the GlideUrl are copied onto the request before it is built.
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        call = clientFactory.newCall(request);
        // execute blocks this thread until the response arrives.
        Response response = call.execute();

        // A non-success status closes the body at once and throws, so fetchStream never reads a
        // failed response.
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Request failed with code: " + response.code());
        }
        // Kept in a field so fetchStream can read it and cleanup can close it.
        responseBody = response.body();
        return responseBody.contentLength();
    }

    /**
     * Cleanup  any resources (generally I/O streams) used in {@link #loadData(Priority)}.
     */
    @Override
    public void cleanup() {
        // Closes the stream and ignores any close failure, then closes the response body; either
        // may be null if loading stopped early.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }

        if (responseBody != null) {
            responseBody.close();
        }
    }

    /**
     * Returns a string identifying this fetcher's data for caching purposes.
     *
     * @see DataFetcher#getId()
     */
    @Override
    public String getId() {
        return glideUrl.getCacheKey();
    }

    /**
     * Attempt to cancel this fetcher if it is running.
     */
    @Override
    public void cancel() {
        // Read the volatile field once so the null check and the cancel act on the same call.
        final Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

}
