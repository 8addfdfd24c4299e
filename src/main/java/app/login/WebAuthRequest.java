/*
 * Sends a web sign-in approval for a user together with the message decoded from a scanned code,
 * then reports either a cache marker or a failure text. The user id fills both header 1 and header
 * 3, and the decoded message becomes the body only when decoding yields one. On success, headers
 * 10 and 11 of the reply become the marker's dirty flag and version.
 */
package app.login;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.utils.lang.QRCodeUtil;

import app.profile.CacheMarker;
import request.BaseRequest;

/**
 * @description : web认证
 */

public abstract class WebAuthRequest extends BaseRequest
{
    public WebAuthRequest( long userId, String qrContent )
    {
        this.userId = userId;
        this.qrContent = qrContent;
    }

    @Override
    public CinRequest createRequest()
    {
        CinRequest req = new CinRequest( (byte) 91 );
        req.addHeader( new CinHeader( (byte) 13, EVENT_WEB_IM_ACCREDIT ) );
        req.addHeader( new CinHeader( (byte) 1, userId ) );
        req.addHeader( new CinHeader( (byte) 3, userId ) );
        CinMessage msg = QRCodeUtil.getMsgFromCode( qrContent );
        if ( msg != null )
        {
            req.addBody( msg.toBytes() );
        }
        return req;
    }

    @Override
    public void onResponseOk( CinResponse response )
    {
        CacheMarker cache = new CacheMarker();
        // The cache is marked dirty only when header 10 equals 2; 1 or any other value leaves it
        // clean.
        cache.dirty = response.getHeader( (byte) 10 ).getInt64() == 2;
        cache.version = response.getHeader( (byte) 11 ).getInt64();
        onWebAuthOk( cache );
    }

    @Override
    public void onRespNotOk( byte statusCode, CinResponse cinResp )
    {
        // A missing response or body gives an empty message; otherwise the body's toString text is
        // passed on.
        final String errorMsg = cinResp == null ? "" : cinResp.getBody() == null ? "" : cinResp.getBody().toString();
        onWebAuthFailed( errorMsg );
    }

    public abstract void onWebAuthOk( CacheMarker cachemarker );

    public abstract void onWebAuthFailed( String errorMsg );

    private static final byte EVENT_WEB_IM_ACCREDIT = 1;

    private long userId;

    private String qrContent;
}
