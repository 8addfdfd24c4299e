package app.note.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meldenix.amoffice.ui.activity.addressbook.MainAddressActivity;
import com.meldenix.ystnote.model.bean.CommonResponseBean;
import com.meldenix.ystnote.model.bean.EmailSelectBean;
import com.meldenix.ystnote.model.bean.NoteInfoBean;
import com.meldenix.ystnote.model.bean.SendEmailBean;

import app.network.callback.BaseNoteCallback;
import app.note.service.NoteApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Sharing a note: by mail from the notes server, to colleagues picked in the address book.
 */
public class ShareNoteHelper {

    /**
     * Shares the note by mail: opens the address book to pick colleagues by e-mail; the screen
     * gets their addresses back under request 901 and hands them to sendNoteByEmail.
     */
    public static void shareNote(Activity activity, NoteInfoBean note) {
        if (activity == null || note == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mode", "email");
        Intent intent = new Intent(activity, MainAddressActivity.class);
        intent.putExtra("param_map", params);
        activity.startActivityForResult(intent, 901);
        StatisticLogger.getInstance().logNormalWithExtra("shareNote", note.getNoteId());
    }

    /**
     * Asks the notes server to mail the note to the addresses picked in the address book (its
     * "resultOfAddress", an EmailSelectBean), and tells the user the outcome. A pick without an
     * address is refused, as the server refuses it.
     */
    public static void sendNoteByEmail(final Activity activity, String resultOfAddress, NoteInfoBean note) {
        if (activity == null || note == null) {
            return;
        }
        EmailSelectBean picked = TextUtils.isEmpty(resultOfAddress) ? null : new Gson().fromJson(resultOfAddress, EmailSelectBean.class);
        List<String> addresses = new ArrayList<>();
        for (int i = 0; picked != null && "0".equals(picked.getRetCode()) && picked.getData() != null && i < picked.getData().size(); i++) {
            if (!TextUtils.isEmpty(picked.getData().get(i).getEmail())) {
                addresses.add(picked.getData().get(i).getEmail());
            }
        }
        if (addresses.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), "邮件发送失败：没有收件人地址", Toast.LENGTH_SHORT).show();
            return;
        }
        String emailAddress = TextUtils.join(";", addresses);
        SendEmailBean param = new SendEmailBean();
        param.setNoteId(note.getNoteId());
        param.setEmail(emailAddress);
        NoteApi.sendEmail(param, new BaseNoteCallback<CommonResponseBean>() {
            @Override
            public void onSuccess(CommonResponseBean data) {
                Toast.makeText(activity.getApplicationContext(), "邮件已发送", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String code, String msg) {
                Toast.makeText(activity.getApplicationContext(),
                        TextUtils.isEmpty(msg) ? "邮件发送失败" : "邮件发送失败：" + msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSessionExpired() {
                ActivityTracker.track();
            }
        });
    }
}
