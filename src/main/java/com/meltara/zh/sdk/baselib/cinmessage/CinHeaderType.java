/*
 * Header type codes for message fields, held as signed byte constants. Non-negative codes name
 * ordinary fields. Negative codes fill the top of the unsigned byte range, so Body's -1 is 0xFF
 * and MsgFrom's -127 is 0x81. The codes are not listed in numeric order, and nothing here checks
 * that they are unique, so any new entry needs its value checked against the existing ones.
 */
package com.meltara.zh.sdk.baselib.cinmessage;

public class CinHeaderType {
    /**
     * Negative group: Java bytes span -128 to 127, so codes above 127 must be written as
     * negatives, for example -123 for unsigned 133.
     */
    public static final byte Unknown = -2;
    public static final byte Test = -3;
    public static final byte ServerData = -5;
    public static final byte MsgType = -123; //消息类型
    public static final byte MsgHandle = -125;
    public static final byte MsgPara = -126;
    public static final byte MsgFrom = -127;

    /**
     * Zero is reserved to end a run of fields.
     */
    public static final byte End = 0;							//字段结束标志
    public static final byte From = 1;						//呼叫者
    public static final byte To = 2;							    //被呼叫者
    public static final byte CallId = 3;						//呼叫ID
    public static final byte Csequence = 4;
    public static final byte MessageID = 5;					    //消息ID
    public static final byte DateTime = 6;					    //时间
    public static final byte Token = 7;						    //token串
    public static final byte Password = 8; 					//密码
    public static final byte NotifyStatus = 8;
    public static final byte Credential = 9;                    //用户凭证
    public static final byte Type = 10;						//类型
    public static final byte MobileNo = 11;					    //号码
    public static final byte Expire = 12;                         //过期信息
    public static final byte Event = 13;                        //事件名
    public static final byte Route = 14;                        //路由
    public static final byte RecordRoute = 15;                    //记录路由
    public static final byte PushToken = 16;					    //推送信息
    public static final byte Key = 18;                            //Key
    public static final byte Status = 19;                        //状态
    public static final byte DeviceToken = 20;                  //推送token
    public static final byte Version = 21;                       //版本号
    public static final byte Index = 22;
    public static final byte Name = 23;                         //名称
    public static final byte SubVersion = 24;
    public static final byte Email = 25;                        //用户email
    public static final byte Language = 26;                // 语言
    public static final byte Encrypt = 28;                        //是否加密
    public static final byte NoticePosition = 38;        //通知点
    public static final byte ShowNotification = 35;    //消息是否显示通知
    public static final byte MessageSubType = 36; //消息子类型
    public static final byte URL = 37;    //URL
    public static final byte LocalNotice = 39;                       //本地通知
    public static final byte VOIP_PUSH = 43;                      //VOIP推送
    public static final byte Channel_ID = 32;
    public static final byte SenderUser_ID = 33;
    public static final byte PushContent = 53;					    //推送消息内容
    public static final byte GroupApplyType = 73;               //群申请类型

    public static final byte PortraitId = 70;				//图片id
    public static final byte PortraitSize = 71;

    public static final byte SysCurrentTime = 64;

    /**
     * -1 is 0xFF, the highest unsigned byte code; CinBody uses it as its fixed type.
     */
    public static final byte Body = -1;
    public static final byte OpenId = 119;                        //openId
    /**
     * -78 is 0xB2 when read as an unsigned byte.
     */
    public static final byte Zone = -78;                        //zone
}
