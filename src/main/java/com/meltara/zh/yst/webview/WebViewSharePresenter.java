/*
 * Presenter for a web page screen that reads page settings from the launching Intent and turns the
 * page into a favourite or a share. parseIntent fills the URL, headers, post data and user-id flag
 * and passes the forward flag to the view, so setView or setActor must come first. reload and
 * loadMessage both write a WebView screenshot first, then point a web-link message or a
 * share-picker Intent at the image path that imageName ties together.
 */
package com.meltara.zh.yst.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.favorite.FavoriteManager;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.base.mvpbase.ActivityContextProvider;
import com.meltara.zh.yst.message.MsgCache;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import com.meltara.zh.yst.session.share.SelectForShareActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Pattern;

public class WebViewSharePresenter implements MessageContract.MessagePresenter
{

    private static final String TAG = CommonWebViewActivity.class.getSimpleName();
    private MessageContract.MessageView view;

    private static final Pattern URL_PATTERN = Pattern
            .compile("^([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?");

    private String url;

    private boolean appendUserId = true;
    private Map header;
    private byte[] authorizeData;
    /**
     * Base name of the screenshot file inside DIR_IMAGE; it is set to a millisecond timestamp when
     * a screenshot is written and reused by later calls.
     */
    private String imageName = "";//webview截屏生成的图片
    private String imageSuffix = ".jpg";

    public void setView(MessageContract.MessageView view)
    {
        this.view = view;
    }

    @Override
    public void setActor(MessageContract.MessageView actor) {
        setView(actor);
    }


    @Override
    public void setUrl(String url)
    {
        this.url = url;        
    }

    @Override
    public boolean isRevoked()
    {
        return appendUserId;
    }

    @Override
    public Map getHeaders()
    {
        return header;
    }


    @Override
    public boolean parseIntent(Intent data)
    {
        url = data.getStringExtra("URL");
        // A missing boolean extra defaults to true, both here and for the forward flag below.
        appendUserId = data.getBooleanExtra("IS_APPEND_USER_ID", true);
        header = (Map) data.getSerializableExtra("WEBVIEW_HEADER");
        if (!TextUtils.isEmpty(url))
        {
            if (URL_PATTERN.matcher(url).matches())
            {
                url = "http://" + url;
            }
        }
        ZLog.I(TAG, "url:" + url);
        authorizeData = data
                .getByteArrayExtra("authorize");//授权页面参数
        view.setHasForwardFlag(data.getBooleanExtra("TRANSMIT_FLAG", true));
        // Returns false for a null, empty or whitespace-only URL.
        return !(url == null || url.trim().equals(""));
    }

    @Override
    public String getTitle()
    {
        return url;
    }

    @Override
    public byte[] getPostData()
    {
        return authorizeData;
    }

    @Override
    public void reload()
    {
        // The screenshot step runs first so the image path given to the message uses the current
        // imageName.
        saveImageToCache();
        UISession session = SessionCache.inst().getCurrentSession();
        IMessage message = MsgCache.inst().createWebLinkMsg(session,
                view.getMoreFunctionsFrg().getShareInfo(),
                view.getMoreFunctionsFrg().getContentId(),
                view.getMoreFunctionsFrg().getShareInfo(),
                "示例应用内部",
                ContextUtil.DirectoryBuilder.DIR_IMAGE + imageName + imageSuffix);
        if (message != null)
        {
            // The view shows whatever result comes back; a null message skips both steps.
            Result<Void> result = ZHOpenSDK.getManager(FavoriteManager.class).addFavorite(message);
            view.showCollectionTips(message, result);
        }
    }

    @Override
    public void loadMessage()
    {
        saveImageToCache();
        Intent intent = new Intent();
        intent.setClass(SDKApi.inst().getAppContext(), SelectForShareActivity.class);
        intent.putExtra("isFromZH", true);
        intent.putExtra("url", view.getMoreFunctionsFrg().getContentId());
        intent.putExtra(Intent.EXTRA_TITLE, view.getMoreFunctionsFrg().getShareInfo());
        intent.putExtra(Intent.EXTRA_SUBJECT, view.getMoreFunctionsFrg().getShareInfo());
        // The share picker receives the same image path that saveImageToCache just used.
        intent.putExtra("file", ContextUtil.DirectoryBuilder.DIR_IMAGE + imageName + imageSuffix);
        view.getContext().startActivity(intent);
    }

    /**
     * 将Webview 截图保存到本地
     */
    private void saveImageToCache()
    {
        File file = new File(ContextUtil.DirectoryBuilder.DIR_IMAGE + imageName + imageSuffix);
        // A capture is taken only when no file exists at the current path, so once one is written,
        // later calls reuse it.
        if (!file.exists())
        {
            Bitmap drawingCache = view.getWebViewDrawingCache();
            if (drawingCache != null)
            {
                imageName = "" + System.currentTimeMillis();
                String path = ContextUtil.DirectoryBuilder.DIR_IMAGE + imageName + imageSuffix;
                file = new File(path);
                // The timestamped path normally does not exist yet; an empty leftover file there
                // is overwritten too.
                if (!file.exists() || file.length() == 0)
                {
                    if (!file.getParentFile().exists())
                    {
                        file.getParentFile().mkdirs();
                    }
                    FileOutputStream fos = null;
                    try
                    {
                        fos = new FileOutputStream(file);
                        // JPEG quality 30 on the 0 to 100 scale keeps the file small; the stream,
                        // if it was opened, is flushed and closed in finally.
                        drawingCache.compress(Bitmap.CompressFormat.JPEG, 30, fos);
                    }
                    catch (FileNotFoundException e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        if (fos != null)
                        {
                            try
                            {
                                fos.flush();
                                fos.close();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }


}
