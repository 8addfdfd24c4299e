/*
 * Builds a token-fetch request for one user and system and turns the reply into one of two
 * abstract callbacks that a subclass implements. createRequest packs the user id and system id
 * into headers. A success reply's body string goes to onFetchAuthTokenOk, and every non-OK reply
 * goes to onFetchAuthTokenFailed with the body text or an empty string.
 */
package app.login;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

/**
 * 获取登录鉴权Token
 */

public abstract class AuthTokenRequest extends BaseRequest
{
    public AuthTokenRequest( int systemId, long userId )
    {
        this.systemId = systemId;
        this.userId = userId;
    }

    @Override
    public CinRequest createRequest()
    {
        CinRequest req = new CinRequest( (byte) 15 );
        req.addHeader( new CinHeader( (byte) 13, EVENT_FETCH_TOKEN ) );
        req.addHeader( new CinHeader( (byte) 1, userId ) );
        // The system id is narrowed to a byte here, so values outside -128..127 wrap; for example,
        // 300 is sent as 44.
        req.addHeader( new CinHeader( (byte) 10, (byte) systemId ) );
        req.addHeader( new CinHeader( (byte) 11, "" ) );
        return req;
    }

    @Override
    public void onResponseOk( CinResponse response )
    {
        final String token = response.getBody().getString();
        onFetchAuthTokenOk( token );
    }

    @Override
    public void onRespNotOk( byte statusCode, CinResponse cinResp )
    {
        // A null response and a response without a body both yield an empty message, so the
        // failure callback is still called when the server sent nothing.
        final String errorMsg = cinResp == null ? "" : cinResp.getBody() == null ? "" : cinResp.getBody().getString();
        onFetchAuthTokenFailed( errorMsg );
    }

    public abstract void onFetchAuthTokenOk( String principal );

    public abstract void onFetchAuthTokenFailed( String errorMsg );

    private static final byte EVENT_FETCH_TOKEN = 5;

    private int systemId;

    private long userId;
}
