/*
 * Shows a merged message as a title and a summary line, filled by bindContent after
 * createContentView has set both view fields.
 */
package app.favorite.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.ui.R;
import com.meltara.zh.yst.manager.VoiceManager;

public class MergeHolder extends FavoriteMsgViewHolder{

    private TextView titleView;
    private TextView summaryView;

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.layout_favorite_msg_merge,null);
        titleView = rootView.findViewById(R.id.session_forward_title);
        summaryView = rootView.findViewById(R.id.tv_content);
        return rootView;
    }

    @Override
    protected void bindContent(IMessage msg) {
        // Only payload type 271 is handled; any other type leaves both views untouched.
        if (msg.getPayload().getType() == 271) {
            // An empty or null title falls back to the chat_log string resource.
            if (!TextUtils.isEmpty(((IMergePayload)msg.getPayload()).getTitle())) {
                titleView.setText(((IMergePayload)msg.getPayload()).getTitle());
            }else {
                titleView.setText(R.string.chat_log);
            }
            // The summary goes through VoiceManager's smiley formatting, sized to the summary
            // view's current text size.
            summaryView.setText(VoiceManager.getInstance().formatSmileysSized(((IMergePayload)msg.getPayload()).getSummary(), summaryView.getTextSize(), true));
        }
    }

}
