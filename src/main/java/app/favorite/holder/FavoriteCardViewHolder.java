/*
 * Renders a favorited card message inside the shared favorite row. The content view is inflated
 * once. Each bind then picks the public-card or user-card texts from the payload type and starts
 * an avatar fetch into the same ImageView.
 */
package app.favorite.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IUserCardPayload;
import com.meltara.zh.ui.R;
import com.meltara.zh.yst.common.avatar.AvatarFetcher;
import com.meltara.zh.yst.common.avatar.SimpleAvatarDelegate;

/**
 * 名片消息BubbleHodler
 * 为收藏界面提供的消息holder
 */

public class FavoriteCardViewHolder extends FavoriteMsgViewHolder {
    private ImageView avatarView;
    private TextView cardTypeView;
    private TextView cardNameView;
    private TextView cardInfoView;

    /**
     * Inflating with a null parent drops the layout root's layout_* attributes; the base holder
     * then adds this view to its own LinearLayout.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        View view;
        view = inflater.inflate(R.layout.layout_favorite_msg_card, null);
        avatarView = (ImageView) view.findViewById(R.id.imageview_favorite_head);
        cardTypeView = (TextView) view.findViewById(R.id.tv_favorite_card_type_name);
        cardNameView = (TextView) view.findViewById(R.id.tv_favorite_card_name);
        cardInfoView = (TextView) view.findViewById(R.id.tv_left_card_info);

        return view;
    }

    @Override
    protected void bindContent(IMessage msg) {
        // Payload type 262 is read as IPublicCardPayload, and every other type is cast to
        // IUserCardPayload. Only those two payload kinds may be bound to this holder.
        if (msg.getPayload().getType() == 262) {
            cardTypeView.setText(context.getString(R.string.message_card_type_public_name));
            // Visibility is set in both branches. A holder reused for a user card after a public
            // card would otherwise keep the info line hidden.
            cardInfoView.setVisibility(View.GONE);
            IPublicCardPayload publicCardPayload = (IPublicCardPayload) msg.getPayload();
            cardNameView.setText(publicCardPayload.getPublicName());
        } else {
            IUserCardPayload userCardPayload = (IUserCardPayload) msg.getPayload();
            cardTypeView.setText(context.getString(R.string.message_card_type_contack_name));
            cardInfoView.setVisibility(View.VISIBLE);
            cardInfoView.setText(userCardPayload.getDepartment());
            cardNameView.setText(userCardPayload.getUserName());
        }
        loadAvatar(msg, avatarView);
    }

    /**
     * Repeats the payload-type test so the avatar matches the branch chosen in bindContent, with a
     * different default portrait for each kind.
     */
    private void loadAvatar(IMessage msg, ImageView view) {
        if (msg.getPayload().getType() == 262) {
            IPublicCardPayload publicCardPayload = (IPublicCardPayload) msg.getPayload();
            AvatarFetcher.inst().fetchAvatar(3, publicCardPayload.getPublicId(),
                    new SimpleAvatarDelegate(view, R.drawable.default_public_platform_portrait));
        } else {
            IUserCardPayload userCardPayload = (IUserCardPayload) msg.getPayload();
            AvatarFetcher.inst().fetchAvatar(2, userCardPayload.getUserId(),
                    new SimpleAvatarDelegate(view, R.drawable.default_portrait));
        }
    }
}
