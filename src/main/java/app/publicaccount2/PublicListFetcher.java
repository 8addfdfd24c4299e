/*
 * Fetches one page of followed public accounts and delivers it through abstract callbacks.
 * PublicListRequest is an inner class, so it is created through a PublicListFetcher instance. It
 * sends the user id and list mode, and on success parses each response body into a ZHPublic,
 * logging and dropping bodies that are empty or cannot be parsed. The page and the more-pages flag
 * go to onPublicListOk, while any non-OK reply calls onPublicListFailed.
 */
package app.publicaccount2;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHPublic;

import request.BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 同步订阅号列表接口
 */
public abstract class PublicListFetcher
{
    /**
     * 获取一页订阅号列表成功
     * 
     * @param configList 订阅号集合
     * @param hasMore 是否还有下一页
     */
    public abstract void onPublicListOk( List<ZHPublic> configList, boolean hasMore );

    /**
     * 获取一页订阅号列表失败
     */
    public abstract void onPublicListFailed();

    public class PublicListRequest extends BaseRequest
    {
        long userId;
        
        /**
         * The 0 initializer is always replaced by the constructor's argument.
         */
        int listMode = 0;
        public PublicListRequest( long userId, int listMode )
        {
            this.userId = userId;
            this.listMode = listMode;
        }

        @Override
        public CinRequest createRequest()
        {
            CinRequest request = new CinRequest( (byte) 30 );
            request.addHeader( new CinHeader( (byte) 13, (byte) 18 ) );
            request.addHeader( new CinHeader( (byte) 1, userId ) );
            request.addHeader( new CinHeader( (byte) 22, listMode ) );

            return request;
        }

        @Override
        public void onResponseOk( CinResponse response )
        {
            // More pages remain only when header 22 of the reply equals 1; any other value is
            // reported as false.
            boolean hasMore = response.getHeader( (byte) 22 ).getInt64() == 1;

            List<ZHPublic> configList = new ArrayList<ZHPublic>();

            CinBody body;
            CinMessage cinResp;
            CinMessage cinBody;
            ZHPublic subscribe;
            List<CinBody> bodys = response.getBodys();
            // Each body is parsed on its own, so one bad entry is logged and skipped without
            // failing the page. A response whose bodies are all bad yields an empty list, not a
            // failure.
            for ( int i = 0; i < bodys.size(); i++ )
            {
                body = bodys.get( i );
                if ( body == null || body.getValue() == null )
                {
                    ZhLog.error( ZhLog.ErrBuilder.create( ErrorCode.PUBLIC_SUBTYPE_SEARCH_PUBLIC )
                            .content( "订阅号列表返回body为空或body为空" ) );
                    continue;
                }
                
                cinResp = CinHelper.parseMsgFromBody( body );
                if ( cinResp == null )
                {
                    ZhLog.error( ZhLog.ErrBuilder.create( ErrorCode.PUBLIC_SUBTYPE_SEARCH_PUBLIC )
                            .content( "解析订阅号列表返回body为空" ) );
                    continue;
                }
                
                subscribe = new ZHPublic();
                // Missing headers default to 0 or an empty string, so every entry that parses is
                // added even when some of its fields are absent.
                subscribe.setId( cinResp.getInt64Header( (byte) 1, 0l ) );
                subscribe.setName( cinResp.getStringHeader( (byte) 2, "" ) );
                subscribe.setAvatarId( cinResp.getStringHeader( (byte) 3, "" ) );
                subscribe.setAvatarUrl( cinResp.getStringHeader( (byte) 27, "" ) );
                // Follow is true only when header 6 equals exactly 1.
                subscribe.setFollow( cinResp.getInt64Header( (byte) 6, 0l ) == 1l );
                
                // The description sits one level deeper: the entry's body is parsed as its own
                // message, and that message's body string is used. If either level is missing, the
                // description stays unset.
                if ( cinResp.getBody() != null )
                {
                    cinBody = CinHelper.parseMsgFromBody( cinResp.getBody() );
                    if ( cinBody != null && cinBody.getBody() != null )
                    {
                        subscribe.setDescription( cinBody.getBody().getString() );
                    }
                }
                configList.add( subscribe );
            }

            onPublicListOk( configList, hasMore );
        }

        @Override
        public void onRespNotOk( byte statusCode, CinResponse resp )
        {
            onPublicListFailed();
        }
    }
}
