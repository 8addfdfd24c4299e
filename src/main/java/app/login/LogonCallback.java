/*
 * Groups the callbacks for a challenge and logon exchange with the two requests that fire them.
 * ChallengeRequest and LogonRequest are inner, non-static classes, so each must be created through
 * a LogonCallback instance and reports to that instance's abstract methods. ChallengeRequest sends
 * the profile's lastUpdated and gender and hands the returned header-18 bytes to onChallengeOk.
 * LogonRequest sends profile fields as headers, a nested body message and a 32-byte MD5 signature,
 * then turns the reply into SyncSettings or into one of five failure callbacks chosen by status
 * code.
 */
package app.login;

import android.text.TextUtils;

import com.meltara.zh.sdk.baselib.cinmessage.CinHeader;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.cinmessage.CinMessage;
import com.meltara.zh.sdk.baselib.cinmessage.CinRequest;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.OperationEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;

import app.profile.ProfileInfo;
import app.profile.SyncSettings;
import request.BaseRequest;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class LogonCallback
{

    public abstract void onChallengeFailed();

    public abstract void onLogonFailed( String serverErrMsg );

    public abstract void onChallengeOk( byte[] clgKey );

    public abstract void onLogonOk( SyncSettings syncSettings );

    public abstract void onNotExist( String notExistErrMsg );

    public abstract void onNotSupport( String notSupportErrMsg );

    public abstract void onError( String errorMsg );

    public abstract void onNotAvailable( String notAvailableErrMsg );

    public class LogonRequest extends BaseRequest
    {

        private ProfileInfo profileInfo;

        public LogonRequest( ProfileInfo userProfile )
        {
            this.profileInfo = userProfile;
        }

        @Override
        public CinRequest createRequest()
        {
            CinRequest req = new CinRequest( (byte) 7 );
            req.addHeader( new CinHeader( (byte) 13, EVENT_LOGON ) );
            req.addHeader( new CinHeader( (byte) 1, profileInfo.getLastUpdated() ) );
            req.addHeader( new CinHeader( (byte) 26, profileInfo.getGender() ) );
            req.addHeader( new CinHeader( (byte) 23, profileInfo.getEmail() ) );
            req.addHeader( new CinHeader( (byte) 10, profileInfo.getLevel() ) );
            req.addHeader( new CinHeader( (byte) 21, profileInfo.getSignature() ) );
            req.addHeader( new CinHeader( (byte) 19, profileInfo.getLoginTime() ) );
            req.addHeader( new CinHeader( (byte) 20, profileInfo.getDepartment() ) );
            // Header 8 holds the signature computed from the same profile; when MD5 is unavailable
            // buildSignature returns null, and that null is what the header receives.
            req.addHeader( new CinHeader( (byte) 8, buildSignature( profileInfo ) ) );
            CinMessage msg = new CinMessage( (byte) 0x01 );
            // Province headers are added only when the value contains a comma, and it is split at
            // the first comma. "A,B,C" yields header 1 "A" and header 2 "B,C", and a value without
            // a comma adds neither header.
            if ( !TextUtils.isEmpty( profileInfo.getProvince() ) && profileInfo.getProvince().contains( "," ) )
            {
                int commaIndex = profileInfo.getProvince().indexOf( ',' );
                CinHeader province1 = new CinHeader( (byte) 0x01, profileInfo.getProvince().substring( 0, commaIndex ) );
                CinHeader province2 = new CinHeader( (byte) 0x02, profileInfo.getProvince().substring( commaIndex + 1 ) );
                msg.addHeader( province1 );
                msg.addHeader( province2 );
            }
            
            msg.addHeader( new CinHeader( (byte) 0x03, "Android" ) );
            msg.addHeader( new CinHeader( (byte) 0x04, profileInfo.getCity() ) );
            msg.addHeader( new CinHeader( (byte) 0x05, profileInfo.getAddress() ) );
            msg.addHeader( new CinHeader( (byte) 0x06, profileInfo.getPhone() ) );
            msg.addHeader( new CinHeader( (byte) 0x07, profileInfo.getZipCode() ) );
            msg.addHeader( new CinHeader( (byte) 0x08, profileInfo.getWebsite() ) );
            msg.addHeader( new CinHeader( (byte) 0x09, profileInfo.getOccupation() ) );
            msg.addHeader( new CinHeader( (byte) 0x0a, profileInfo.getRemark() ) );
            msg.addHeader( new CinHeader( (byte) 0x0B, profileInfo.getBio() ) );
            req.addBody( msg.toBytes() );
            return req;
        }

        /**
         * Returns 32 bytes: first the MD5 of lastUpdated's significant bytes followed by the
         * avatar URL and company bytes, then the MD5 of the nickname bytes. Returns null when the
         * runtime has no MD5 provider.
         */
        private byte[] buildSignature( ProfileInfo profile )
        {
            MessageDigest md5;
            try
            {
                md5 = MessageDigest.getInstance( "MD5" );
            }
            catch ( NoSuchAlgorithmException e )
            {
                return null;
            }

            // Sized to hold the three parts: at most 8 lastUpdated bytes plus the avatar URL and
            // company bytes.
            byte[] avatarUrlBytes = CinHelper.toByteArray( profile.getAvatarUrl() );
            byte[] companyBytes = CinHelper.toByteArray( profile.getCompany() );
            ByteBuffer buf = ByteBuffer.allocate( 8 + avatarUrlBytes.length + companyBytes.length );

            // Counts the bytes lastUpdated needs without its leading zero bytes. For 4660 (0x1234)
            // there are 51 leading zero bits and 51/8 is 6, giving 2 bytes; 0 gives 0 bytes and
            // any negative value gives 8.
            int bytelength = 8 - Long.numberOfLeadingZeros( profile.getLastUpdated() ) / 8;

            byte[] lastUpdateLocalBytes = new byte[bytelength];

            for ( int i = 0; i < bytelength; i++ )
            {
                // Bytes are written least significant first, so 0x1234 becomes 0x34 followed by
                // 0x12.
                lastUpdateLocalBytes[i] = (byte) ( profile.getLastUpdated() >>> ( i * 8 ) );
            }

            buf.put( lastUpdateLocalBytes );

            buf.put( avatarUrlBytes );

            buf.put( companyBytes );

            byte[] header3Bytes = new byte[buf.position()];
            ( (Buffer) buf ).flip();
            buf.get( header3Bytes, 0, header3Bytes.length );
            byte[] key1 = md5.digest( header3Bytes );
            ByteBuffer retbuf = ByteBuffer.allocate( 32 );
            retbuf.put( key1 );
            retbuf.put( md5.digest( CinHelper.toByteArray( profile.getNickname() ) ) );
            return retbuf.array();
        }

        @Override
        public void onResponseOk( CinResponse response )
        {
            SyncSettings syncSettings = new SyncSettings();

            // Header 12 defaults to 300 when the server omits it; the other numeric fields default
            // to 0 and the name to an empty string.
            syncSettings.count = (int) response.getInt64Header( (byte) 12, 300 );
            int serverSwitchState = (int) response.getInt64Header( (byte) 19, 0 );
            // Both flags are true only for the exact value 1; any other value, including the
            // default 0, gives false.
            syncSettings.enabled = serverSwitchState == 1;
            syncSettings.visible = (int) response.getInt64Header( (byte) 0x18, 0 ) == 1;
            syncSettings.startTime = response.getInt64Header( (byte) 0x19, 0 );
            syncSettings.lastSyncTime = response.getInt64Header( (byte) -5, 0 );
            syncSettings.nextSyncTime = response.getInt64Header( (byte) 21, 0 );
            syncSettings.name = response.getStringHeader( (byte) -78, "" );
            // The raw switch state is logged before the callback, so the login record is written
            // even if onLogonOk throws.
            ZhLog.operate( ZhLog.OprBuilder.create( OperationEvent.LOGIN ).param( String.valueOf( serverSwitchState ) ) );
            onLogonOk( syncSettings );
        }

        @Override
        public void onRespNotOk( byte statusCode, CinResponse resp )
        {
            // With no response at all, the generic failure callback receives null rather than an
            // empty string.
            if ( resp == null )
            {
                onLogonFailed( null );
                return;
            }

            String errorMsg = "";
            int errType = (int) resp.getInt64Header( (byte) 0x24, 0 );
            // A positive error type builds the message from header -123 plus the type, so text
            // "busy" with type 3 gives "busy[ErrType:3]". Otherwise the message stays empty and
            // the cases below fall back to their defaults.
            if ( errType > 0 )
            {
                errorMsg = resp.getStringHeader( (byte) -123, "" ) + "[ErrType:" + errType + "]";
            }

            // The branch is chosen from the response's own status code, not from the statusCode
            // parameter. Each named code prefers the built message and falls back to a fixed
            // default, and -127 first tries the response's error text. Any other code goes to
            // onLogonFailed, possibly with an empty string.
            switch ( resp.getStatusCode() )
            {
            case -127:
                onNotAvailable( TextUtils.isEmpty( errorMsg ) ? TextUtils.isEmpty( resp.getErrMsg() ) ? "-127,signkey验密不通过" : resp
                        .getErrMsg() : errorMsg );
                break;
            case -123:
                onNotSupport( TextUtils.isEmpty( errorMsg ) ? "-123，服务器限制访问" : errorMsg );
                break;
            case -124:
                onNotExist( TextUtils.isEmpty( errorMsg ) ? "-124,用户不存在" : errorMsg );
                break;
            case -126:
                onError( TextUtils.isEmpty( errorMsg ) ? "-126,handler Transaction 失败" : errorMsg );
                break;
            default:
                onLogonFailed( errorMsg );
                break;
            }
        }
    }

    public class ChallengeRequest extends BaseRequest
    {

        public ChallengeRequest( ProfileInfo userProfile )
        {
            this.profileInfo = userProfile;
        }

        @Override
        public CinRequest createRequest()
        {
            CinRequest req = new CinRequest( (byte) 7 );
            req.addHeader( new CinHeader( (byte) 13, EVENT_CHALLENGE ) );
            req.addHeader( new CinHeader( (byte) 1, profileInfo.getLastUpdated() ) );
            req.addHeader( new CinHeader( (byte) 26, profileInfo.getGender() ) );

            return req;
        }

        @Override
        public void onResponseOk( CinResponse response )
        {
            byte[] clgKey = response.getBytesHeader( (byte) 18 );
            onChallengeOk( clgKey );
        }

        @Override
        public void onRespNotOk( byte statusCode, CinResponse cinResp )
        {
            onChallengeFailed();
        }

        private ProfileInfo profileInfo;
    }

    private static final byte EVENT_CHALLENGE = 1;

    private static final byte EVENT_LOGON = 2;

}
