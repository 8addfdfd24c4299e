/*
 * Supplies ListView rows for file messages. Each row shows the target's avatar, the message time,
 * a line naming who uploaded the file and in which chat, and the file's name, size, type icon and
 * an open hint. getView reuses rows through a FileItemViewHolder stored as the view tag and passes
 * it one IMessage. bindMessage fills the row at once except for the sender's name, which may
 * arrive later from UserManager and is applied only if the row still shows the same message.
 * Tapping the file block opens a preview through FilePreviewUtil, and tapping the contact block
 * opens the chat at that message.
 */
package com.meltara.zh.yst.session.direct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltara.zh.sdk.baselib.api.Result;
import com.meltara.zh.sdk.baselib.api.ResultCallback;
import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.message.constant.MsgActorType;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.session.SessionManager;
import com.meltara.zh.sdk.im.api.session.model.ISession;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.ZhServiceLocator;
import com.meltara.zh.yst.base.BaseActivity;
import com.meltara.zh.yst.chat.FilePreviewUtil;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.model.CustomFileBean;
import com.meltara.zh.yst.session.cache.SessionCache;
import com.meltara.zh.yst.session.cache.UISession;
import app.account.SystemInterface;
import app.chat.ChatNavigator;
import datetime.SessionTimeFormat;

import java.util.List;

public class FileMessageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, and setMessages sends no change notification, so the list shows new data
     * only after the caller notifies it.
     */
    private List<IMessage> mMessages;

    public void setMessages(List<IMessage> messages) {
        mMessages = messages;
    }

    public FileMessageAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public Object getItem(final int position) {
        // Returns null when no list is set; otherwise position must be within the list.
        return mMessages == null ? null : mMessages.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Positions serve as ids, so an id follows the slot, not the message, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        FileItemViewHolder viewHolder;
        // A recycled view without a tag has no holder to reuse, so it is inflated anew just like a
        // missing one.
        if (convertView == null || convertView.getTag() == null) {
            // Inflated with no parent, so layout params declared on the layout root are dropped
            // and the ListView supplies defaults.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.direct_file_item_layout, null);
            viewHolder = new FileItemViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (FileItemViewHolder) convertView.getTag();
        }
        // getView is only asked for positions below getCount, so mMessages is non-null here.
        viewHolder.bindMessage(mMessages.get(position));
        return convertView;
    }

    /**
     * Non-static so it can reach the adapter's mContext for navigation, preview and toasts.
     */
    private class FileItemViewHolder {
        ImageView avatarView;
        ImageView fileAvatar;
        TextView contactName;
        TextView timeView;
        TextView customFileNameTextView;
        TextView customFileSizeTextView;
        TextView customFileTypeHint;
        View customView;
        RelativeLayout customFileLayout;

        FileItemViewHolder(View view) {
            avatarView = (ImageView) view.findViewById(R.id.direct_file_targetavatar);
            fileAvatar = (ImageView) view.findViewById(R.id.direct_file_fileavatar);
            contactName = (TextView) view.findViewById(R.id.direct_file_targetName);
            timeView = (TextView) view.findViewById(R.id.direct_file_time);
            customFileNameTextView = (TextView) view.findViewById(R.id.direct_file_filename);
            customFileSizeTextView = (TextView) view.findViewById(R.id.direct_file_size);
            customFileTypeHint = (TextView) view.findViewById(R.id.direct_file_clickInfo);
            customView = view.findViewById(R.id.direct_file_contactInfo);
            customFileLayout = (RelativeLayout) view.findViewById(R.id.direct_file_fileInfo);
        }

        void bindMessage(final IMessage message) {
            // A message that is null, does not carry a custom payload, or (next check) is not of
            // the file subtype makes the method return at once, so a recycled row keeps what it
            // last showed.
            if (message == null || !(message.getPayload() instanceof ICustomPayload)) {
                return;
            }

            ICustomPayload customPayload = (ICustomPayload) message.getPayload();
            if (customPayload.getSubType() != ICustomPayload.SUBTYPE_FILE) {
                return;
            }
            long targetId = message.getTargetId();
            // The avatar is bound to the target, the chat the message belongs to, not to the
            // sender.
            AvatarBinder.create(avatarView).bind(targetId);
            long senderId = message.getSenderId();
            MsgActorType type = message.getTargetType();
            long date = message.getTime();
            timeView.setText(SessionTimeFormat.formatRecentTime(date));

            // sName becomes the chat label. A one-to-one message from the other party gets a fixed
            // text. Any other message takes the session name from the in-memory SessionCache, then
            // from SessionManager, and stays empty if neither finds it.
            String sName = "";
            if (type == MsgActorType.SINGLE && senderId != ZhServiceLocator.getService(SystemInterface.class).getUserId()) {
                sName = "与我的聊天";
            } else {
                UISession uiSession = SessionCache.inst().findSession(targetId);
                if (uiSession != null) {
                    sName = uiSession.getSession().getName();
                } else {
                    Result<ISession> result = ZHOpenSDK.getManager(SessionManager.class).getSession(targetId);
                    if (result.isSuc()) {
                        sName = result.result().getName();
                    }
                }
            }
            final String finalSName = sName;

            // Tagging the name view with the message id lets the asynchronous user lookup below
            // tell whether the row was rebound to another message before the answer came.
            contactName.setTag(message.getId());
            // A one-to-one message sent by the current user needs no lookup and is described at
            // once with the fixed self label.
            if (type == MsgActorType.SINGLE && senderId == ZhServiceLocator.getService(SystemInterface.class).getUserId()) {
                setDescription("我", sName);
            } else {
                ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(senderId, new SimpleCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        onUserInfoReceived((IUser) result);
                    }

                    public void onUserInfoReceived(IUser user) {
                        super.onSuccess(user);
                        String tag = (String) contactName.getTag();
                        // If the tag changed, the row now shows a different message and this late
                        // result is dropped.
                        if (message.getId().equals(tag)) {
                            setDescription(user.getName(), finalSName);
                        }
                    }
                });
            }
            //文件消息
            final CustomFileBean mFileBean = GSON.fromJson(customPayload.getContent(), CustomFileBean.class);

            String fileName = mFileBean.getFileName();
            if (TextUtils.isEmpty(fileName)) {
                fileName = "未知文件";
            }
            customFileNameTextView.setText(fileName);
            // The type is the text after the last dot, e.g. report.v2.PDF gives PDF. A name with
            // no dot gives null and one ending in a dot gives an empty string, and neither counts
            // as previewable.
            int sep = fileName.lastIndexOf(".");
            String fileType = null;
            if (sep != -1) {
                fileType = fileName.substring(sep + 1);
            }
            boolean isPreviewable = !TextUtils.isEmpty(fileType) && FilePreviewUtil.isPreviewable(fileType);
            if (isPreviewable) {
                customFileTypeHint.setText(R.string.custom_file_preview);
            } else {
                customFileTypeHint.setText(R.string.custom_file_pc);
            }
            customFileSizeTextView.setText(getSizeText(mFileBean));
            // A null or unlisted type gets the generic icon.
            setFileIcon(fileType,fileAvatar);

            // Both listeners are set again on every bind so they capture this message and file
            // bean, not those of a previous row.
            customFileLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCustomFile(mFileBean);
                }
            });
            customView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFileMessage(message);
                }
            });

        }

        /**
         * Builds sender + 在 + quoted chat name + 中上传文件 and colors the sender and the quoted chat
         * name, quotes included. For sender AB and chat CD the text is AB在“CD”中上传文件, with spans
         * [0,2) and [3,7). An empty or null part is left out and gets no color, because its start
         * stays -1.
         */
        private void setDescription(String senderName, String chatName) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            int nameStartPos = -1;
            int nameLen = 0;
            if (senderName != null && !senderName.isEmpty()) {
                nameStartPos = ssb.length();
                ssb.append(senderName);
                nameLen = senderName.length();
            }
            ssb.append("在");
            int chatNameStartPos = -1;
            int chatNameLen = 0;
            String quotationMark = "“";
            if (chatName != null && !chatName.isEmpty()) {
                chatNameStartPos = ssb.length();
                String cnHolder = quotationMark + chatName + "”";
                ssb.append(cnHolder);
                chatNameLen = cnHolder.length();
            }
            ssb.append("中上传文件");
            if (nameStartPos >= 0) {
                ssb.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#3563BF")),
                        nameStartPos, nameLen + nameStartPos,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            if (chatNameStartPos >= 0) {
                ssb.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#3563BF")),
                        chatNameStartPos, chatNameLen + chatNameStartPos,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            contactName.setText(ssb);
        }

        private String getSizeText(CustomFileBean mFileBean) {
            String text;
            long size = mFileBean.getFileSize();
            // Zero or negative sizes count as unknown and are shown with a fixed label instead of
            // a formatted size.
            if (size > 0) {
                text = FileUtils.getFileSize(size);
            } else {
                text = "未知大小";
            }
            return text;
        }

        private void setFileIcon(String fileType, ImageView fileImage) {
            switch (getFileTypeIndex(fileType)) {
                case 0:
                    fileImage.setImageResource(R.drawable.file_icon_doc);
                    break;
                case 1:
                    fileImage.setImageResource(R.drawable.common_icon_pdf);
                    break;
                case 2:
                    fileImage.setImageResource(R.drawable.file_icon_xls);
                    break;
                case 3:
                    fileImage.setImageResource(R.drawable.file_icon_ppt);
                    break;
                case 4:
                    fileImage.setImageResource(R.drawable.file_icon_rar);
                    break;
                case 5:
                    fileImage.setImageResource(R.drawable.file_icon_txt);
                    break;
                default:
                    fileImage.setImageResource(R.drawable.file_icon_other);
                    break;
            }
        }

        /**
         * Matching ignores case, so DOCX maps to 0; null or any unlisted type yields -1, which
         * setFileIcon turns into the generic icon.
         */
        private int getFileTypeIndex(String mFileType) {
            int fileIndex = -1;
            if ("doc".equalsIgnoreCase(mFileType) || "docx".equalsIgnoreCase(mFileType)) {
                fileIndex = 0;
            } else if ("pdf".equalsIgnoreCase(mFileType)) {
                fileIndex = 1;
            } else if ("xls".equalsIgnoreCase(mFileType) || "xlsx".equalsIgnoreCase(mFileType)) {
                fileIndex = 2;
            } else if ("ppt".equalsIgnoreCase(mFileType) || "pptx".equalsIgnoreCase(mFileType)) {
                fileIndex = 3;
            } else if ("rar".equalsIgnoreCase(mFileType) || "zip".equalsIgnoreCase(mFileType) || "7z".equalsIgnoreCase(mFileType)) {
                fileIndex = 4;
            } else if ("txt".equalsIgnoreCase(mFileType)) {
                fileIndex = 5;
            }
            return fileIndex;
        }

        private void openFileMessage(IMessage message) {
            if (message != null) {
                long targetId = message.getTargetId();
                String mId = message.getId();
                MsgActorType type = message.getTargetType();
                // Only one-to-one and group targets open a chat; any other target type makes the
                // tap do nothing.
                if (type == MsgActorType.SINGLE) {
                    ZhServiceLocator.getService(ChatNavigator.class).openSingleChatFromSearch(
                            mContext, targetId,
                            mId, true
                    );
                } else if (type == MsgActorType.GROUP) {
                    ZhServiceLocator.getService(ChatNavigator.class).openGroupChatAtMessage(mContext, targetId, mId);
                }
            }
        }

        private void openCustomFile(CustomFileBean fileMessageBean) {
            // The callback closes the progress dialog in both outcomes through a cast, so the
            // adapter must be created with a BaseActivity context.
            FilePreviewUtil.openFilePreview(fileMessageBean, mContext, new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    ((BaseActivity) mContext).dismissProgressDialog();
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    ((BaseActivity) mContext).dismissProgressDialog();
                    // The toast is posted through the SDK's main handler instead of being shown
                    // inside the callback.
                    ZHOpenSDK.getMainHandler().post(qrLoadFailedTask);
                }
            });
        }

        /**
         * One Runnable per holder, created with it and reused for every failed preview.
         */
        private Runnable qrLoadFailedTask = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, R.string.group_qr_load_failed, Toast.LENGTH_SHORT).show();
            }
        };

    }

}
