/*
 * Sends a keep-alive that carries two status values and reports the outcome through abstract
 * callbacks. The ground status travels as a top-level header, while the network status is packed
 * into a nested message that is serialized into the request body. A success reply's header 12
 * (default 0) is handed on as an int sequence, and any non-OK reply calls onKeepAliveFailed
 * without details.
 */
package app.login;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;

import request.BaseRequest;

public abstract class KeepAliveRequest extends BaseRequest
{

    @Override
    public CinRequest createRequest()
    {
        CinRequest req = new CinRequest( (byte) 7 );
        req.addHeader( new CinHeader( (byte) 13, EVENT_KEEP_ALIVE ) );
        req.addHeader( new CinHeader( (byte) 19, groundStatus ) );

        CinMessage msg = new CinMessage( (byte) 7 );
        msg.addHeader( new CinHeader( (byte) 49, netStatus ) );
        req.addBody( msg.toBytes() );

        return req;
    }

    @Override
    public void onResponseOk( CinResponse response )
    {
        // The 64-bit header is cast to int, so only its low 32 bits reach the callback.
        onKeepAliveOk( (int) response.getInt64Header( (byte) 12, 0 ) );
    }

    @Override
    public void onRespNotOk( byte statusCode, CinResponse resp )
    {
        onKeepAliveFailed();
    }

    public abstract void onKeepAliveFailed();

    public KeepAliveRequest( int groudStatus, int netStatus )
    {
        this.groundStatus = groudStatus;
        this.netStatus = netStatus;
    }

    public abstract void onKeepAliveOk( int sequence );

    public static final byte EVENT_KEEP_ALIVE = 4;

    private int groundStatus;

    private int netStatus;
}
