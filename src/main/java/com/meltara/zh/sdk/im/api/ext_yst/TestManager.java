/*
 * Hooks that return nothing and mostly take no arguments; setMockCmp takes a string and sendMsg
 * takes raw message bytes.
 */
package com.meltara.zh.sdk.im.api.ext_yst;

public interface TestManager {
    void getODCCardManager();

    void testJsonModel();

    void testLog();

    void testAttach();

    void testDataSize();

    void testInsertZHUserById();

    void testDbUpdate();

    void testQueryZHUserById();

    void testUpdateZHUserById();

    void testSession();

    void getODCCardWorker();

    void setMockCmp(String cmp);

    void testReceiveMsg();

    void sendMsg(byte[] msgData);
}
