/*
 * Authorizes a scanned code: the request is rebuilt from the QR content, then the user id and
 * device info are appended as headers 1 and 23. Success passes no data to onScanAuthOk. Failure
 * passes the response body's toString text to onScanAuthFailed, or an empty string when the
 * response or body is missing.
 */
package app.login;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.utils.lang.QRCodeUtil;

import request.BaseRequest;

/**
 * @description : 手机扫码授权
 */

public abstract class ScanAuthRequest extends BaseRequest
{
    public ScanAuthRequest( long userId, String deviceInfo, String qrContent )
    {
        this.userId = userId;
        this.name = deviceInfo;
        this.qrContent = qrContent;
    }

    @Override
    public CinRequest createRequest()
    {
        CinRequest req = (CinRequest) QRCodeUtil.getMsgFromCode( qrContent );
        req.addHeader( new CinHeader( (byte) 1, userId ) );
        req.addHeader( new CinHeader( (byte) 23, name ) );
        return req;
    }

    @Override
    public void onResponseOk( CinResponse response )
    {
        onScanAuthOk();
    }

    @Override
    public void onRespNotOk( byte statusCode, CinResponse cinResp )
    {
        // The body's toString is used here, not getString as in the token request.
        final String errorMsg = cinResp == null ? "" : cinResp.getBody() == null ? "" : cinResp.getBody().toString();
        onScanAuthFailed( errorMsg );
    }

    public abstract void onScanAuthOk();

    public abstract void onScanAuthFailed( String errorMsg );

    private long userId;

    private String qrContent;

    private String name;
}
