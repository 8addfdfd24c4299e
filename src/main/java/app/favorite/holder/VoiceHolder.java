/*
 * Shows a voice message as its length, formatted by SystemUtils2.formatTimeText into the view that
 * createContentView stores.
 */
package app.favorite.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IVoicePayload;
import com.meltara.zh.ui.R;
import com.meltara.zh.yst.commutil.SystemUtils2;

public class VoiceHolder extends FavoriteMsgViewHolder{

    private TextView durationView;

    @Override
    public View createContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.layout_favorite_msg_voice,null);
        durationView = rootView.findViewById(R.id.favorite_msg_content);
        return rootView;
    }

    @Override
    protected void bindContent(IMessage msg) {
        // Assumes the payload is an IVoicePayload, otherwise the cast throws. The total time is
        // narrowed to int before formatting, so values beyond the int range wrap.
        IVoicePayload messagePayload = (IVoicePayload) msg.getPayload();
        int duration = (int) messagePayload.getTotalTime();
        durationView.setText(SystemUtils2.formatTimeText(duration));
    }

}
