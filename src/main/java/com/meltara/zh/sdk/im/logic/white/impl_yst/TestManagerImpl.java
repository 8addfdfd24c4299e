/*
 * Runs manual checks of the IM SDK's session, user, messaging and user-card features. Each entry
 * point calls a service and writes the outcome to the log rather than returning a value or
 * asserting anything. Services are looked up again on every use, through ImAppClient.findService,
 * ImAppClient.findLocalService or ImClient.lookupService. User-card checks go through
 * ZHOpenSDK.getManager(YSTManager.class) and UserWorker.takeODCCard with anonymous ResultCallback
 * handlers. The only state kept between calls is sendCount, used by sendMsg.
 */
package com.meltara.zh.sdk.im.logic.white.impl_yst;

import android.util.Log;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.utils.GlobalConf;
import com.meltara.zh.sdk.baselib.utils.log.ZLog;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.ext_yst.TestManager;
import com.meltara.zh.sdk.im.api.ext_yst.YSTManager;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.sdk.im.logic.black.service.api.EmotionService;
import com.meltara.zh.sdk.im.logic.black.service.api.SessionService;
import com.meltara.zh.sdk.im.logic.black.service.api.SystemService;
import com.meltara.zh.sdk.im.logic.black.service.api.Tester;
import com.meltara.zh.sdk.im.logic.black.service.api.UserService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHSession;
import com.meltara.zh.sdk.im.logic.black.service.api.model.ZHUser;
import com.meltara.zh.sdk.im.logic.black.service.user.UserWorker;
import com.meltara.zh.sdk.im.logic.white.ImAppClient;
import app.context.ImClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TestManager by sending each check to a service and logging what comes back. Callers
 * get nothing back, so the only way to judge a run is to read the "TestManagerImpl", "CinCheck"
 * and "odc单元测试" log tags.
 */
public class TestManagerImpl implements TestManager {
    /**
     * Counts test requests sent by sendMsg. It starts at 1 and is post-incremented inside the log
     * call, so the first accepted send logs 1 and leaves the counter at 2. It only moves when
     * GlobalConf.isTest() is true.
     */
    private int sendCount = 1;
    @Override
    public void testDbUpdate() {
        // Reads session 900000001964 first; every later step runs only if this read succeeds. The
        // session object returned here is the one that the two later updateSession calls write
        // back.
        ZHResult<ZHSession> zhResult = ImAppClient.findService(SessionService.class).querySessionById(900000001964L);
        if (zhResult.isSuc()) {
            // The delete runs before the update, and its result is not checked. Whatever the
            // delete does, the code still goes on to write the session fetched above back through
            // updateSession.
            ImAppClient.findService(SessionService.class).deleteSessionById(900000001964L);
            ZHSession session = zhResult.result();
            // The first write-back stores the session unchanged. Only if that succeeds is the name
            // changed to "123" and written a second time. The log prefix shows which step failed:
            // "3:" means the query failed, "1:" the first update, and "2:" the renamed update.
            ZHResult<Void> result3 = ImAppClient.findService(SessionService.class).updateSession(session);
            if (result3.isSuc()) {
                session.setName("123");
                ZHResult<Void> result4 = ImAppClient.findService(SessionService.class).updateSession(session);
                if (!result4.isSuc()) {
                    Log.i("TestManagerImpl", "2:" + result4.description());
                }
            } else {
                Log.i("TestManagerImpl", "1:" + result3.description());
            }
        } else {
            Log.i("TestManagerImpl", "3:" + zhResult.description());
        }
    }

    @Override
    public void testAttach() {
        // Hands straight off to the Tester service; nothing is logged or checked here.
        ImAppClient.findService(Tester.class).testAttach();
    }

    @Override
    public void testReceiveMsg() {
        ImAppClient.findService(Tester.class).testReceiveMsg();
    }

    @Override
    public void testDataSize() {
        // Timing loop for bulk session storage. rounds sets how many passes run and the length of
        // the three timing arrays. With rounds at 1, each array holds one millisecond figure per
        // pass.
        int rounds = 1;
        long[] insert = new long[rounds];
        long[] query1 = new long[rounds];
        long[] query2 = new long[rounds];
        for (int i = 0; i < rounds; i++) {
            // Builds 10000 single-chat sessions with ids j + 20000, so ids run from 20000 to
            // 29999. The same ids are reused on every pass.
            final List<ZHSession> sessions = new ArrayList<>();
            for (int j = 0; j < 10000; j++) {
                ZHSession session = new ZHSession(j + 20000, MsgActorType.SINGLE);
                sessions.add(session);
            }
            long st = System.currentTimeMillis();
            // The insert is timed with System.currentTimeMillis around one insertSessions call on
            // the local service. The elapsed time is logged even when the insert fails, and the
            // failure description is logged after it.
            ZHResult<Void> zhResult1 = ImAppClient.findLocalService(SessionService.class).insertSessions(sessions);
            insert[i] = (System.currentTimeMillis() - st);
            ZLog.W("TestManagerImpl", "insert1 " + insert[i]);
            if (!zhResult1.isSuc()) {
                ZLog.W("TestManagerImpl", zhResult1.description());
            }

            st = System.currentTimeMillis();
            // The first query goes to findLocalService. size1 stays 0 when the query fails, so a
            // logged size of 0 can mean an empty result or a failed query.
            Result<List<ZHSession>> result1 = ImAppClient.findLocalService(SessionService.class).queryAllSessions();
            int size1 = 0;
            if (result1.isSuc()) {
                size1 = result1.result().size();
            }
            if (!result1.isSuc()) {
                ZLog.W("TestManagerImpl", result1.description());
            }
            // The elapsed time includes reading the list size, because the clock is read only
            // after the success check.
            query1[i] = System.currentTimeMillis() - st;
            ZLog.W("TestManagerImpl", "query1 " + query1[i]);

            st = System.currentTimeMillis();
            // Repeats the same timed queryAllSessions, but through findService instead of
            // findLocalService, so the two timings and sizes can be compared.
            Result<List<ZHSession>> result2 = ImAppClient.findService(SessionService.class).queryAllSessions();
            int size2 = 0;
            if (result2.isSuc()) {
                size2 = result2.result().size();
            }
            if (!result2.isSuc()) {
                ZLog.W("TestManagerImpl", result2.description());
            }
            query2[i] = System.currentTimeMillis() - st;
            ZLog.W("TestManagerImpl", "query2 " + query2[i]);
            // Logs both counts as "querySize:local/other". For example, "querySize:10000/0" would
            // mean the local query returned 10000 sessions while the second query returned none or
            // failed.
            ZLog.W("TestManagerImpl", "querySize:" + size1 + "/" + size2);

        }

    }

    @Override
    public void testSession() {
    }

    @Override
    public void testLog() {
        // Passes the call straight to the Tester service.
        ImAppClient.findService(Tester.class).testLog();
    }

    @Override
    public void setMockCmp(String cmp) {
        // Forwards cmp to the Tester service without checking it, so null or empty strings reach
        // it as given.
        ImAppClient.findService(Tester.class).setMockCmp(cmp);
    }

    @Override
    public void testJsonModel() {
        // Looks up EmotionService and calls toString on it. The returned string is discarded, so
        // this only shows whether the lookup and toString complete without throwing.
        ImAppClient.findService(EmotionService.class).toString();
    }

    @Override
    public void sendMsg(byte[] bytes) {
        // Test requests are sent only when GlobalConf.isTest() is true. Otherwise the bytes are
        // dropped, a refusal message is logged, and sendCount stays as it is.
        if (GlobalConf.isTest()) {
            // The byte array goes to SystemService unchanged; nothing checks for null or length
            // here.
            ImAppClient.findService(SystemService.class).sendRequestForTest(bytes);
            ZLog.I("CinCheck", "消息已发送"+sendCount++);
        } else {
            ZLog.I("CinCheck", "生产环境不允许发测试消息！");
        }
    }

    @Override
    public void getODCCardManager() {
        //测试正确用户id
        ZHOpenSDK.getManager(YSTManager.class).refreshYSTUserInfo(625072848L,new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // onSuccess expects result to be an IUser. Any other object type makes this cast
                // throw ClassCastException inside the callback.
                IUser user = (IUser)result;
                logUserInfo(user);
            }

            @Override
            public void onFailed(int code, String description) {
                ZLog.I("odc单元测试--manager:","测试正确用户,"+"code:"+code+",description"+description);
            }

            // A helper declared on the anonymous callback. It formats office phone, mobile,
            // department, email, external system id, open id and gender into one log line under
            // the "odc单元测试--manager:" tag.
            public void logUserInfo(IUser user){
                ZLog.I("odc单元测试--manager:","测试正确用户id1"+"(信息全),tel:"+
                        user.getOfficeTel()+",mobile:"+user.getMobileNumber()+",department:"+user.getDepartment()+",email:"+
                        user.getEmail()+",extSysId:"+user.getExtSysId()+",openid:"+user.getOpenId()+",gender:"+user.getGender());
            }
        });
        ZHOpenSDK.getManager(YSTManager.class).refreshYSTUserInfo(300820211L,new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                IUser user = (IUser)result;
                logUserInfo(user);
            }

            @Override
            public void onFailed(int code, String description) {
                ZLog.I("odc单元测试--manager:","测试正确用户,"+"code:"+code+",description"+description);
            }

            public void logUserInfo(IUser user){
                ZLog.I("odc单元测试--manager:","测试正确用户id"+",tel:"+
                        user.getOfficeTel()+",mobile:"+user.getMobileNumber()+",department:"+user.getDepartment()+",email:"+
                        user.getEmail()+",extSysId:"+user.getExtSysId()+",openid:"+user.getOpenId()+",gender:"+user.getGender());
            }
        });
        // Negative id case: the onFailed log line carries the "<0" label, so the code and
        // description returned for this id can be told apart from the others.
        ZHOpenSDK.getManager(YSTManager.class).refreshYSTUserInfo(-100L,new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                IUser user = (IUser)result;
                logUserInfo(user);
            }

            @Override
            public void onFailed(int code, String description) {
                ZLog.I("odc单元测试--manager:","测试<0的用户id,"+"code:"+code+",description"+description);
            }

            public void logUserInfo(IUser user){
                ZLog.I("odc单元测试--manager:","测试<0的用户id"+",tel:"+
                        user.getOfficeTel()+",mobile:"+user.getMobileNumber()+",department:"+user.getDepartment()+",email:"+
                        user.getEmail()+",extSysId:"+user.getExtSysId()+",openid:"+user.getOpenId()+",gender:"+user.getGender());
            }
        });
        // Zero id case: labelled "=0" in both callbacks.
        ZHOpenSDK.getManager(YSTManager.class).refreshYSTUserInfo(0L,new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                IUser user = (IUser)result;
                logUserInfo(user);
            }

            @Override
            public void onFailed(int code, String description) {
                ZLog.I("odc单元测试--manager:","测试=0的用户id,"+"code:"+code+",description"+description);
            }

            public void logUserInfo(IUser user){
                ZLog.I("odc单元测试--manager:","测试=0的用户id"+",tel:"+
                        user.getOfficeTel()+",mobile:"+user.getMobileNumber()+",department:"+user.getDepartment()+",email:"+
                        user.getEmail()+",extSysId:"+user.getExtSysId()+",openid:"+user.getOpenId()+",gender:"+user.getGender());
            }
        });
        //测试>0但错误的用户id
        ZHOpenSDK.getManager(YSTManager.class).refreshYSTUserInfo(123253654L,new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                IUser user = (IUser)result;
                logUserInfo(user);
            }

            @Override
            public void onFailed(int code, String description) {
                ZLog.I("odc单元测试--manager:","测试>0但错误的用户id,"+"code:"+code+",description"+description);
            }

            public void logUserInfo(IUser user){
                ZLog.I("odc单元测试--manager:","测试>0但错误的用户id"+",tel:"+
                        user.getOfficeTel()+",mobile:"+user.getMobileNumber()+",department:"+user.getDepartment()+",email:"+
                        user.getEmail()+",extSysId:"+user.getExtSysId()+",openid:"+user.getOpenId()+",gender:"+user.getGender());
            }
        });
    }

    @Override
    public void getODCCardWorker() {
        //测试当前用户id和查询用户id都非0，正确
        UserWorker.takeODCCard(625072848L,300820211L, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The Worker path returns a ZHUser rather than an IUser, so this cast throws if
                // the result is any other type.
                ZHUser user = (ZHUser) result;
                logUserInfo(user);
            }

            @Override
            public void onFailed(int code, String description) {
                ZLog.I("odc单元测试--Worker:","当前用户id和查询用户id同时为0,"+"code:"+code+",description"+description);
            }
            public void logUserInfo(ZHUser user){
                ZLog.I("odc单元测试--Worker:","当前用户id和查询用户id同时为0,"+"tel:"+
                        user.getOfficeTel()+",mobile:"+user.getMobileNumber()+",department:"+user.getDepartment()+",email:"+
                        user.getEmail()+",extSysId:"+user.getExtSysId()+",openid:"+user.getOpenId()+",gender:"+user.getGender());
            }
        });
        //测试当前用户id非0，查询用户id为0，正确
        UserWorker.takeODCCard(625072848L,0L, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ZHUser user = (ZHUser) result;
                logUserInfo(user);
            }

            @Override
            public void onFailed(int code, String description) {
                ZLog.I("odc单元测试--Worker:","当前用户id和查询用户id同时为0,"+"code:"+code+",description"+description);
            }
            public void logUserInfo(ZHUser user){
                ZLog.I("odc单元测试--Worker:","当前用户id和查询用户id同时为0,"+"tel:"+
                        user.getOfficeTel()+",mobile:"+user.getMobileNumber()+",department:"+user.getDepartment()+",email:"+
                        user.getEmail()+",extSysId:"+user.getExtSysId()+",openid:"+user.getOpenId()+",gender:"+user.getGender());
            }
        });
        //测试当前用户id为0，查询用户id非0，正确
        UserWorker.takeODCCard(0L,300820211L, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ZHUser user = (ZHUser) result;
                logUserInfo(user);
            }

            @Override
            public void onFailed(int code, String description) {
                ZLog.I("odc单元测试--Worker:","当前用户id和查询用户id同时为0,"+"code:"+code+",description"+description);
            }
            public void logUserInfo(ZHUser user){
                ZLog.I("odc单元测试--Worker:","当前用户id和查询用户id同时为0,"+"tel:"+
                        user.getOfficeTel()+",mobile:"+user.getMobileNumber()+",department:"+user.getDepartment()+",email:"+
                        user.getEmail()+",extSysId:"+user.getExtSysId()+",openid:"+user.getOpenId()+",gender:"+user.getGender());
            }
        });
        //测试当前用户id和查询用户id都为0，错误
        UserWorker.takeODCCard(0L,0L, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ZHUser user = (ZHUser) result;
                logUserInfo(user);
            }

            @Override
            public void onFailed(int code, String description) {
                ZLog.I("odc单元测试--Worker:","当前用户id和查询用户id同时为0,"+"code:"+code+",description"+description);
            }
            public void logUserInfo(ZHUser user){
                ZLog.I("odc单元测试--Worker:","当前用户id和查询用户id同时为0,"+"tel:"+
                        user.getOfficeTel()+",mobile:"+user.getMobileNumber()+",department:"+user.getDepartment()+",email:"+
                        user.getEmail()+",extSysId:"+user.getExtSysId()+",openid:"+user.getOpenId()+",gender:"+user.getGender());
            }
        });
        //测试当前用户id和查询用户id都为负数，错误
        UserWorker.takeODCCard(-1L,-1L, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ZHUser user = (ZHUser) result;
                logUserInfo(user);
            }

            @Override
            public void onFailed(int code, String description) {
                ZLog.I("odc单元测试--Worker:","当前用户id和查询用户id同时为0,"+"code:"+code+",description"+description);
            }
            public void logUserInfo(ZHUser user){
                ZLog.I("odc单元测试--Worker:","当前用户id和查询用户id同时为0,"+"tel:"+
                        user.getOfficeTel()+",mobile:"+user.getMobileNumber()+",department:"+user.getDepartment()+",email:"+
                        user.getEmail()+",extSysId:"+user.getExtSysId()+",openid:"+user.getOpenId()+",gender:"+user.getGender());
            }
        });
        //测试当前用户id和查询用户id都为相同，正确
        UserWorker.takeODCCard(123253654L,123253654L, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ZHUser user = (ZHUser) result;
                logUserInfo(user);
            }

            @Override
            public void onFailed(int code, String description) {
                ZLog.I("odc单元测试--Worker:","当前用户id和查询用户id同时为0,"+"code:"+code+",description"+description);
            }
            public void logUserInfo(ZHUser user){
                ZLog.I("odc单元测试--Worker:","当前用户id和查询用户id同时为0,"+"tel:"+
                        user.getOfficeTel()+",mobile:"+user.getMobileNumber()+",department:"+user.getDepartment()+",email:"+
                        user.getEmail()+",extSysId:"+user.getExtSysId()+",openid:"+user.getOpenId()+",gender:"+user.getGender());
            }
        });
    }

    @Override
    public void testQueryZHUserById() {
        //测试>0的用户id
        ZHResult<ZHUser> zhUserResult1 = ImClient.lookupService(UserService.class).queryZHUserById(300820211L);
        if(zhUserResult1==null){
            ZLog.I("odc单元测试--testQuery:","300820211,zhUserResult is null");
        }else if(zhUserResult1.isSuc()){
            ZHUser zhUser = zhUserResult1.result();
            ZLog.I("odc单元测试--testQuery:","300820211,tel:"+
                    zhUser.getOfficeTel()+",mobile:"+zhUser.getMobileNumber()+",department:"+zhUser.getDepartment()+",email:"+
                    zhUser.getEmail()+",extSysId:"+zhUser.getExtSysId()+",openid:"+zhUser.getOpenId()+",gender:"+zhUser.getGender());
        }else{
            ZLog.I("odc单元测试--testQuery:","300820211,code"+zhUserResult1.code()+", description:"+zhUserResult1.description());
        }
        //测试=0的用户id
        ZHResult<ZHUser> zhUserResult2Err = ImClient.lookupService(UserService.class).queryZHUserById(0L);
        if(zhUserResult2Err==null){
            ZLog.I("odc单元测试--testQuery:","0,zhUserResult is null");
        }else if(zhUserResult2Err.isSuc()){
            ZHUser zhUser = zhUserResult2Err.result();
            ZLog.I("odc单元测试--testQuery:","0,tel:"+
                    zhUser.getOfficeTel()+",mobile:"+zhUser.getMobileNumber()+",department:"+zhUser.getDepartment()+",email:"+
                    zhUser.getEmail()+",extSysId:"+zhUser.getExtSysId()+",openid:"+zhUser.getOpenId()+",gender:"+zhUser.getGender());
        }else{
            ZLog.I("odc单元测试--testQuery:","0,code"+zhUserResult2Err.code()+", description:"+zhUserResult2Err.description());
        }
        // Another positive id, handled the same way as the first query.
        ZHResult<ZHUser> zhUserResult3Err = ImClient.lookupService(UserService.class).queryZHUserById(625072848L);
        if(zhUserResult3Err==null){
            ZLog.I("odc单元测试--testQuery:","625072848,zhUserResult is null");
        }else if(zhUserResult3Err.isSuc()){
            ZHUser zhUser = zhUserResult3Err.result();
            ZLog.I("odc单元测试--testQuery:","625072848,tel:"+
                    zhUser.getOfficeTel()+",mobile:"+zhUser.getMobileNumber()+",department:"+zhUser.getDepartment()+",email:"+
                    zhUser.getEmail()+",extSysId:"+zhUser.getExtSysId()+",openid:"+zhUser.getOpenId()+",gender:"+zhUser.getGender());
        }else{
            ZLog.I("odc单元测试--testQuery:","625072848,code"+zhUserResult3Err.code()+", description:"+zhUserResult3Err.description());
        }
        //测试错误的用户id
        ZHResult<ZHUser> zhUserResult4Err = ImClient.lookupService(UserService.class).queryZHUserById(-123L);
        if(zhUserResult4Err==null){
            ZLog.I("odc单元测试--testQuery:","-123,zhUserResult is null");
        }else if(zhUserResult4Err.isSuc()){
            ZHUser zhUser = zhUserResult4Err.result();
            ZLog.I("odc单元测试--testQuery:","-123,tel:"+
                    zhUser.getOfficeTel()+",mobile:"+zhUser.getMobileNumber()+",department:"+zhUser.getDepartment()+",email:"+
                    zhUser.getEmail()+",extSysId:"+zhUser.getExtSysId()+",openid:"+zhUser.getOpenId()+",gender:"+zhUser.getGender());
        }else{
            ZLog.I("odc单元测试--testQuery:","-123,code"+zhUserResult4Err.code()+", description:"+zhUserResult4Err.description());
        }
    }

    @Override
    public void testInsertZHUserById() {
        //测试插入正确数据
        ZHUser zhUser1 = new ZHUser(123456789L, "测试插入", "00000");
        zhUser1.setEmail("测试：tester@mail.example");
        zhUser1.setOfficeTel("测试：12345678");
        zhUser1.setExtSysId("测试：sysid1");
        zhUser1.setMobileNumber("测试：666666666");
        zhUser1.setGender(1);
        zhUser1.setOpenId("aaaaaaaaaaaaaaaaaaaaa");
        zhUser1.setDepartment("测试：部门");
        ImClient.lookupService(UserService.class).insertOrReplaceZHUser(zhUser1);
        ZHUser zhUser2 = new ZHUser(123456780L, "测试插入", "00000");
        zhUser2.setEmail("测试：tester@mail.example");
        zhUser2.setOfficeTel("测试：12345678");
        zhUser2.setExtSysId("测试：sysid1");
        zhUser2.setMobileNumber("测试：666666666");
        // Same data as zhUser1 except the id and a gender of -1, so the readback shows how an
        // out-of-range gender value is stored.
        zhUser2.setGender(-1);
        zhUser2.setOpenId("aaaaaaaaaaaaaaaaaaaaa");
        zhUser2.setDepartment("测试：部门");
        ImClient.lookupService(UserService.class).insertOrReplaceZHUser(zhUser2);
        //测试插入错误数据
        ZHUser zhUser3 = new ZHUser(-123L, "测试插入", "00000");
        zhUser3.setEmail("测试：tester@mail.example");
        zhUser3.setOfficeTel("测试：12345678");
        zhUser3.setExtSysId("测试：sysid1");
        zhUser3.setMobileNumber("测试：666666666");
        zhUser3.setGender(1);
        zhUser3.setOpenId("aaaaaaaaaaaaaaaaaaaaa");
        zhUser3.setDepartment("测试：部门");
        ImClient.lookupService(UserService.class).insertOrReplaceZHUser(zhUser3);
        //测试插入空数据
        ZHUser zhUser4 = new ZHUser(123456781L, null, null);
        zhUser4.setEmail(null);
        zhUser4.setOfficeTel(null);
        zhUser4.setExtSysId(null);
        zhUser4.setMobileNumber(null);
        zhUser4.setGender(1);
        zhUser4.setOpenId(null);
        zhUser4.setDepartment(null);
        ImClient.lookupService(UserService.class).insertOrReplaceZHUser(zhUser4);

        // Reads back in the order 123456789, 123456780, 123456781, -123. This differs from the
        // insert order, where -123 was written third, so log lines appear in this order rather
        // than in write order.
        List<Long> uids = new ArrayList<>();
        uids.add(123456789L);
        uids.add(123456780L);
        uids.add(123456781L);
        uids.add(-123L);
        for(Long uid : uids) {
            // Uses the same null, success and failure branches as testQueryZHUserById, with the
            // uid as the log prefix.
            ZHResult<ZHUser> zhUserResult = ImClient.lookupService(UserService.class).queryZHUserById(uid);
            if(zhUserResult==null){
                ZLog.I("odc单元测试--testInsert:",uid+",zhUserResult is null");
            }else if(zhUserResult.isSuc()){
                ZHUser zhUser = zhUserResult.result();
                ZLog.I("odc单元测试--testInsert:",uid+",tel:"+
                        zhUser.getOfficeTel()+",mobile:"+zhUser.getMobileNumber()+",department:"+zhUser.getDepartment()+",email:"+
                        zhUser.getEmail()+",extSysId:"+zhUser.getExtSysId()+",openid:"+zhUser.getOpenId()+",gender:"+zhUser.getGender());
            }else{
                ZLog.I("odc单元测试--testInsert:",uid+",code"+zhUserResult.code()+", description:"+zhUserResult.description());
            }
        }

    }

    @Override
    public void testUpdateZHUserById() {
        //测试更新正确数据
        ZHUser zhUser1 = new ZHUser(123456789L, "更新11", "00000");
        zhUser1.setEmail("更新11：tester@mail.example");
        zhUser1.setOfficeTel("更新11：12345678");
        zhUser1.setExtSysId("更新11：sysid1");
        zhUser1.setMobileNumber("更新11：666666666");
        zhUser1.setGender(-1);
        zhUser1.setOpenId("更新11aaaaaaaaaaaaaaaaaaaaa");
        zhUser1.setDepartment("更新11：部门");
        // The result of updateZHUser is not checked. Success can only be judged from the readback
        // that follows.
        ImClient.lookupService(UserService.class).updateZHUser(zhUser1);
        // Reads the user back straight after the update, so the logged values show what
        // updateZHUser actually stored.
        ZHResult<ZHUser> zhUserResult1 = ImClient.lookupService(UserService.class).queryZHUserById(123456789L);
        if(zhUserResult1==null){
            ZLog.I("odc单元测试--testUpdate:","123456789正确数据,zhUserResult is null");
        }else if(zhUserResult1.isSuc()){
            ZHUser zhUser = zhUserResult1.result();
            ZLog.I("odc单元测试--testUpdate:","123456789正确数据,tel:"+
                    zhUser.getOfficeTel()+",mobile:"+zhUser.getMobileNumber()+",department:"+zhUser.getDepartment()+",email:"+
                    zhUser.getEmail()+",extSysId:"+zhUser.getExtSysId()+",openid:"+zhUser.getOpenId()+",gender:"+zhUser.getGender());
        }else{
            ZLog.I("odc单元测试--testUpdate:","123456789正确数据,code"+zhUserResult1.code()+", description:"+zhUserResult1.description());
        }
        //测试更新空数据
        ZHUser zhUser2 = new ZHUser(123456789L, null, null);
        zhUser2.setEmail(null);
        zhUser2.setOfficeTel(null);
        zhUser2.setExtSysId(null);
        zhUser2.setMobileNumber(null);
        zhUser2.setGender(-1);
        zhUser2.setOpenId(null);
        zhUser2.setDepartment(null);
        ImClient.lookupService(UserService.class).updateZHUser(zhUser2);
        // Labelled "null数据" so its log line can be told apart from the readback after the first
        // update.
        ZHResult<ZHUser> zhUserResult2 = ImClient.lookupService(UserService.class).queryZHUserById(123456789L);
        if(zhUserResult2==null){
            ZLog.I("odc单元测试--testUpdate:","123456789null数据,zhUserResult is null");
        }else if(zhUserResult2.isSuc()){
            ZHUser zhUser = zhUserResult2.result();
            ZLog.I("odc单元测试--testUpdate:","123456789null数据,tel:"+
                    zhUser.getOfficeTel()+",mobile:"+zhUser.getMobileNumber()+",department:"+zhUser.getDepartment()+",email:"+
                    zhUser.getEmail()+",extSysId:"+zhUser.getExtSysId()+",openid:"+zhUser.getOpenId()+",gender:"+zhUser.getGender());
        }else{
            ZLog.I("odc单元测试--testUpdate:","123456789null数据,code"+zhUserResult2.code()+", description:"+zhUserResult2.description());
        }
    }


}
