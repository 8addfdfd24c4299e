/*
 * Sends a logoff event with no payload beyond its event header and maps the reply to two abstract
 * callbacks. Success passes the string from header -78, or an empty string when that header is
 * absent, and any failure calls onLogoffFailed with no details.
 */
package app.login;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

public abstract class LogoffRequest extends BaseRequest
{

    @Override
    public CinRequest createRequest()
    {
        CinRequest req = new CinRequest( (byte) 7 );
        req.addHeader( new CinHeader( (byte) 13, EVENT_LOGOFF ) );
        return req;
    }

    @Override
    public void onResponseOk( CinResponse response )
    {
        onLogoffSuccess( response.getStringHeader( (byte) -78, "" ) );
    }

    @Override
    public void onRespNotOk( byte statusCode, CinResponse resp )
    {
        onLogoffFailed();
    }

    public abstract void onLogoffSuccess( String timezone );

    public abstract void onLogoffFailed();

    public static final byte EVENT_LOGOFF = 5;
}
