/*
 * Turns a message into one line of notice text in a text layout. createContentView inflates the
 * layout and keeps its text view, so it must run before bindContent fills it. bindContent compares
 * the sender with the current user id from the service locator to choose sent or received wording,
 * then picks the text by payload type. buildFileText assembles the file-name sentence for both
 * directions.
 */
package app.favorite.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.ui.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.model.CustomFileBean;

import app.account.SystemInterface;

public class FileHolder extends FavoriteMsgViewHolder {

    private TextView contentView;

    private String fallbackText;

    @Override
    public View createContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.layout_favorite_msg_text, null);
        contentView = rootView.findViewById(R.id.favorite_text);
        return rootView;
    }

    @Override
    protected void bindContent(IMessage msg) {
        // Stays empty for any payload other than types 257, 264, or 272 with sub-type 4, so such
        // messages clear the view.
        String text = "";
        // A null message or a current user id of 0 returns before setText, so the view's text is
        // not changed.
        if (msg == null) {
            return;
        }
        long currentId = ZhServiceLocator.getService(SystemInterface.class).getUserId();
        if (currentId == 0) {
            return;
        }
        // Equal ids take the sent branch and pass true to buildFileText; any other sender takes
        // the received branch and passes false.
        if (currentId == msg.getSenderId()) {
            //我发送的
            if (msg.getPayload().getType() == 257) {
                text = "您在他端发送一张图片，但由于安全策略，暂时无法查看";
            } else if (msg.getPayload().getType() == 272) {
                ICustomPayload customPayload = (ICustomPayload) msg.getPayload();
                if (customPayload.getSubType() == 4) {
                    // The custom payload's content is parsed as JSON into CustomFileBean only for
                    // sub-type 4; other sub-types leave text empty.
                    CustomFileBean customFileBean = GSON.fromJson(((ICustomPayload) msg.getPayload()).getContent(), CustomFileBean.class);
                    text = buildFileText(customFileBean.getFileName(), true);
                }
            } else if (msg.getPayload().getType() == 264) {
                IFileLinkPayload payload = (IFileLinkPayload) msg.getPayload();
                text = buildFileText(payload.getTitle(), true);
            }
        } else {
            //我接收的
            if (msg.getPayload().getType() == 257) {
                text = "收到一张图片，但由于安全策略，暂时无法查看";
            } else if (msg.getPayload().getType() == 272) {
                ICustomPayload payload = (ICustomPayload) msg.getPayload();
                if (payload.getSubType() == 4) {
                    CustomFileBean customFileBean = GSON.fromJson(((ICustomPayload) msg.getPayload()).getContent(), CustomFileBean.class);
                    text = buildFileText(customFileBean.getFileName(), false);
                }
            } else if (msg.getPayload().getType() == 264) {
                IFileLinkPayload payload = (IFileLinkPayload) msg.getPayload();
                text = buildFileText(payload.getTitle(), false);
            }
        }
        contentView.setText(text);
    }


    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if (!TextUtils.isEmpty(fallbackText)) {
            actionButton.setEnabled(false);
        }
    }

    /**
     * A null or empty name becomes a fixed placeholder. The name is wrapped in double quotes and
     * placed between a prefix chosen by isMsgFromMe and a fixed suffix. For example, a.pdf with
     * false gives the received prefix, then "a.pdf", then the suffix.
     */
    private String buildFileText(String fileNams, boolean isMsgFromMe) {
        if (TextUtils.isEmpty(fileNams)) {
            fileNams = "未知文件";
        }
        StringBuilder builder = new StringBuilder();
        if (!isMsgFromMe) {
            builder.append("接收到一个文件名为");
        } else {
            builder.append("您在他端发送一个文件名为");
        }
        builder.append("\"").append(fileNams).append("\"");
        builder.append("的文件，但由于安全策略，暂时无法查看");
        return builder.toString();
    }


}
