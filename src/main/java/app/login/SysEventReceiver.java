/*
 * Handles system requests pushed from the server, dispatching on the request method and then on
 * event or header values. QR login (method 91) asks the registered ISysHandler for response bodies
 * and replies with them. Method 10 validates a PC push-status or PC presence notification and
 * forwards it, and method 7 with event 5 stores the timezone and forwards a kick-off message. Each
 * handled path logs a business record with result 1 on success, while validation failures log
 * result 0 and throw CinException; only the QR path returns true.
 */
package app.login;

import com.meltara.zh.sdk.baselib.cinmessage.CinBody;
import com.meltara.zh.sdk.baselib.cinmessage.CinResponse;
import com.meltara.zh.sdk.baselib.log.BusinessEvent;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.im.api.message.MsgLogUtil;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ISysHandler;
import com.meltara.zh.sdk.im.logic.black.service.dispatch.ServiceRouter;
import com.meltara.zh.sdk.im.protocol.message.CheckCode;
import com.meltara.zh.sdk.im.protocol.message.CinException;
import com.meltara.zh.sdk.im.transport.dispatch.AbstractReceiver;
import com.meltara.zh.sdk.im.transport.dispatch.ReceiverType;
import com.meltara.zh.sdk.im.utils.ZoneHelper;

import transaction.Transaction;

import java.util.ArrayList;

/**
 * @description : 接收系统事件消息（kickoff、PC状态、二维码登录）
 */
public class SysEventReceiver extends AbstractReceiver
{

    /**
     * Lists the four notifications this receiver delivers; the cases below reach their handler
     * through ServiceRouter's ISysHandler rather than through this type.
     */
    public interface SysEventHandler
    {
        void onKickOff( String tips );
        void notifyPcStatus( int pcPresence, long onlineAt );
        ArrayList<CinBody> onQRLogin();
        void notifyPCPushStatus( int type, int state );
    }

    /**
     * SYSEVNT
     */
    @Override
    public ReceiverType getType()
    {
        return ReceiverType.SYS_EVENT;
    }

    @Override
    public boolean onRequestReceived( Transaction transaction ) throws CinException
    {
        // Unknown methods fall through to the final return false.
        switch ( transaction.getRequest().getMethod() )
        {
        /**
         * 二维码登录
         */
        case 91:
            ArrayList<CinBody> bodyList = ServiceRouter.getHandler( ISysHandler.class ).onQRLogin();
            CinResponse cinResponse = new CinResponse( transaction.getRequest() );
            // The handler's bodies are added to a response tied to the incoming request, which is
            // sent before true is returned.
            cinResponse.addBodys( bodyList );
            ZhLog.business( ZhLog.BizBuilder.create( BusinessEvent.NOTIFY_MSG ).subType( "01" )
                    .param( MsgLogUtil.NOTIFY_WEBIM_LOGININ ).result( "1" ) );
            transaction.sendResponse( cinResponse );
            return true;
        
        /**
         * PC状态通知
         */
        case 10:
            /**
             * PushStatus
             */
            if ( transaction.getRequest().getEvent() == 108 )
            {
                // Push-status requests accept only type 8 from header 10 and state 1 or 2 from
                // header 8. Any other value is logged as a failure and rejected by throwing, so
                // the handler is not called.
                int type = (int) transaction.getRequest().getLong( (byte) 10 );
                if ( type != 8 )
                {
                    ZhLog.business( ZhLog.BizBuilder.create( BusinessEvent.NOTIFY_MSG ).subType( "01" )
                            .param( MsgLogUtil.NOTIFY_PC_PUSH_STATUS_CHANGE ).result( "0" ) );
                    throw new CinException( CheckCode.BASE_LACK, "PC提醒状态通知（APP通知栏提醒设置变化）,类型非法，type=" + type );
                }
                int state = (int) transaction.getRequest().getLong( (byte) 8 );
                if ( state != 1
                        && state != 2 )
                {
                    ZhLog.business( ZhLog.BizBuilder.create( BusinessEvent.NOTIFY_MSG ).subType( "01" )
                            .param( MsgLogUtil.NOTIFY_PC_PUSH_STATUS_CHANGE ).result( "0" ) );
                    throw new CinException( CheckCode.BASE_LACK, "PC提醒状态通知（APP通知栏提醒设置变化）,状态不在枚举范围内，state=" + state );
                }
                ZhLog.business( ZhLog.BizBuilder.create( BusinessEvent.NOTIFY_MSG ).subType( "01" )
                        .param( MsgLogUtil.NOTIFY_PC_PUSH_STATUS_CHANGE ).result( "1" ) );
                ServiceRouter.getHandler( ISysHandler.class ).notifyPCPushStatus( type, state );
            }
            else
            {
                // Presence comes from header 10 with a default of 0, so a missing header fails the
                // 1..3 check and throws.
                int pcPresence = (int) transaction.getRequest().getInt64Header( (byte) 10, 0 );                
                if (!( pcPresence == 1
                        || pcPresence == 2 
                        || pcPresence == 3 ))
                {
                    ZhLog.business( ZhLog.BizBuilder.create( BusinessEvent.NOTIFY_MSG ).subType( "01" )
                            .param( MsgLogUtil.NOTIFY_PC_STATUS_CHANGE ).result( "0" ) );
                    throw new CinException( CheckCode.BASE_LACK, "PC在线状态通知,状态不在枚举范围内，state=" + pcPresence );
                }
                // The online time defaults to 0 when header 11 is missing and is not
                // range-checked.
                long timestamp = transaction.getRequest().getInt64Header( (byte) 11, 0 );
                ZhLog.business( ZhLog.BizBuilder.create( BusinessEvent.NOTIFY_MSG ).subType( "01" )
                        .param( MsgLogUtil.NOTIFY_PC_STATUS_CHANGE ).result( "1" ) );
                ServiceRouter.getHandler( ISysHandler.class ).notifyPcStatus( pcPresence, timestamp );
            }

            return false;
        
        /**
         * 事件: KICKOFF
         */
        case 7:
            
            if ( transaction.getRequest().getEvent() == 5 )
            {
                // The body string is read with a null default, so tips can be null when the body
                // is absent. The timezone header defaults to empty and is saved before the handler
                // runs.
                String tips = transaction.getRequest().getStringBody( null );
                String timezone = transaction.getRequest().getStringHeader( (byte) -78, "" );
                ZoneHelper.saveZone( timezone );
                ZhLog.business( ZhLog.BizBuilder.create( BusinessEvent.NOTIFY_MSG ).subType( "01" )
                        .param( MsgLogUtil.NOTIFY_KICK_OFF ).result( "1" ) );
                ServiceRouter.getHandler( ISysHandler.class ).onKickOff( tips );
            }

            return false;
        }
        return false;
    }

}
