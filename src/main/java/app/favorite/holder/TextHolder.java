/*
 * Shows a message's text content with VoiceManager's smiley formatting, or a fallback string when
 * the payload has no content. A non-empty fallback also disables the inherited action button after
 * binding.
 */
package app.favorite.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.ui.R;
import com.meltara.zh.yst.manager.VoiceManager;

public class TextHolder extends FavoriteMsgViewHolder {

    private TextView contentView;
    private String fallbackText;

    @Override
    public View createContentView(LayoutInflater inflater) {
        View rootView = inflater.inflate(R.layout.layout_favorite_msg_text,null);
        contentView = rootView.findViewById(R.id.favorite_text);
        return rootView;
    }

    @Override
    protected void bindContent(IMessage msg) {
        String content;
        // Types 256 and 272 are read as text and custom payloads; every other type is cast to
        // IAtTextPayload, which throws ClassCastException if the payload is not one.
        if (msg.getPayload().getType() == 256) {
            ITextPayload payload = (ITextPayload) msg.getPayload();
            content = payload.getContent();
        } else if (msg.getPayload().getType() == 272) {
            ICustomPayload payload = (ICustomPayload) msg.getPayload();
            content = payload.getContent();
        } else {
            IAtTextPayload payload = (IAtTextPayload) msg.getPayload();
            content = payload.getContent();
        }
        // Only null content uses the fallback; an empty string is still formatted and shown as
        // empty.
        if (content != null) {
            CharSequence charSequence = VoiceManager.getInstance().formatSmileysFromString(content, contentView.getTextSize());
            contentView.setText(charSequence);
        } else if (!TextUtils.isEmpty(fallbackText)) {
            contentView.setText(fallbackText);
        } else {
            contentView.setText("");
        }
    }

    /**
     * Must be called before bindData for the button state to follow it, because bindData reads
     * fallbackText after super.bindData returns.
     */
    public void setFallbackText(String fallbackText) {
        this.fallbackText = fallbackText;
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        if(!TextUtils.isEmpty(fallbackText)) {
            actionButton.setEnabled(false);
        }
    }
}
