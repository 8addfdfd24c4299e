package com.meldenix.amoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.meldenix.amoffice.ui.activity.ChangeCurrentUser;
import com.meldenix.amoffice.ui.activity.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util2.SessionHelper;

/** Two accounts bound on one phone: the lock screen's 切换用户, 删除 of one and 登录 of the other bound account. */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest extends AppDriver {

    @Test
    public void switchBackToAnotherBoundAccount() throws Exception {
        Activity home = home("200001");
        // 李娜 binds this phone too: 切换用户 on the lock screen of a later start
        Activity lock = LockTest.laterStart(home);
        click(lock.findViewById(R.id.right_switch_user_text_tx));
        home = bind(follow(lock, 5000), "200002");
        assertEquals("200002", SessionHelper.getCurrentUser().getYstID());

        // the next start is hers; she hands the phone back to 张伟, who picks his account and logs in
        lock = LockTest.laterStart(home);
        assertEquals("李娜/80000002", ((TextView) lock.findViewById(R.id.login_user_info)).getText().toString());
        click(lock.findViewById(R.id.right_switch_user_text_tx));
        Activity login = follow(lock, 5000);
        assertTrue(login instanceof ChangeCurrentUser);
        ViewPager accounts = login.findViewById(R.id.viewpager);
        assertEquals(2, accounts.getAdapter().getCount());
        // (the screen first asks, over it, for the language of a phone set to English: 使用中文)
        // her account is shown; he deletes it (确定 twice), which leaves his
        LanguageTest.dialogReads("检测到系统语言为英文，是否切换为英文版？", "使用中文");
        ImDriver.layout(login);
        ImDriver.tap(login.findViewById(R.id.delUser));
        LanguageTest.dialogReads("确定删除用户 李娜（80000002）吗？");
        LanguageTest.dialogReads("删除后用户 李娜（80000002）的本地数据将被清除，确定删除吗？");
        assertEquals(1, accounts.getAdapter().getCount());
        click(login.findViewById(R.id.login));
        lock = follow(login, 5000);
        assertEquals("张伟/80000001", ((TextView) lock.findViewById(R.id.login_user_info)).getText().toString());
        drawPattern(lock, LockTest.PATTERN);
        assertTrue(follow(lock, 5000) instanceof ContainerActivity);
        assertEquals("200001", SessionHelper.getCurrentUser().getYstID());
    }
}
