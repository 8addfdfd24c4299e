/*
 * Turns a list of chat messages into a sectioned list for a RecyclerView, where messages carry
 * images, web links, public forwards, file links or custom files. `appendMessages` walks the
 * messages in order and builds one flat `items` list. It adds a header item (type 0) each time a
 * message's time section changes, then a message item typed 1 to 4. The view type picks one of
 * four holders. Types 1 and 2 are square tiles sized to a third of the screen; the other types
 * span the full three-column grid. The `mode` given to the constructor decides whether link
 * messages become tiles or search rows. Image and search rows ask `AttachmentCache` for
 * attachments, start downloads when needed, and redraw when the cache reports a change.
 */
package com.meltara.zh.yst.chat.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.SimpleCallback;
import com.meltara.zh.sdk.baselib.gson.GSON;
import com.meltara.zh.sdk.baselib.utils.android.DipPixUtil;
import com.meltara.zh.sdk.frame.ZHOpenSDK;
import com.meltara.zh.sdk.im.api.attachment.AttachmentManager;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.model.IAttachment;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IFileLinkPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IWebLinkPayload;
import com.meltara.zh.sdk.im.api.user.UserManager;
import com.meltara.zh.sdk.im.api.user.model.IUser;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.chat.FilePreviewUtil;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.commutil.DrawableCache;
import com.meltara.zh.yst.commutil.FileUtils2;
import com.meltara.zh.yst.common.avatar.AvatarBinder;
import com.meltara.zh.yst.common.util.ImgLoad;
import com.meltara.zh.yst.common.util.TimeUtils;
import com.meltara.zh.yst.common.util.ZHClickListener;
import com.meltara.zh.yst.message.AttachmentCache;
import com.meltara.zh.yst.model.CustomFileBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set on the first `onCreateViewHolder` call and used by every holder to read resources, so
     * binding depends on at least one holder having been created by this adapter.
     */
    private Context context;
    /**
     * Holds section headers and message items together, so a RecyclerView position indexes this
     * list directly and headers count as positions.
     */
    private List<FileItem> items = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Mode 0 turns file-link, web-link and public-forward messages into grid tiles (type 2). Any
     * other value turns them into full-width search rows (types 4 and 3).
     */
    private int mode;

    /**
     * Measured once, on the first holder creation, and reused for every later tile.
     */
    private int windowWidth = 0;
    private int itemWidth = 0;
    /**
     * Search text to highlight in search rows; null turns highlighting off.
     */
    private String keyword;

    /**
     * Shared cache of decoded drawables keyed by file path, used by search-row icons so the same
     * file is not decoded again on every bind.
     */
    private DrawableCache drawableCache = DrawableCache.getInstance();


    public ChatFileAdapter(int mode) {
        this.mode = mode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Both widths start at 0, so this block runs only until the first measurement succeeds.
        if (windowWidth == 0 || itemWidth == 0) {
            windowWidth = DipPixUtil.getWindowDisplay(parent.getContext()).getWidth();
            // Splits the window width, minus two 2dp gaps, into three equal columns. For example,
            // a 1080 px window at density 3 gives gaps of 6 px each, so the width is (1080 - 12) /
            // 3 = 356 px.
            itemWidth = (int) ((windowWidth - DipPixUtil.dip2px(parent.getContext(), 2f) * 2) / 3d);
            context = parent.getContext();
        }

        // View types are 0 header, 1 image tile, 2 link tile, 3 link search row and 4 file search
        // row.
        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_file_title, parent, false);
                holder = new TitleViewHolder(view);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_file_image, parent, false);
                // Gives the tile the same width and height, which makes a square cell in the
                // three-column grid.
                view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemWidth));
                holder = new ImageViewHolder(view);
                break;
            }
            case 2: {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_file_link, parent, false);
                view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemWidth));
                holder = new LinkViewHolder(view);
                break;
            }
            case 3:
            case 4: {
                // Types 3 and 4 share one layout; `SearchViewHolder.bind` tells them apart by the
                // message payload type.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_file, parent, false);
                holder = new SearchViewHolder(view);
                break;
            }
            default:
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder created above extends `BaseViewHolder`.
        FileItem item = items.get(position);
        ((BaseViewHolder) holder).bind(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the `FileItem` type itself, as set by `appendMessages` or by callers of
        // `setItems`.
        return items.get(position).getType();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The span lookup is installed only if a `GridLayoutManager` is already set when the
        // adapter is attached; otherwise every item keeps its default span.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;

            // section headers and search rows span the full width of the 3-column grid
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    switch (type) {
                        case 0:
                        case 3:
                        case 4:
                            // Three spans fill the whole row. This matches the three columns that
                            // `itemWidth` was divided into.
                            return 3;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    /**
     * Receives clicks on message items together with their adapter position and the clicked view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, IMessage message, View view);
    }

    /**
     * Common base for all holders: it installs one click handler per item view, and its `bind`
     * does nothing.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new ZHClickListener() {
                @Override
                public void singleTap(View v) {
                    if (listener != null) {
                        // The position is read when the tap happens, so the item looked up is the
                        // one shown now, even after items have moved.
                        FileItem item = items.get(getLayoutPosition());
                        // Taps on section headers are ignored because headers carry no message.
                        if (item.getType() != 0) {
                            listener.onItemClick(getLayoutPosition(), item.getMessage(), v);
                        }
                    }
                }
            });
        }

        void bind(FileItem item) {
        }

    }

    public class TitleViewHolder extends BaseViewHolder {

        public TextView titleView;

        TitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.item_tv);
        }

        @Override
        public void bind(FileItem item) {
            // Headers show the section label that `appendMessages` stored in the item.
            titleView.setText(item.getSection());
        }
    }

    /**
     * Shows an image message. It uses the full image if it is downloaded, else the thumbnail, and
     * else starts a thumbnail download and waits for cache changes.
     */
    class ImageViewHolder extends BaseViewHolder {
        /**
         * Both listeners are kept in fields so a rebind or a detach can unregister the ones added
         * earlier.
         */
        private AttachmentCache.AttachmentChangeListener thumbListener = null;
        private AttachmentCache.AttachmentChangeListener fileListener = null;
        private ImageView imageView;//普通图片控件

        private View gifBadge; // GIF 标识控件
        /**
         * Id of the thumbnail bound last. The thumbnail listener compares incoming changes against
         * it, so updates for an attachment this holder no longer shows are ignored.
         */
        private String attachmentId;
        private View.OnAttachStateChangeListener attachStateListener = null;

        ImageViewHolder(final View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.item_iv);
            gifBadge = view.findViewById(R.id.iv_gif_badge);
            view.setTag(imageView);
        }

        @Override
        void bind(FileItem item) {
            String path = null;
            IMessage message = item.getMessage();
            // Only image payloads are resolved here; for any other payload the path stays null.
            if (message.getPayload().getType() == PayloadTypeDef.IMAGE) {
                IImagePayload payload = (IImagePayload) message.getPayload();
                final IAttachment fileAttachment = AttachmentCache.getInstance().getAttachment2(payload.getFileId());
                final IAttachment thumbAttachment = AttachmentCache.getInstance().getAttachment2(payload.getThumbId());
                // Uses a non-null value even when there is no thumbnail, so the `equals` call in
                // the thumbnail listener always has something to compare.
                attachmentId = thumbAttachment == null ? "" : thumbAttachment.getId();

                // The GIF badge depends only on the full file's path ending, compared in lower
                // case, so "a.GIF" also shows the badge.
                if (fileAttachment != null && fileAttachment.getPath() != null &&
                        fileAttachment.getPath().toLowerCase().endsWith(".gif")) {
                    gifBadge.setVisibility(View.VISIBLE);
                } else {
                    gifBadge.setVisibility(View.GONE);
                }

                // Once the full image is transferred it is used directly, and the file listener
                // from an earlier bind is no longer needed.
                if (fileAttachment != null && fileAttachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                    path = fileAttachment.getPath();
                    if (fileListener != null) {
                        AttachmentCache.getInstance().removeListener(fileListener);
                        fileListener = null;
                    }
                } else {
                    // Falls back to a thumbnail that has already been downloaded.
                    if (thumbAttachment != null && thumbAttachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                        path = thumbAttachment.getPath();
                    } else {
                        // Any previous thumbnail listener is removed before a new one is added, so
                        // rebinding does not stack listeners on the cache.
                        if (thumbListener != null) {
                            AttachmentCache.getInstance().removeListener(thumbListener);
                        }
                        if (thumbAttachment != null) {
                            thumbListener = new AttachmentCache.AttachmentChangeListener() {
                                @Override
                                public void onAttachmentChange(IAttachment attachment) {
                                    if (attachment.getId().equals(attachmentId)) {
                                        loadImage(attachment);
                                    }
                                }
                            };
                            // The listener is registered before the download starts, so a change
                            // the cache reports for this download reaches the holder.
                            AttachmentCache.getInstance().addListener(thumbAttachment.getId(), thumbListener);

                            // A download is started only when one is not already running, which
                            // avoids a second request for the same thumbnail.
                            if (thumbAttachment.getStatus() != AttachmentStatus.TRANSFERRING) {
                                ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(thumbAttachment, null);
                            }
                        }
                    }

                    // The file listener is set up whether or not a thumbnail is shown, so a
                    // finished full image later replaces the thumbnail through `loadImage`. No
                    // download of the full file is started here.
                    if (fileListener != null) {
                        AttachmentCache.getInstance().removeListener(fileListener);
                    }
                    if (fileAttachment != null) {
                        fileListener = new AttachmentCache.AttachmentChangeListener() {
                            @Override
                            public void onAttachmentChange(IAttachment attachment) {
                                loadImage(attachment);
                            }
                        };
                        AttachmentCache.getInstance().addListener(fileAttachment.getId(), fileListener);
                    }
                }

                if (TextUtils.isEmpty(path)) {
                    // Shows the "not exist" image whenever no local path was found; the image load
                    // below still runs with that empty path.
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.chat_file_image_notexist));
                }
            }
            ImgLoad.inst().load(path)
                    .centerCrop()
                    .placeholder(R.drawable.gradient_gray)
                    .into(imageView);

            // Each bind replaces the attach-state listener, so the view keeps only one.
            if (attachStateListener != null) {
                imageView.removeOnAttachStateChangeListener(attachStateListener);
            }
            attachStateListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // When the view leaves the window, both cache listeners are dropped so the
                    // cache stops calling into an off-screen holder. Attaching again does not add
                    // them back; only the next `bind` does.
                    if (thumbListener != null) {
                        AttachmentCache.getInstance().removeListener(thumbListener);
                        thumbListener = null;
                    }
                    if (fileListener != null) {
                        AttachmentCache.getInstance().removeListener(fileListener);
                        fileListener = null;
                    }
                }
            };
            imageView.addOnAttachStateChangeListener(attachStateListener);
        }

        /**
         * Cache changes that are not a finished transfer, such as a download still in progress,
         * leave the current image untouched.
         */
        private void loadImage(IAttachment attachment) {
            if (attachment != null && attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                String path = attachment.getPath();
                ImgLoad.inst().load(path)
                        .centerCrop()
                        .placeholder(R.drawable.gradient_gray)
                        .into(imageView);
            }
        }
    }

    /**
     * Square tile for public-forward, web-link and file-link messages, showing a title next to a
     * type icon.
     */
    class LinkViewHolder extends BaseViewHolder {
        TextView titleView;
        TextView iconView;
        View rootView;

        LinkViewHolder(View view) {
            super(view);
            rootView = view;
            titleView = (TextView) view.findViewById(R.id.item_title_tv);
            iconView = (TextView) view.findViewById(R.id.item_icon_tv);
        }

        @Override
        public void bind(FileItem item) {
            IMessage message = item.getMessage();
            if (message.getPayload().getType() == PayloadTypeDef.PUBLIC_FORWARD) {
                IPublicForwardPayload payload = (IPublicForwardPayload) message.getPayload();
                titleView.setText(payload.getTitle());
                Drawable drawable = context.getResources().getDrawable(R.drawable.chat_file_link);
                // `setCompoundDrawables` draws a drawable with the bounds it already has, so the
                // bounds must be set to the drawable's size first or the icon would not show at
                // its size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                iconView.setCompoundDrawables(drawable, null, null, null);
                rootView.setBackgroundColor(context.getResources().getColor(R.color.chat_file_link));
            } else if (message.getPayload().getType() == PayloadTypeDef.WEB_LINK) {//Web链接
                IWebLinkPayload payload = (IWebLinkPayload) message.getPayload();
                // Uses the link content as the title when the link has no title.
                if (!TextUtils.isEmpty(payload.getTitle())) {
                    titleView.setText(payload.getTitle());
                } else {
                    titleView.setText(payload.getContent());
                }
                Drawable drawable = context.getResources().getDrawable(R.drawable.chat_file_link);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                iconView.setCompoundDrawables(drawable, null, null, null);
            } else if (message.getPayload().getType() == PayloadTypeDef.FILE_LINK) {
                IFileLinkPayload payload = (IFileLinkPayload) message.getPayload();
                titleView.setText(payload.getTitle());
                applyFileTypeIcon(iconView, payload.getFileType(), rootView);
            }
        }

        /**
         * Picks an icon and a tile background by file type: 0 is doc, 1 is pdf, 2 is xlsx, 3 is
         * ppt, and any other value gets the default icon and the "other" color.
         */
        private void applyFileTypeIcon(TextView iconView, int fileType, View rootView) {
            Drawable drawable;
            switch (fileType) {
                case 0:
                    drawable = context.getResources().getDrawable(R.drawable.chat_file_doc);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rootView.setBackgroundColor(context.getResources().getColor(R.color.chat_file_doc));
                    break;
                case 2:
                    drawable = context.getResources().getDrawable(R.drawable.chat_file_xlsx);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rootView.setBackgroundColor(context.getResources().getColor(R.color.chat_file_xls));
                    break;
                case 3:
                    drawable = context.getResources().getDrawable(R.drawable.chat_file_ppt);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rootView.setBackgroundColor(context.getResources().getColor(R.color.chat_file_ppt));

                    break;
                case 1:
                    drawable = context.getResources().getDrawable(R.drawable.chat_file_pdf);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rootView.setBackgroundColor(context.getResources().getColor(R.color.chat_file_pdf));

                    break;
                default:
                    drawable = context.getResources().getDrawable(R.drawable.chat_file_default);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rootView.setBackgroundColor(context.getResources().getColor(R.color.chat_file_other));

                    break;
            }
            iconView.setCompoundDrawables(drawable, null, null, null);
        }
    }


    /**
     * Full-width search result row showing the sender's avatar and name, the message time, a type
     * icon, and a title and content with the keyword highlighted.
     */
    class SearchViewHolder extends BaseViewHolder {

        AvatarBinder avatarBinder;
        TextView usernameView;
        TextView timeView;
        ImageView iconView;
        TextView titleView;
        TextView contentView;
        View rootView;

        SearchViewHolder(View view) {
            super(view);
            rootView = view;

            avatarBinder = AvatarBinder.create((ImageView) view.findViewById(R.id.item_user_iv)).setDefaultRes(R.drawable.default_portrait);
            usernameView = (TextView) view.findViewById(R.id.item_username_tv);
            timeView = (TextView) view.findViewById(R.id.item_time_tv);
            iconView = (ImageView) view.findViewById(R.id.item_icon_iv);
            titleView = (TextView) view.findViewById(R.id.item_title_tv);
            contentView = (TextView) view.findViewById(R.id.item_content_tv);
        }

        /**
         * Shows a downloaded attachment as the icon and returns true; returns false and leaves the
         * view unchanged while the attachment is not yet transferred.
         */
        private boolean loadAttachmentImage(IAttachment attachment, ImageView imageView) {
            if (attachment.getStatus() == AttachmentStatus.TRANSFERRED) {
                String p = attachment.getPath();

                Drawable drawable = drawableCache.getDrawable(p);
                if (drawable == null) {
                    // Decodes through `BitmapUtils2.decodeLimitedFile`. The result is stored in
                    // the shared cache even when decoding returned null, and a null drawable falls
                    // back to the default icon below.
                    Bitmap bitmap = BitmapUtils2.decodeLimitedFile(p);
                    if (bitmap != null) {
                        drawable = new BitmapDrawable(bitmap);
                    }
                    drawableCache.putDrawable(p, drawable);
                }

                // Records the shown path on the view as its tag; the tag is written only when it
                // differs from the current path.
                String tag = (String) imageView.getTag();
                if (tag == null || !tag.equals(p)) {
                    imageView.setTag(p);
                }

                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setImageResource(R.drawable.image_icon_default);
                }
                return true;
            }

            return false;
        }

        @Override
        void bind(final FileItem item) {
            // Rows are recycled, so the old title and content are cleared before the new ones are
            // worked out.
            titleView.setText("");
            contentView.setText("");

            IMessage message = item.getMessage();
            //1.设置用户头像和名称
            long senderId = message.getSenderId();
            // The name view's tag holds the sender id, so user info is fetched only when the
            // sender differs from the one bound last.
            if (usernameView.getTag() == null ||
                    senderId != (Long) usernameView.getTag()) {
                usernameView.setTag(senderId);
                usernameView.setText("");
                ZHOpenSDK.getManager(UserManager.class).fetchUserInfo(senderId, new SimpleCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        applyUser((IUser) result);
                    }

                    public void applyUser(IUser user) {
                        // Drops late answers. For example, if a row fetched sender 5 and was then
                        // rebound to sender 9, the answer for 5 arrives while the tag is 9 and is
                        // not shown.
                        if (usernameView.getTag() == null || ((Long) usernameView.getTag()) == user.getId()) {
                            usernameView.setText(user.getName());
                        }
                    }
                });
            }
            avatarBinder.bind(senderId);

            //2.设时间
            timeView.setText(TimeUtils.formatItemTime(timeView.getContext(), message.getTime()));

            //3.设置标题和内容
            String title = "";
            String content = "";
            if (message.getPayload().getType() == PayloadTypeDef.PUBLIC_FORWARD) {
                IPublicForwardPayload payload = (IPublicForwardPayload) message.getPayload();
                title = payload.getTitle();
                content = payload.getDescription();
                // Loads the preview image through the cache asynchronously. If it is not
                // downloaded yet, the default icon is shown and a download is started unless one
                // is running. No listener is added here, so the real image shows only on a later
                // bind.
                AttachmentCache.getInstance().loadAttachment(payload.getImageId(), new SimpleCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        applyAttachment((IAttachment) result);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        iconView.setImageResource(R.drawable.image_icon_default);
                    }

                    public void applyAttachment(IAttachment attachment) {
                        if (!loadAttachmentImage(attachment, iconView)) {
                            iconView.setImageResource(R.drawable.image_icon_default);
                            if (attachment.getStatus() != AttachmentStatus.TRANSFERRING) {
                                ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, null);
                            }
                        }
                    }
                });
            } else if (message.getPayload().getType() == PayloadTypeDef.WEB_LINK) {//Web链接
                IWebLinkPayload payload = (IWebLinkPayload) message.getPayload();
                title = payload.getTitle();
                content = payload.getContent();

                // Same preview handling as for public forwards, using the web link's image id.
                AttachmentCache.getInstance().loadAttachment(payload.getImageId(), new SimpleCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        applyAttachment((IAttachment) result);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        iconView.setImageResource(R.drawable.image_icon_default);
                    }

                    public void applyAttachment(IAttachment attachment) {
                        if (!loadAttachmentImage(attachment, iconView)) {
                            iconView.setImageResource(R.drawable.image_icon_default);
                            if (attachment.getStatus() != AttachmentStatus.TRANSFERRING) {
                                ZHOpenSDK.getManager(AttachmentManager.class).downloadAttachment(attachment, null);
                            }
                        }
                    }
                });
            } else if (message.getPayload().getType() == PayloadTypeDef.FILE_LINK) {
                IFileLinkPayload payload = (IFileLinkPayload) message.getPayload();
                title = payload.getTitle();
                // For file links the content line is the formatted file size.
                content = FileUtils2.formatFileSize(payload.getFileSize());
                FilePreviewUtil.setFileIconByType(payload.getFileType(), iconView);
            } else if (message.getPayload().getType() == PayloadTypeDef.CUSTOM) {
                ICustomPayload payload = (ICustomPayload) message.getPayload();
                // The custom payload's JSON is parsed into `CustomFileBean`. The extension is the
                // text after the last dot, so "report.v2.pdf" gives "pdf", and a name without a
                // dot gives an empty extension for the icon lookup.
                CustomFileBean fileBean = GSON.fromJson(payload.getContent(), CustomFileBean.class);
                title = fileBean.getFileName();
                int position = title.lastIndexOf(".");
                String extension = "";
                if (position != -1) {
                    extension = title.substring(position + 1);
                }
                content = FileUtils2.formatFileSize(fileBean.getFileSize());
                FilePreviewUtil.setFileIconByExt(extension, iconView);
            }
            titleView.setText(highlightKeyword(title, keyword));
            // File-link content is a formatted size, so it is shown without highlighting.
            if(message.getPayload().getType() == PayloadTypeDef.FILE_LINK) {
                contentView.setText(content);
            } else {
                contentView.setText(highlightKeyword(content, keyword));
            }
        }

        /**
         * Highlights the first case-insensitive match of the keyword. For example, text
         * "Report.PDF" and keyword "pdf" gives index 7, so characters 7 to 10 are colored. Null
         * text gives null, and a null keyword or no match returns the text unchanged.
         */
        public CharSequence highlightKeyword(String text, String keyword) {
            if (text == null) {
                return null;
            }
            if (keyword == null) {
                return text;
            }
            int index = text.toLowerCase().indexOf(keyword.toLowerCase());
            if (index < 0) {
                return text;
            }
            SpannableString ss = new SpannableString(text);
            int color = context.getResources().getColor(R.color.auto_complete_result_blue);
            ss.setSpan(new ForegroundColorSpan(color), index, index + keyword.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            return ss;
        }

    }


    /**
     * Clears the items and currentSection, so the first message starts with a new section
     * header.
     */
    public void setMessages(List<IMessage> messages) {
        // None of the list-changing methods here notify the RecyclerView, so callers must call a
        // `notify...` method after them.
        this.items.clear();
        currentSection = null;
        appendMessages(messages);
    }

    /**
     * Replaces the list with items the caller built. `currentSection` is not reset, so a later
     * `appendMessages` carries on from the section state it had before.
     */
    public void setItems(List<FileItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public FileItem getItem(int position) {
        return items.get(position);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Returns the live list, not a copy, so changes made through it affect the adapter directly.
     */
    public List<FileItem> getItems() {
        return items;
    }

    /**
     * Removes the first message item with the given id and returns true, skipping headers because
     * their message is null. It returns right after removing, so the for-each loop never continues
     * over the changed list.
     */
    public boolean removeMessage(String messageId) {
        for (FileItem fileItem : items) {
            if (fileItem.getType() == 0) {
                continue;
            }
            if (fileItem.getMessage().getId().equals(messageId)) {
                items.remove(fileItem);
                return true;
            }
        }
        return false;
    }

    /**
     * One list entry. Type 0 is a header that carries only `section`; types 1 to 4 carry a message
     * along with the section it fell into.
     */
    public static class FileItem {
        private int type;
        private IMessage message;
        private String section;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public IMessage getMessage() {
            return message;
        }

        public void setMessage(IMessage message) {
            this.message = message;
        }

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        /**
         * Two items are equal when they hold equal messages. `appendMessages` relies on this,
         * through `contains`, to skip a message that is already listed.
         */
        @Override
        public boolean equals(Object o) {
            FileItem item = (FileItem) o;
            return message.equals(item.getMessage()) || super.equals(o);
        }
    }

    /**
     * Section label of the last header added. Null means the next appended message starts a new
     * header.
     */
    private String currentSection;
    /**
     * Week and month starts are computed on first use and then kept; 0 means not computed yet. A
     * long-lived adapter therefore keeps the boundaries from its first use.
     */
    private long weekStartMillis = 0;
    private long monthStartMillis = 0;

    /**
     * Expects messages in time order, so each section forms one run. A message whose section
     * differs from the previous one adds a header, even if that section already appeared earlier
     * in the list.
     */
    public void appendMessages(List<IMessage> messages) {
        if (messages == null || messages.size() <= 0) {
            return;
        }

        // If the only item is a section header, it is dropped and its section restarted before
        // appending. A new header is
        // added only when currentSection is still empty or the section changes, so an append that
        // continues the current section adds no header for it.
        if (items.size() == 1 && items.get(0).getType() == 0) {
            items.remove(0);
            currentSection = null;
        }

        for (int i = 0, count = messages.size(); i < count; i++) {
            IMessage message = messages.get(i);

            String section = sectionOf(message);
            // For the first message after a reset, this block adds the header; the check below
            // then finds the sections equal and adds no second header.
            if (TextUtils.isEmpty(currentSection)) {
                currentSection = section;
                FileItem sectionItem = createSectionHeader();
                items.add(sectionItem);
            }

            if (!currentSection.equals(section)) {
                currentSection = section;
                FileItem sectionItem = createSectionHeader();
                items.add(sectionItem);
            }

            FileItem item = new FileItem();
            // File links and links become tiles in mode 0 and search rows otherwise, while custom
            // files are always type 4. Any other payload type keeps the default type 0, which the
            // adapter lays out and binds as a section header.
            switch (message.getPayload().getType()) {
                case PayloadTypeDef.IMAGE: // image
                    item.setType(1);
                    break;
                case PayloadTypeDef.FILE_LINK: // file link
                    if (mode == 0) {
                        item.setType(2);
                    } else {
                        item.setType(4);
                    }
                    break;
                case PayloadTypeDef.WEB_LINK: // web link
                case PayloadTypeDef.PUBLIC_FORWARD: // public forward
                    if (mode == 0) {
                        item.setType(2);
                    } else {
                        item.setType(3);
                    }
                    break;
                case PayloadTypeDef.CUSTOM: // custom file
                    item.setType(4);
                    break;
            }

            item.setMessage(message);
            item.setSection(section);
            // Duplicate messages are skipped here, after any header for their section has already
            // been added.
            if (!items.contains(item)) {
                items.add(item);
            }
        }
    }

    /**
     * Builds a header item for the current section; callers must update `currentSection` before
     * calling it.
     */
    private FileItem createSectionHeader() {
        FileItem sectionItem = new FileItem();
        sectionItem.setType(0);
        sectionItem.setSection(currentSection);
        return sectionItem;
    }

    /**
     * Checks against the week start first, then the month start, and otherwise labels the message
     * by year and month. The week can begin in the previous month: if the 1st falls on a Thursday,
     * the Monday before it is the week start, so messages from that Monday to the end of last
     * month are labeled this week.
     */
    private String sectionOf(IMessage message) {
        String section;
        long time = message.getTime();
        if (time >= getWeekStartMillis()) {
            section = "本周";
        } else if (time >= getMonthStartMillis()) {
            section = "这个月";
        } else {
            section = formatMonth(time);
        }
        return section;
    }

    private long getWeekStartMillis() {
        if (weekStartMillis == 0) {
            // Measures from the current time at the first call only, using the CHINA locale
            // calendar.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Moves to the Monday of the current week (weeks start on Monday, so a Sunday belongs
            // to the week of the Monday before it); the following lines set the time to midnight.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            weekStartMillis = calendar.getTimeInMillis();
        }
        return weekStartMillis;
    }

    private long getMonthStartMillis() {
        if (monthStartMillis == 0) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Moves to day 1 of the current month, and the lines after it set the time to
            // midnight.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            monthStartMillis = calendar.getTimeInMillis();
        }
        return monthStartMillis;
    }

    private String formatMonth(long time) {
        Date date = new Date(time);
        // Builds a new formatter for each call, using the pattern for year and month.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
        return format.format(date);
    }

}
