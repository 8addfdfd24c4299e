/*
 * Shows one in-app banner for an incoming message as a window added through WindowManager at the
 * top of the screen. The banner holds the sender's avatar, name, a one-line summary of the payload
 * and a message time formatted by a background task. The singleton keeps the current banner's
 * view, window parameters and timer in fields, so each show first removes any banner still held
 * and then replaces them. The banner goes away after five seconds, on an upward fling routed from
 * onTouch through the gesture detector, or on a tap that also opens the chat screen for the
 * message's target.
 */
package com.meltara.zh.yst.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltara.zh.sdk.baselib.api.EventObserver;
import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.magi.task.impl.ZhTaskMaker;
import com.meltara.zh.sdk.baselib.utils.lang.TextUtil;
import com.meltara.zh.sdk.im.api.avatar.AvatarInfo;
import com.meltara.zh.sdk.im.api.avatar.AvatarObj;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;
import com.meltara.zh.sdk.im.api.message.model.IMessage;
import com.meltara.zh.sdk.im.api.message.payloads.IAtTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IBillPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IBusinessCardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ICustomPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IImageTextPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IMergePayload;
import com.meltara.zh.sdk.im.api.message.payloads.IPublicForwardPayload;
import com.meltara.zh.sdk.im.api.message.payloads.IRedPacketPayload;
import com.meltara.zh.sdk.im.api.message.payloads.ITextPayload;
import com.meltara.zh.yst.R;
import com.meltara.zh.yst.api.zhnative.SDKApi;
import com.meltara.zh.yst.chat.activity.GroupChatActivity;
import datetime.SessionTimeFormat;

import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class InnerNotifyManager implements View.OnTouchListener{
    private InnerNotifyManager(){}
    /**
     * The Holder class is loaded on the first getInstance call, so the single instance is created
     * lazily without locking.
     */
    private static class Holder{
        private static InnerNotifyManager INSTANCE = new InnerNotifyManager();
    }

    public static InnerNotifyManager getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * Pixel offsets from the left and top edges. The banner width is the display width minus twice
     * marginX, for example 1080 - 16 = 1064.
     */
    private int marginX = 8;
    private int marginY = 8;

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Both fields are cleared after cancelling because a cancelled Timer cannot schedule again and
     * a TimerTask cannot be scheduled twice. show relies on the nulls to build new ones.
     */
    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout notifyView;
    private Context context;
    private GestureDetector gestureDetector;

    /**
     * Builds and adds the banner for message, falling back to a default name when userName is
     * empty. A null message or no current context shows nothing, and any exception thrown while
     * building is caught and printed, not rethrown.
     */
    public void show(final IMessage message, AvatarObj avatarObj, String userName) {
        try {
            if (message == null) {
                return;
            }
            // Only one banner is kept: a previous one still referenced is removed before its
            // fields are overwritten.
            if (notifyView != null) {
                dismiss();
            }
            boolean isXiaoMi = Build.MANUFACTURER.equalsIgnoreCase("Xiaomi");
            context = SDKApi.inst().getCurrentContext();
            if (context == null) {
                return;
            }
            // Together with the manufacturer flags, this result only decides below whether the
            // status bar height is added to the top offset.
            boolean hasPermission = hasOverlayPermission(context);
            boolean isXHW = Build.MANUFACTURER.equalsIgnoreCase("huawei") || Build.MANUFACTURER.toLowerCase().contains("samsung") || Build.MANUFACTURER.equalsIgnoreCase("OPPO") || Build.MANUFACTURER.equalsIgnoreCase("VIVO");
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            notifyView = (LinearLayout) View.inflate(context, R.layout.layout_inner_notify, null);
            final ImageView avatarView = (ImageView) notifyView.findViewById(R.id.inner_notify_avatar);
            // The avatar file is shown at once if it exists, and the observer replaces the image
            // whenever new avatar info arrives with a non-empty local path.
            if (avatarObj != null) {
                final String path = avatarObj.localPath();
                if (!TextUtils.isEmpty(path)) {
                    Bitmap avatar = BitmapFactory.decodeFile(path);
                    avatarView.setImageBitmap(avatar);
                }

                avatarObj.observe(true).setObserver(new EventObserver() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onEvent(Object o) {
                        updateAvatar((AvatarInfo) o);
                    }

                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void updateAvatar (AvatarInfo avatarInfo) {
                        final String path = avatarInfo.localPath();
                        if (!TextUtils.isEmpty(path)) {
                            Bitmap avatar = BitmapFactory.decodeFile(path);
                            avatarView.setImageBitmap(avatar);
                        }
                    }
                }, true);
            }

            if (!TextUtils.isEmpty(userName)) {
                ((TextView)(notifyView.findViewById(R.id.inner_notify_name))).setText(userName);
            } else {
                ((TextView)(notifyView.findViewById(R.id.inner_notify_name))).setText("我的客户");
            }
            ((TextView)(notifyView.findViewById(R.id.inner_notify_text))).setText(buildContentText(message));
            // The time text is formatted in work and set by the listener. The listener writes it
            // only when the returned item's target id and message id match those of message.
            ZhTaskMaker.getInstance().submitDisposable(new ZhTaskMaker.Task() {
                NotifyItem item = new NotifyItem(message.getTargetId(), message.getId());

                @Override
                public Object work() {
                    return fillTime();
                }

                @Override
                public void onError(Exception e) {

                }

                NotifyItem fillTime() {
                    item.time = SessionTimeFormat.formatRecentTime(message.getTime());
                    return item;
                }
            }).resultOnUI().execute(new ZhTaskMaker.ITaskListener() {
                @Override
                public void onResult(Object o) {
                    updateTime((NotifyItem) o);
                }

                void updateTime(NotifyItem o){
                    if (o.targetId == message.getTargetId() && message.getId().equals(o.messageId)){
                        ((TextView)(notifyView.findViewById(R.id.inner_notify_time))).setText(o.time);
                    }
                }
            });
            //设置LayoutParams(全局变量）相关参数
            layoutParams = new WindowManager.LayoutParams(
                    windowManager.getDefaultDisplay().getWidth() - marginX * 2, // 屏幕宽度减去左右边距
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT); // 背景透明
            // FLAG_NOT_FOCUSABLE keeps key input with the window underneath, and
            // FLAG_LAYOUT_IN_SCREEN lays the banner out against the whole screen. With TOP | LEFT
            // gravity, x and y are offsets from the top-left corner.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.y = marginY;
            layoutParams.x = marginX;

            // The status bar height is added on API 26 and above. Below that, it is added when
            // isXHW is false and either isXiaoMi is true or the overlay check failed; otherwise y
            // stays at marginY. Example: on API 30, y becomes 8 plus the status bar height.
            if ((!isXHW && (isXiaoMi || !hasPermission)) || Build.VERSION.SDK_INT >= 26) {
                layoutParams.y += getStatusBarHeight(SDKApi.inst().getAppContext());
            }
            layoutParams.windowAnimations = R.style.AppNotifyAnimation;
            windowManager.addView(notifyView, layoutParams);
            // The detector is created before the touch listener is attached, so onTouch never
            // finds it null for this view.
            gestureDetector = new GestureDetector(new SwipeDismissListener());
            notifyView.setOnTouchListener(this);
            // A tap removes the banner and stops the timer so that it cannot dismiss later. It
            // then opens GroupChatActivity with the message's target id and id, plus fixed isHalf
            // and PushType extras.
            notifyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    cancelTimers();
                    Intent intent = new Intent();
                    intent.setClass(context, GroupChatActivity.class);
                    Bundle bd = new Bundle();
                    bd.putLong("user_id", message.getTargetId());
                    bd.putString("message_id", message.getId());
                    bd.putBoolean("isHalf", true);
                    bd.putString("PushType", "1");
                    intent.putExtras(bd);
                    context.startActivity(intent);
                }
            });
            // cancelTimers has just nulled both fields, so the checks below always create a fresh
            // Timer and TimerTask for this banner.
            cancelTimers();
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        final TimerTask task = this;
                        // Dismisses on the main thread, and only while this task is still the
                        // shown banner's, so a late timer leaves a newer banner alone.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (timerTask == task) {
                                    dismiss();
                                    timerTask = null;
                                }
                            }
                        });
                    }
                };
            }
            // One-shot delay of 5000 ms: the banner is dismissed five seconds after being shown
            // unless a tap or fling came first.
            timer.schedule(timerTask, 5000);
        } catch (Exception e) {
            System.out.println("错误信息：" + e.getMessage());
        }
    }

    /**
     * Passes every touch on the banner to the detector and returns whether the detector consumed
     * it.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Only removes the window and logs a failure instead of throwing; the timer fields are handled
     * by each caller.
     */
    private void dismiss(){
        try {
            windowManager.removeView(notifyView);
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_WIDGET_SUBTYPE_NOTIFICATION)
                    .content("隐藏应用内通知栏消息时出错").stack(e).level(ErrLevel.ERROR));
        }
    }

    /**
     * Only an upward fling dismisses. Horizontal flings are tested first and ignored, so a
     * diagonal fling with more than 100 px of sideways travel and sideways speed above 150 px/s
     * does nothing. Example: with little sideways movement, a fling from y 300 to y 150 at 400
     * px/s vertical dismisses, since 150 > 100.
     */
    private class SwipeDismissListener extends GestureDetector.SimpleOnGestureListener {
        final int minDistance = 100;
        final int minVelocity = 150;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Events missing a start or end point are consumed without any action.
            if (e1 == null || e2 == null) {
                return true;
            }

            if (e1.getX() - e2.getX() > minDistance && Math.abs(velocityX) > minVelocity) {
                // 左滑不处理
            } else if (e2.getX() - e1.getX() > minDistance && Math.abs(velocityX) > minVelocity) {
                // 右滑不处理
            } else if (e1.getY() -e2.getY() > minDistance && Math.abs(velocityY) > minVelocity) {
                dismiss();
                cancelTimers();
            }

            // Returning true reports every fling as handled, whether or not it dismissed the
            // banner.
            return true;
        }
    }


    /**
     * Carries the shown message's ids together with the formatted time from the background work to
     * the result listener.
     */
    private class NotifyItem{
        long targetId;
        String messageId;
        String time;

        NotifyItem(long _targetId, String _messageId){
            messageId = _messageId;
            targetId = _targetId;
        }
    }


    /**
     * Maps the payload type to one line of banner text. Text payloads are turned from their
     * URL-span form into plain strings. Several payloads use their own notification, description
     * or title, mostly with a fixed fallback when empty, while media and unknown types get a fixed
     * phrase.
     */
    private String buildContentText(IMessage message) {
        StringBuilder builder = new StringBuilder();
        switch (message.getPayload().getType()) {
            case PayloadTypeDef.AT_TEXT: // @文本
                IAtTextPayload atpayload = (IAtTextPayload) message.getPayload();
                builder.append(TextUtil.getTextUrlSpan(atpayload.getContent(), false, 0, message.getId()).toString());
                break;
            case PayloadTypeDef.TEXT: // 文本
                ITextPayload payload = (ITextPayload)message.getPayload();
                builder.append(TextUtil.getTextUrlSpan(payload.getContent(), false, 0, message.getId()).toString());
                break;
            case PayloadTypeDef.CUSTOM: // 自定义消息
                ICustomPayload customPayload = (ICustomPayload)message.getPayload();
                // A custom payload's notification text takes precedence. Only when it is empty
                // does the subtype choose the text, and the plain-text subtype shows its own
                // content.
                String notification = ((ICustomPayload) message.getPayload()).getNotification();
                if (!TextUtils.isEmpty(notification)) {
                    builder.append(notification);
                } else {
                    if (customPayload.getSubType() == ICustomPayload.SUBTYPE_TEXT) {
                        builder.append(((ICustomPayload) message.getPayload()).getContent());
                    } else if (customPayload.getSubType() == ICustomPayload.SUBTYPE_MESSAGE_NOTIFY) {
                        builder.append("你有一条新的通知");
                    } else if (customPayload.getSubType() == ICustomPayload.SUBTYPE_FILE) {
                        builder.append("发来一个文件");
                    } else if (customPayload.getSubType() == ICustomPayload.SUBTYPE_SHORT_VIDEO) {
                        builder.append("发来一段视频");
                    } else {
                        builder.append("发来一条消息");
                    }
                }
            break;
            case PayloadTypeDef.VOICE: // 语音
                builder.append("发来一段语音");
                break;
            case PayloadTypeDef.IMAGE: // 图片
                builder.append("发来一张图片");
            break;
            case PayloadTypeDef.USER_CARD:
            case PayloadTypeDef.PUBLIC_CARD:
                builder.append("发来一张名片");
            break;
            case PayloadTypeDef.FILE_LINK: // 文件
                builder.append("发来一个文件");
            break;
            case PayloadTypeDef.WEB_LINK: // 链接
                builder.append("发来一个链接");
            break;
            case PayloadTypeDef.BUSINESS_CARD: // 名片
                String description = ((IBusinessCardPayload) message.getPayload()).getDescription();
                if (TextUtils.isEmpty(description)) {
                    builder.append("发来一张名片");
                } else {
                    builder.append(description);
                }
            break;
            case PayloadTypeDef.IMAGE_TEXT: // 图文
                builder.append(getImageTextTitle(message));
            break;
            case PayloadTypeDef.RED_PACKET: // 红包
                // Red packets show a fixed tag followed by the packet name.
                builder.append("[红包]").append(((IRedPacketPayload)message.getPayload()).getName());
                break;
            case PayloadTypeDef.MERGE: // 合并转发
                IMergePayload merge = (IMergePayload)message.getPayload();
                String title = merge.getTitle();
                builder.append(TextUtils.isEmpty(title) ? "聊天记录" : title);
            break;
            case PayloadTypeDef.BILL: // 账单
                IBillPayload billpayload = (IBillPayload)message.getPayload();
                String des = billpayload.getDescription();
                if (!TextUtils.isEmpty(des)) {
                    builder.append(des);
                } else {
                    builder.append("发来一条消息");
                }
            break;
            case PayloadTypeDef.PUBLIC_FORWARD: // 公众号转发
                IPublicForwardPayload forward = (IPublicForwardPayload) message.getPayload();
                builder.append(forward.getTitle());
            break;
            case PayloadTypeDef.SHORT_VIDEO: // 视频
                builder.append("发来一段视频");
            break;
            default:
            builder.append("发来一条消息");
            break;
        }
        return builder.toString();
    }

    /**
     * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
     * when the resource is not found.
     */
    private int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        //根据资源ID获取响应的尺寸值
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    private String getImageTextTitle(IMessage msg) {
        IImageTextPayload payload = (IImageTextPayload) msg.getPayload();
        // Uses the title of the first list item, or an empty string when the list is empty.
        return payload.getList().size() > 0 ? payload.getList().get(0).getTitle() : "";
    }

    /**
     * Asks the appops system service, through reflection, whether this package may use the op
     * passed as OP_SYSTEM_ALERT_WINDOW for the calling uid. It counts as granted only when checkOp
     * returns 0. A missing service or result, or any reflection exception, yields false.
     */
    private boolean hasOverlayPermission(Context context) {
        try {
            Object systemService = context.getSystemService("appops");
            if (systemService == null) {
                return false;
            }
            Class<?> clz = systemService.getClass();
            Method method = clz.getMethod("checkOp", int.class, int.class, String.class);
            if (method == null) {
                return false;
            }
            int OP_SYSTEM_ALERT_WINDOW = 24;
            Object callBack = method.invoke(systemService, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
                    context.getPackageName());
            if (callBack == null) {
                return false;
            }
            int mode = (int) callBack;
            return mode == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
