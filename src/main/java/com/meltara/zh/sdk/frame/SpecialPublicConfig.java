/*
 * Maps the current server environment, read through SystemConfig.getEnvType(), to per-environment
 * public account IDs and jump links. Each getter switches on that value, grouping DMZ_ST with ST
 * and DMZ_UAT with UAT where those cases are listed, and its default branch returns the PRD
 * constant or the default link. Nothing is cached, so every call reflects GlobalConf.ENV at that
 * moment, which SystemConfig.init assigns. A null environment makes any of these switches throw
 * NullPointerException instead of reaching default.
 */
package com.meltara.zh.sdk.frame;

public class SpecialPublicConfig {

    /**
     * 账单公众号id
     */
    private static final long BILL_ID_PRD = 600000000102L;
    private static final long BILL_ID_UAT = 600000000046L;
    private static final long BILL_ID_ST = 600000000471L;
    /**
     * BILL_ID_DEV equals BILL_ID_ST, so DEV and ST resolve to one ID.
     */
    private static final long BILL_ID_DEV = 600000000471L;

    /**
     * GREY, PRD and any value not listed take default and return BILL_ID_PRD; for example DMZ_ST
     * falls through its empty case into ST and yields BILL_ID_ST.
     */
    public static long getBillId() {
        switch (SystemConfig.getEnvType()) {
            case DMZ_ST:
            case ST:
                return BILL_ID_ST;
            case UAT:
            case DMZ_UAT:
                return BILL_ID_UAT;
            case DEV:
                return BILL_ID_DEV;
            default:
                return BILL_ID_PRD;
        }
    }

    /**
     * 跳转链接
     */
    public static final String URL_CMB_SETTING = "http://cmbls/functionjump?action=gofuncid&funcid=103000";
    /**
     * These jump links are the same in every environment, unlike the getters that switch on
     * getEnvType().
     */
    public static final String URL_AUTHENTICATION = "http://cmbls/functionjump?action=gofuncid&funcid=6014049&clean=false&cmb_app_trans_parms_start=here&IsNeedAuthenlize=Y&showtopbar=false";
    public static final String URL_REFERENCE_CHANEL = "http://cmbls/FunctionJump?id=1&action=gochannel&channelname=Reference";

    /**
     * 小助手跳转链接
     */
    public static String getXiaoZhaoUrl() {
        // Only DEV, ST and UAT have cases, so DMZ_ST and DMZ_UAT, like GREY and PRD, take the
        // default link here, unlike getIntelligenceCustomerUrl, which sends the DMZ values to the
        // ST and UAT links.
        switch (SystemConfig.getEnvType()) {
            case DEV:
            case ST:
                // The whole link, including its encoded src parameter, is a fixed literal; nothing
                // in it is filled in at call time.
                return "http://CMBLS/FunctionJump?action=gourl&authname=none&src=http%3A%2F%2F203.0.113.1%2FPCS2012%2FMobileService.aspx%3FhdType%3DNormal%26hdToken%3D%3C%3Fxml+version%3D%221.0%22+encoding%3D%22gb2312%22%3F%3E%3CToken%3E%3CsvcType%3EE%3C%2FsvcType%3E%3CIDType%3E%3C%2FIDType%3E%3CID%3E%3C%2FID%3E%3CCardIDList%3E%3C%2FCardIDList%3E%3CName%3E%3C%2FName%3E%3CFrom%3ES%3C%2FFrom%3E%3CSystime%3E20170711+15%3A17%3A19%3C%2FSystime%3E%3CVerify_Type%3EHMAC_SHA1%3C%2FVerify_Type%3E%3CVerify%3EVERIFY_PLACEHOLDER%3C%2FVerify%3E%3CErrCode%3E%3C%2FErrCode%3E%3CTitle%3E%3C%2FTitle%3E%3CErrMsg%3E%3C%2FErrMsg%3E%3CTransCode%3E%3C%2FTransCode%3E%3C%2FToken%3E";
            case UAT:
                return "http://CMBLS/FunctionJump?action=gourl&authname=none&src=http%3A%2F%2F203.0.113.2%2FPCS2012%2FMobileService.aspx%3FhdType%3DNormal%26hdToken%3D%3C%3Fxml+version%3D%221.0%22+encoding%3D%22gb2312%22%3F%3E%3CToken%3E%3CsvcType%3EE%3C%2FsvcType%3E%3CIDType%3E%3C%2FIDType%3E%3CID%3E%3C%2FID%3E%3CCardIDList%3E%3C%2FCardIDList%3E%3CName%3E%3C%2FName%3E%3CFrom%3ES%3C%2FFrom%3E%3CSystime%3E20170711+15%3A17%3A19%3C%2FSystime%3E%3CVerify_Type%3EHMAC_SHA1%3C%2FVerify_Type%3E%3CVerify%3EVERIFY_PLACEHOLDER%3C%2FVerify%3E%3CErrCode%3E%3C%2FErrCode%3E%3CTitle%3E%3C%2FTitle%3E%3CErrMsg%3E%3C%2FErrMsg%3E%3CTransCode%3E%3C%2FTransCode%3E%3C%2FToken%3E";
            default:
                return "http://CMBLS/FunctionJump?action=gourl&authname=none&src=https%3A%2F%2Fhelper.example%2FPCS2012%2FMobileService.aspx%3FhdType%3DNormal%26hdToken%3D%3C%3Fxml+version%3D%221.0%22+encoding%3D%22gb2312%22%3F%3E%3CToken%3E%3CsvcType%3EE%3C%2FsvcType%3E%3CIDType%3E%3C%2FIDType%3E%3CID%3E%3C%2FID%3E%3CCardIDList%3E%3C%2FCardIDList%3E%3CName%3E%3C%2FName%3E%3CFrom%3ES%3C%2FFrom%3E%3CSystime%3E20170711+15%3A17%3A19%3C%2FSystime%3E%3CVerify_Type%3EHMAC_SHA1%3C%2FVerify_Type%3E%3CVerify%3EVERIFY_PLACEHOLDER%3C%2FVerify%3E%3CErrCode%3E%3C%2FErrCode%3E%3CTitle%3E%3C%2FTitle%3E%3CErrMsg%3E%3C%2FErrMsg%3E%3CTransCode%3E%3C%2FTransCode%3E%3C%2FToken%3E";
        }
    }

    public static String getIntelligenceCustomerUrl() {
        // DMZ_ST shares the DEV and ST link and DMZ_UAT shares the UAT link; GREY, PRD and
        // anything unlisted get the default link.
        switch (SystemConfig.getEnvType()) {
            case DEV:
            case ST:
            case DMZ_ST:
                return "cmbmobilebank://CMBLS/FunctionJump?id=1&action=gourl&authname=none&src=http%3A%2F%2F203.0.113.3%2Fmb5web%2Fsmartservicedefault.html&clean=false&closeCurrentView=false";
            case UAT:
            case DMZ_UAT:
                return "cmbmobilebank://CMBLS/FunctionJump?id=1&action=gourl&authname=none&src=http%3A%2F%2F203.0.113.4%2Fmb5web%2Fsmartservicedefault.html&clean=false&closeCurrentView=false";
            default:
                return "cmbmobilebank://CMBLS/FunctionJump?id=1&action=gourl&authname=none&src=https%3A%2F%2Fsmartservice.example%2Fmb5web%2Fsmartservicedefault.html&clean=false&closeCurrentView=false";
        }
    }

    /**
     * 自定义类型公众号id
     */
    private static final long CUSTOM_ID_PRD = 600000000257L;
    /**
     * CUSTOM_ID_GREY equals CUSTOM_ID_PRD and CUSTOM_ID_ST equals CUSTOM_ID_DEV, so these five
     * constants hold three distinct IDs.
     */
    private static final long CUSTOM_ID_GREY = 600000000257L;
    private static final long CUSTOM_ID_UAT = 600000000066L;
    private static final long CUSTOM_ID_ST = 600000000583L;
    private static final long CUSTOM_ID_DEV = 600000000583L;

    /**
     * Listing PRD beside default changes nothing, since both return CUSTOM_ID_PRD; for example UAT
     * and DMZ_UAT both return CUSTOM_ID_UAT, and GREY returns the PRD number through its own
     * constant.
     */
    public static long getPubCustomServiceId() {
        switch (SystemConfig.getEnvType()) {
            case DMZ_ST:
            case ST:
                return CUSTOM_ID_ST;
            case UAT:
            case DMZ_UAT:
                return CUSTOM_ID_UAT;
            case DEV:
                return CUSTOM_ID_DEV;
            case GREY:
                return CUSTOM_ID_GREY;
            case PRD:
                return CUSTOM_ID_PRD;
            default:
                return CUSTOM_ID_PRD;
        }
    }

    /**
     * 玩转APP自定义类型公众号id
     */
    private static final long PLAY_APP_ID_PRD = 600000000444L;
    private static final long PLAY_APP_ID_GREY = 600000000444L;
    private static final long PLAY_APP_ID_UAT = 600000000077L;
    private static final long PLAY_APP_ID_ST = 600000000694L;
    private static final long PLAY_APP_ID_DEV = 600000000694L;

    /**
     * Follows the same mapping as getPubCustomServiceId: PLAY_APP_ID_GREY equals PLAY_APP_ID_PRD
     * and PLAY_APP_ID_ST equals PLAY_APP_ID_DEV.
     */
    public static long getPlayAppPublicId() {
        switch (SystemConfig.getEnvType()) {
            case DMZ_ST:
            case ST:
                return PLAY_APP_ID_ST;
            case UAT:
            case DMZ_UAT:
                return PLAY_APP_ID_UAT;
            case DEV:
                return PLAY_APP_ID_DEV;
            case GREY:
                return PLAY_APP_ID_GREY;
            case PRD:
                return PLAY_APP_ID_PRD;
            default:
                return PLAY_APP_ID_PRD;
        }
    }

    /**
     * 社区公众号
     */
    private static final long COMMUNITY_ID_PRD = 600000000248L;
    private static final long COMMUNITY_ID_UAT = 600000000096L;
    private static final long COMMUNITY_ID_ST = 600000000740L;
    private static final long COMMUNITY_ID_DEV = 600000000740L;

    /**
     * There is no GREY case, so GREY reaches default and gets COMMUNITY_ID_PRD just as PRD does.
     */
    public static long getCommunityId() {
        switch (SystemConfig.getEnvType()) {
            case DMZ_ST:
            case ST:
                return COMMUNITY_ID_ST;
            case UAT:
            case DMZ_UAT:
                return COMMUNITY_ID_UAT;
            case DEV:
                return COMMUNITY_ID_DEV;
            case PRD:
                return COMMUNITY_ID_PRD;
            default:
                return COMMUNITY_ID_PRD;
        }
    }

    /**
     * IFincalendar：待办公众号
     */
    private static final long BACKLOG_ID_PRD = 600000000297L;
    private static final long BACKLOG_ID_UAT = 600000000069L;
    private static final long BACKLOG_ID_ST = 600000000591L;
    private static final long BACKLOG_ID_DEV = 600000000591L;

    /**
     * Same shape as getCommunityId: GREY and any unlisted value return BACKLOG_ID_PRD, and DEV and
     * ST share one ID.
     */
    public static long getBacklogId() {
        switch (SystemConfig.getEnvType()) {
            case DMZ_ST:
            case ST:
                return BACKLOG_ID_ST;
            case UAT:
            case DMZ_UAT:
                return BACKLOG_ID_UAT;
            case DEV:
                return BACKLOG_ID_DEV;
            case PRD:
                return BACKLOG_ID_PRD;
            default:
                return BACKLOG_ID_PRD;
        }
    }


    public static String BACKLOG_PARAM = "";

    /**
     * DEV and ST share one address and UAT has its own; DMZ_ST, DMZ_UAT, GREY and PRD all fall to
     * the default address.
     */
    public static String getBackLogUrl() {
        switch (SystemConfig.getEnvType()) {
            case DEV:
            case ST:
                return "http://203.0.113.5:834/IFincalendar/Reminder/Reminder.aspx?EntranceFlag=Y";
            case UAT:
                return "http://203.0.113.6/IFincalendar/Reminder/Reminder.aspx?EntranceFlag=Y";
            default:
                return "https://reminder.example/IFincalendar/Reminder/Reminder.aspx?EntranceFlag=Y";
        }
    }

    /**
     * Uses the same cases and the same base address per environment as getBackLogUrl, differing
     * only in the query, so the count and the page always come from one host.
     */
    public static String getBackLogUnreadCountUrl() {
        switch (SystemConfig.getEnvType()) {
            case DEV:
            case ST:
                return "http://203.0.113.5:834/IFincalendar/Reminder/Reminder.aspx?Command=CMD_GETTODOCOUNT";
            case UAT:
                return "http://203.0.113.6/IFincalendar/Reminder/Reminder.aspx?Command=CMD_GETTODOCOUNT";
            default:
                return "https://reminder.example/IFincalendar/Reminder/Reminder.aspx?Command=CMD_GETTODOCOUNT";
        }
    }
}
