/*
 * Implements ShareLauncher by wrapping each payload in a forward object and handing it to
 * SelectForShareActivity, where a share target is picked. Each method that opens the picker builds
 * the same intent: a param_map holding mode hail_fwd, the payload under iForward, and the request
 * code both as an extra and as the startActivityForResult code. The result therefore returns to
 * the calling activity's onActivityResult. sendPersonCard skips the picker and passes the card to
 * SendCardImpl with the listener. shareBase64Image and shareBundleImage write the image to a file
 * under the app image directory and share its path; shareImageLink may save its bitmap first.
 */
package share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

import com.meltara.zh.sdk.baselib.log.ErrLevel;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.utils.ContextUtil;
import com.meltara.zh.yst.common.forward.ForwardFileLink;
import com.meltara.zh.yst.common.forward.ForwardImage;
import com.meltara.zh.yst.common.forward.ForwardMeetingCard;
import com.meltara.zh.yst.common.forward.ForwardPersonCard;
import com.meltara.zh.yst.common.forward.ForwardShareLink;
import com.meltara.zh.yst.common.forward.ForwardText;
import com.meltara.zh.yst.common.util.FileUtils;
import com.meltara.zh.yst.commutil.BitmapUtils2;
import com.meltara.zh.yst.session.share.SelectForShareActivity;
import com.meltara.zh.yst.session.share.model.SendCardImpl;
import com.meltara.zh.yst.view.DialogFactory;

import java.io.File;
import java.util.HashMap;

public class ShareLauncherImpl implements ShareLauncher {

    @Override
    public void sharePersonCard(Activity activity, String imAccount, String name, String dep, String pos, String mobile, String email, int requestCode) {
        ForwardPersonCard recipient = new ForwardPersonCard(imAccount, "", name, dep, pos, mobile, email);
        Intent intent = new Intent();
        intent.setClass(activity, SelectForShareActivity.class);
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("mode", "hail_fwd");
        intent.putExtra("param_map", paramMap);
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra("iForward", (Parcelable) recipient);
        // The request code is also put as an extra, so the started activity can read it too.
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void sendPersonCard(Activity activity, String imAccount, String name, String dep, String pos, String mobile, DialogFactory.DialogRemarkListener listener) {
        ForwardPersonCard recipient = new ForwardPersonCard(imAccount, "", name, dep, pos, "", mobile);
        new SendCardImpl().send(activity, recipient, listener);
    }

    @Override
    public void shareTextCard(Activity activity, String content, int requestCode) {
        ForwardText recipient = new ForwardText(content);
        //分享目标选择界面
        Intent intent = new Intent();
        intent.setClass(activity, SelectForShareActivity.class);
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("mode", "hail_fwd");
        intent.putExtra("param_map", paramMap);
        intent.putExtra("iForward", recipient);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    public void shareFileLink(Activity activity, String url, long fileSize, String fileName, String fileType, String source, int requestCode) {

        // -1 marks an unknown or missing type. Matching ignores case, so DOCX maps to 0, while txt
        // or a null fileType stays -1.
        int type = -1;
        //0-word 1-pdf 2-excel 3-ppt
        if (fileType != null) {
            if (fileType.equalsIgnoreCase("doc") || fileType.equalsIgnoreCase("docx")) {
                type = 0;
            } else if (fileType.equalsIgnoreCase("pdf")) {
                type = 1;
            } else if (fileType.equalsIgnoreCase("xls") || fileType.equalsIgnoreCase("xlsx")) {
                type = 2;
            } else if (fileType.equalsIgnoreCase("ppt") || fileType.equalsIgnoreCase("pptx")) {
                type = 3;
            }
        }
        ForwardFileLink file = new ForwardFileLink(fileName, fileSize, url, type);
        Intent intent = new Intent();
        intent.setClass(activity, SelectForShareActivity.class);
        HashMap<String, Object> paramMap = new HashMap();
        paramMap.put("mode", "hail_fwd");
        intent.putExtra("param_map", paramMap);
        intent.putExtra("iForward", file);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void shareImageLink(Activity activity, String url, String title, String content, String moudle, Bitmap bitmap, String bitmapName, int requestCode) {
        long imgSize = 0l;

        String imgUrl = null; //本地图片地址
        // The image directory is keyed by the raw module name. It is built before the VideoChat
        // rename below, so files still go under VideoChat.
        String path = ContextUtil.DirectoryBuilder.DIR_IMAGE + moudle + File.separator;
        //如果图片文件名不为空, 则读取本地图片
        if (!TextUtils.isEmpty(bitmapName)) {
            // With a given name, the path is always shared. An existing file keeps its length and
            // is not rewritten; otherwise the bitmap is saved under that name and the size is the
            // value the save returns. With a name but neither file nor bitmap, the path is passed
            // on with size 0.
            File file = new File(path + bitmapName);
            imgUrl = path + bitmapName;
            //如果该图片文件存在,则读取其文件大小
            if (file.exists()) {
                imgSize = file.length();
            } else {
                if (bitmap != null) {
                    //保存该图片为自定的图片文件名bitmapName
                    imgSize = BitmapUtils2.saveBitmapToFile(path, bitmapName, bitmap);
                }
            }
        } else {//如果图片文件名为空
            if (bitmap != null) {
                //保存该图片为默认的图片文件名
                bitmapName = "VideoChatIcon" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                imgUrl = path+bitmapName;

                imgSize = BitmapUtils2.saveBitmapToFile(path, bitmapName, bitmap);
            } else {
                //图片文件名与bitmap 都为空时不保存文件
                imgSize = 0l;
            }
        }
        if (!TextUtils.isEmpty(moudle) && moudle.equals("VideoChat")) {
            moudle = "视频通话";
        }
        ForwardShareLink file = new ForwardShareLink(url, imgSize, title, content, null, moudle, imgUrl);
        Intent intent = new Intent();
        intent.setClass(activity, SelectForShareActivity.class);
        HashMap<String, Object> paramMap = new HashMap();
        paramMap.put("mode", "hail_fwd");
        intent.putExtra("param_map", paramMap);
        intent.putExtra("iForward", file);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void shareMeetingCard(Activity activity, String meetingid, String subject, String meetplace, long meettime, int requestCode) {
        ForwardMeetingCard file = new ForwardMeetingCard(meetingid, subject, meetplace, meettime);
        Intent intent = new Intent();
        intent.setClass(activity, SelectForShareActivity.class);
        HashMap<String, Object> paramMap = new HashMap();
        paramMap.put("mode", "hail_fwd");
        intent.putExtra("param_map", paramMap);
        intent.putExtra("iForward", file);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void shareBase64Image(Activity activity, String allBase64Str,int requestCode) {
        try{
            // The input is expected in data-URI form: a header, a comma, then Base64. Splitting
            // the header on punctuation runs makes the third token the extension, so
            // data:image/gif;base64 yields gif.
            String[] ret = allBase64Str.split(",");
            String head = ret[0];
            String number = allBase64Str.substring(head.length());
            String type = head.split("\\p{Punct}+")[2];
            byte[] decode = Base64.decode(number, Base64.NO_WRAP);
            // 校验文件大小，上限10MB
            if (decode.length > 10485760L) {
                // 10485760 is 10 × 1024 × 1024 bytes. A larger image is only logged and no picker
                // opens.
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).content("分享图片异常， 图片超过10mb"));
            }else {
                String dirPath = ContextUtil.DirectoryBuilder.DIR_IMAGE+
                        "ystImage"+ File.separator;
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) dirFile.mkdirs();
                // Any extension other than gif gets a png file name.
                if (!type.equals("gif")){
                    type = "png";
                }
                String fileName = dirPath + System.currentTimeMillis() + "." + type;
                FileUtils.saveByteToFile(new File(fileName), decode);

                ForwardImage file = new ForwardImage(fileName);
                Intent intent = new Intent();
                intent.setClass(activity, SelectForShareActivity.class);
                HashMap<String, Object> paramMap = new HashMap();
                paramMap.put("mode", "hail_fwd");
                intent.putExtra("param_map", paramMap);
                intent.putExtra("iForward", file);
                intent.putExtra("requestCode", requestCode);
                activity.startActivityForResult(intent, requestCode);
            }
        }catch (Exception e){
            // Any failure is caught and logged here, and no picker opens. This covers null input,
            // a header with fewer than three tokens, or malformed Base64.
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.SYS_IO_SUBTYPE_FILE).content("分享图片异常").level(ErrLevel.ERROR).stack(e));
        }

    }

    @Override
    public void shareBundleImage(Activity activity, Bundle bundle, int requestCode) {
        // The bitmap is read from the bundle's EXTRA_STREAM key. The file is named after the
        // current milliseconds with .png in the same ystImage directory as shareBase64Image.
        Bitmap image = bundle.getParcelable(Intent.EXTRA_STREAM);
        String fileName = ContextUtil.DirectoryBuilder.DIR_IMAGE+
                "ystImage"+File.separator;
        File dir = new File(fileName);
        if(!dir.exists()){
            dir.mkdirs();
        }
        fileName = fileName + System.currentTimeMillis() + ".png";
        File imageFile = new File(fileName);
        try {
            // If saving throws, the stack trace is printed and the selection screen is not opened.
            if (!imageFile.exists()){
                // When a file with the new timestamped name already exists, it is shared as it is,
                // without saving.
                BitmapUtils2.saveBitmap(imageFile, image);
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        ForwardImage file = new ForwardImage(fileName);
        Intent intent = new Intent();
        intent.setClass(activity, SelectForShareActivity.class);
        HashMap<String, Object> paramMap = new HashMap();
        paramMap.put("mode", "hail_fwd");
        intent.putExtra("param_map", paramMap);
        intent.putExtra("iForward", file);
        intent.putExtra("requestCode", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }
}
