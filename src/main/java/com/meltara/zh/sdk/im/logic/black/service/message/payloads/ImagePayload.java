/*
 * Models an image chat message made of up to three attachments: a thumbnail, a display image and
 * an optional full-size original. verify() runs first. It assigns new attachment ids, decides
 * whether a thumbnail is needed and rejects oversized images. createAttach() then turns srcPath
 * into files on disk, rotating them by the EXIF angle that calcDegree() reads once and caches in
 * degree and hasCalc. The attachments and flags persist through writeTo/readFrom records and
 * Android parcels, and map to and from the wire ImageDetailMessage in fromDetail/toDetail.
 */
package com.meltara.zh.sdk.im.logic.black.service.message.payloads;

import com.meltara.zh.sdk.im.logic.white.ImAppClient;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.card.ImageDetailMessage;

import app.context.ImClient;

import com.meltara.zh.sdk.baselib.api.ZHResult;
import com.meltara.zh.sdk.baselib.cinmessage.CinHelper;
import com.meltara.zh.sdk.baselib.log.ErrorCode;
import com.meltara.zh.sdk.baselib.log.ZhLog;
import com.meltara.zh.sdk.baselib.record.MalformedRecordException;
import com.meltara.zh.sdk.baselib.record.Record.RecordReader;
import com.meltara.zh.sdk.baselib.record.Record.RecordWriter;
import com.meltara.zh.sdk.baselib.utils.bitmap.BitmapUtils;
import com.meltara.zh.sdk.baselib.utils.file.AttachExt;
import com.meltara.zh.sdk.baselib.utils.file.FileUtils;
import com.meltara.zh.sdk.im.api.message.constant.AttachmentStatus;
import com.meltara.zh.sdk.im.api.message.payloads.IImagePayload;
import com.meltara.zh.sdk.im.logic.black.service.api.AttachmentService;
import com.meltara.zh.sdk.im.logic.black.service.api.model.Attachment;
import com.meltara.zh.sdk.im.logic.black.service.api.model.AttachmentInfo;
import com.meltara.zh.sdk.im.logic.black.service.message.Payload;
import com.meltara.zh.sdk.im.utils.AttachNames;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.meltara.zh.sdk.im.api.message.constant.PayloadTypeDef;

public class ImagePayload extends Payload<ImageDetailMessage> implements IImagePayload {
    private int degree = 0;//旋转角度
    private boolean hasCalc = false;
    private Attachment thumb;
    private Attachment file;
    private Attachment origin;
    private boolean isOrigin;
    private String srcPath;

    /**
     * maxSize keeps the largest of the thumbnail, display image, original and source file sizes.
     * Anything over 10 * 1024 * 1024 = 10485760 bytes is refused before the superclass check.
     */
    @Override public ZHResult<Void> verify() {
        if (thumb == null) {
            thumb = new Attachment();
        }
        // The thumbnail is re-created on every call, so maxSize starts from whatever size it
        // reports after createNew.
        thumb.createNew(AttachExt.IMG_THUMB);
        thumb.setType(1);
        long maxSize = thumb.getSize();

        if (file == null) {
            if (!TextUtils.isEmpty(srcPath)) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(srcPath, opts);
                // With inJustDecodeBounds only the header is read, so the pixel count costs no
                // bitmap memory.
                int pixel = opts.outWidth * opts.outHeight;
                boolean isGif = srcPath.toLowerCase().endsWith(".gif");
                // GIFs keep type 4 and the GIF extension so the animation survives; all other
                // formats get type 1 and the big-image extension.
                if (isGif) {
                    file = new Attachment();
                    file.setType(4);
                    file.createNew(AttachExt.IMG_GIF);
                } else {
                    file = new Attachment();
                    file.setType(1);
                    file.createNew(AttachExt.IMG_BIG);
                }
                maxSize = Math.max(file.getSize(), maxSize);
                // Example: a 150x150 source gives 22500 pixels, below 40000, so the thumbnail is
                // dropped and only the display image is sent.
                if (pixel < 200 * 200 && !isGif) {
                    //如果像素比较小，就不传缩略图了
                    thumb = null;
                }
            }
        } else {
            // The stored file is found by the current id, before createNew gives it a new one.
            String filePath = AttachNames.getFilePath(file.getId());
            // With no name the file is treated as a non-GIF.
            boolean isGif = file.getName() != null && file.getName().toLowerCase().endsWith(".gif");
            if (isGif) {
                file.createNew(AttachExt.IMG_GIF);
            } else {
                file.createNew(AttachExt.IMG_BIG);
            }
            maxSize = Math.max(file.getSize(), maxSize);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);
            int pixel = opts.outWidth * opts.outHeight;
            // The outWidth > 0 guard means a missing or undecodable stored file keeps the
            // thumbnail rather than dropping it.
            if (opts.outWidth > 0 && pixel < 200 * 200 && !isGif) {
                thumb = null;
            }
        }

        if (isOrigin) {
            if (origin == null) {
                origin = new Attachment();
            }
            origin.setType(1);
            origin.createNew(AttachExt.IMG_SRC);
            maxSize = Math.max(origin.getSize(), maxSize);
        }

        // The raw source is included because the original or a GIF copy may be as large as the
        // file itself.
        if (!TextUtils.isEmpty(srcPath)) {
            File show = new File(srcPath);
            if (show.exists()) {
                maxSize = Math.max(show.length(), maxSize);
            }
        }
        if (maxSize > 10 * 1024 * 1024) {
            return new ZHResult<>(201020, "图片太大");
        }
        return super.verify();
    }

    /**
     * Each attachment that is not already present locally is rebuilt from srcPath. If srcPath
     * fails the path check, that attachment is left out of result entirely. The list order is
     * thumbnail, display image, original.
     */
    @Override public void createAttach(List<Attachment> result) {
        if (thumb != null) {
            if (!ImAppClient.findService(AttachmentService.class).checkLocalAttach(thumb).isSuc()) {
                if (FileUtils.checkFilePath(srcPath)) {
                    createThumb();
                    result.add(thumb);
                }
            } else {
                result.add(thumb);
            }
        }
        if (file != null) {
            if (!ImAppClient.findService(AttachmentService.class).checkLocalAttach(file).isSuc()) {
                if (FileUtils.checkFilePath(srcPath)) {
                    createBig();
                    result.add(file);
                }
            } else {
                result.add(file);
            }
        }
        if (origin != null) {
            if (!ImAppClient.findService(AttachmentService.class).checkLocalAttach(origin).isSuc()) {
                if (FileUtils.checkFilePath(srcPath)) {
                    createOrigin();
                    result.add(origin);
                }
            } else {
                result.add(origin);
            }
        }
    }

    /**
     * The angle is computed once per payload. On an exception hasCalc stays false, so the next
     * create step tries again. Meanwhile degree stays 0.
     */
    private void calcDegree() {
        if (!hasCalc) {
            try {
                ExifInterface ei = new ExifInterface(srcPath);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                // Orientations other than the three rotations, including the -1 default for a
                // missing tag, leave degree at 0.
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degree = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degree = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degree = 270;
                }
                hasCalc = true;
            } catch (Exception error) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("创建图片消息IO异常").stack(error));
            }
        }
    }

    /**
     * Must run after verify(), which gives thumb the id used for its file path.
     */
    private void createThumb() {
        calcDegree();
        boolean success = false;
        String thumbFilePath = AttachNames.getFilePath(thumb.getId());
        if (isOrigin()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, opts);
            int pixel = opts.outWidth * opts.outHeight;
            // When the original is sent and the source is already under 40000 pixels, it is copied
            // byte for byte. This skips resizing and rotation.
            if (pixel > 0 && pixel < 200 * 200) {
                FileUtils.copyFile(srcPath, thumbFilePath);
                success = true;
            }
        }

        if (!success) {
            Uri mImageUri = Uri.parse(srcPath);
            //创建图片最大长宽为200
            byte[] imageData = BitmapUtils.getResizedImageData(ImClient.getContext(), mImageUri, 75, 200, 200);
            // The resized bytes are decoded back into a bitmap so rotateImage can turn them before
            // saving.
            Bitmap thumbBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, BitmapUtils.getBitmapOptions());
            if (FileUtils.saveByteToData(rotateImage(degree, thumbBitmap), thumbFilePath) == null) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("创建图片缩略图IO存储异常"));
            }
        }

        // The size comes from the file on disk, so a failed save leaves thumb with size 0.
        File thumbFile = new File(thumbFilePath);
        thumb.setSize(thumbFile.length());
    }

    /**
     * On success the input bitmap is recycled and must not be used by the caller again. With angle
     * 0, or when createBitmap runs out of memory, the same unrotated bitmap is returned.
     */
    private Bitmap rotateImage(int angle, Bitmap bitmap) {
        //旋转图片 动作
        if (angle != 0) {
            Matrix matrix = new Matrix();
            // Rotating about the centre keeps the image in place. createBitmap then sizes the
            // result to fit, so 90 or 270 swaps width and height.
            matrix.setRotate(angle, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            Bitmap resizedBitmap;
            try {
                resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                return resizedBitmap;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("内存溢出").stack(e));
            }
        }
        return bitmap;
    }

    private void createBig() {
        calcDegree();
        //大图需要把GIF保持原有的格式
        String bigFilePath = AttachNames.getFilePath(file.getId());
        // The choice follows the source extension here, not the type set in verify().
        if (srcPath.toLowerCase().endsWith(".gif")) {
            try {
                FileUtils.copyFile(srcPath, bigFilePath);
                File file = new File(bigFilePath);
                this.file.setSize(file.length());
                Map<Attachment, String> bigSource = new HashMap<>();
                bigSource.put(this.file, bigFilePath);
            } catch (Exception e) {
                e.printStackTrace();
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("创建图片消息IO存储异常").stack(e));
            }
        } else {
            // degree is passed in, so rotation happens inside the compression step rather than
            // through rotateImage.
            byte[] secondImageData = BitmapUtils.getCompressedImage(ImClient.getContext(), srcPath, 1280 * 720, degree);
            try {
                FileUtils.saveByteToSDCard(new File(bigFilePath), secondImageData);
                File secondImageFile = new File(bigFilePath);
                // The recorded size is what was actually written, which can differ from the source
                // size.
                file.setSize(secondImageFile.length());
            } catch (Exception e) {
                ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("创建图片消息IO存储异常").stack(e));
            }
        }
    }

    private void createOrigin() {
        calcDegree();
        // The original keeps full resolution; only the EXIF rotation is applied.
        byte[] originImageData = BitmapUtils.getRotateImage(srcPath, degree);
        String orgFilePath = AttachNames.getFilePath(origin.getId());
        try {
            FileUtils.saveByteToSDCard(new File(orgFilePath), originImageData);
            File orgFile = new File(orgFilePath);
            origin.setSize(orgFile.length());
        } catch (Exception e) {
            ZhLog.error(ZhLog.ErrBuilder.create(ErrorCode.MESSAGE_SUBTYPE_SEND_MSG).content("创建图片消息IO存储异常").stack(e));
        }
    }

    /**
     * Version 1 layout: tags 0 to 2 hold the attachments, 3 holds the source path and 4 holds the
     * original flag. Missing attachments and a null path are simply not written.
     */
    @Override public void writeTo(RecordWriter out) {
        out.setVersion(1);
        if (thumb != null) {
            out.putRecord(0, thumb);
        }
        if (file != null) {
            out.putRecord(1, file);
        }
        if (origin != null) {
            out.putRecord(2, origin);
        }
        if (srcPath != null) {
            out.putStr(3, srcPath);
        }
        // The flag is always written, so readers can rely on tag 4 being present in version 1
        // records.
        if (isOrigin) {
            out.putByte(4, (byte) 1);
        } else {
            out.putByte(4, (byte) 0);
        }
    }

    /**
     * Returns true only for version 0 records. Those are converted into version 1 attachments and
     * stored through AttachmentService.
     */
    @Override public boolean readFrom(RecordReader in) throws MalformedRecordException {
        boolean needFix = false;
        if (in.getVersion() == 0) {
            List<AttachmentInfo> attachments = new ArrayList<>();
            // Old records carry the server id as their own id. It moves to fileId, and a fresh
            // local id built from a hex UUID plus a role suffix takes its place.
            RecordReader rThumb = in.getRecord(0);
            if (rThumb != null) {
                thumb = new Attachment();
                final AttachmentInfo attach = new AttachmentInfo();
                attach.readOld(rThumb);
                String thumbId = CinHelper.getHexUUID() + "_THUMB";
                thumb.setId(thumbId);
                thumb.setSize(attach.getSize());
                thumb.setName(attach.getName());
                thumb.setType(attach.getType());
                thumb.setFileId(attach.getId());
                attach.setFileId(attach.getId());
                attach.setId(thumbId);
                setCompatSize(attach);
                attachments.add(attach);
            }
            RecordReader rImage = in.getRecord(1);
            if (rImage != null) {
                file = new Attachment();
                final AttachmentInfo attach = new AttachmentInfo();
                attach.readOld(rImage);
                String fileId = CinHelper.getHexUUID() + "_IMAGE";
                attach.setFileId(attach.getId());
                file.setFileId(attach.getId());
                attach.setId(fileId);
                file.setId(fileId);
                file.setName(attach.getName());
                file.setSize(attach.getSize());
                file.setType(attach.getType());
                setCompatSize(attach);
                attachments.add(attach);
            }
            RecordReader rImgSource = in.getRecord(2);
            if (rImgSource != null) {
                origin = new Attachment();
                final AttachmentInfo attach = new AttachmentInfo();
                attach.readOld(rImgSource);
                String originId = CinHelper.getHexUUID() + "_SRCIMAGE";
                attach.setFileId(attach.getId());
                origin.setFileId(attach.getId());
                attach.setId(originId);
                origin.setId(originId);
                origin.setType(attach.getType());
                origin.setName(attach.getName());
                origin.setSize(attach.getSize());
                setCompatSize(attach);
                attachments.add(attach);
            }
            // All converted rows go in one batch, and this happens even when the list is empty.
            ImClient.lookupService(AttachmentService.class).insertBatchAttachment(attachments);
            needFix = true;
        } else if (in.getVersion() == 1) {
            RecordReader rThumb = in.getRecord(0);
            if (rThumb != null) {
                thumb = new Attachment();
                thumb.readFrom(rThumb);
            }
            RecordReader rImage = in.getRecord(1);
            if (rImage != null) {
                file = new Attachment();
                file.readFrom(rImage);
            }
            RecordReader rImgSource = in.getRecord(2);
            if (rImgSource != null) {
                origin = new Attachment();
                origin.readFrom(rImgSource);
            }
        }
        srcPath = in.getStr(3);
        // A missing tag 4 reads as 0, so the original flag defaults to false.
        isOrigin = in.getByte(4, (byte) 0) == 1 ? true : false;
        return needFix;
    }

    /**
     * The status is derived from the local file. Example: recorded size 5000 and a 5000-byte file
     * give TRANSFERRED with 5000 transferred. A 3000-byte file or no file gives FAILED with 0. An
     * empty path leaves the status as read.
     */
    private void setCompatSize(AttachmentInfo info) {
        String path = info.getPath();
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                if (file.length() == info.getSize()) {
                    info.setStatus(AttachmentStatus.TRANSFERRED);
                    info.setTransferredSize(info.getSize());
                } else {
                    info.setStatus(AttachmentStatus.FAILED);
                    info.setTransferredSize(0);
                }
            } else {
                info.setStatus(AttachmentStatus.FAILED);
                info.setTransferredSize(0);
            }
        }
    }

    @Override public int getType() {
        return PayloadTypeDef.IMAGE;
    }

    @Override protected void fromDetail(ImageDetailMessage message) {
        // Each attachment is created when either its file id or its link is present, so a
        // link-only image still gets an attachment.
        if (!TextUtils.isEmpty(message.thumbUrl) || !TextUtils.isEmpty(message.secondLink)) {
            thumb = new Attachment();
            thumb.setFileId(message.thumbUrl);
            thumb.setSize(message.thumbSize);
            thumb.setType(1);
            thumb.setGatewayUrl(message.secondLink);
            thumb.setPreSignUrl(message.secondText);
        }
        if (!TextUtils.isEmpty(message.imageUrl) || !TextUtils.isEmpty(message.firstLink)) {
            file = new Attachment();
            file.setFileId(message.imageUrl);
            file.setName(message.imageName);
            file.setSize(message.imageSize);
            // GIF detection relies on the image name; a missing name gives type 1.
            if (!TextUtils.isEmpty(message.imageName) && message.imageName.toLowerCase().endsWith(".gif")) {
                file.setType(4);
            } else {
                file.setType(1);
            }
            file.setGatewayUrl(message.firstLink);
            file.setPreSignUrl(message.firstText);
        }
        // The presence of original data is what marks the received message as carrying an
        // original.
        if (!TextUtils.isEmpty(message.bigUrl) || !TextUtils.isEmpty(message.thirdLink)) {
            isOrigin = true;
            origin = new Attachment();
            origin.setFileId(message.bigUrl);
            origin.setSize(message.bigSize);
            origin.setType(1);
            origin.setGatewayUrl(message.thirdLink);
            origin.setPreSignUrl(message.thirdText);
        }
    }

    /**
     * Only server-side fields are copied out; local ids and the source path never leave the
     * device. Absent attachments leave their fields unset.
     */
    @Override protected ImageDetailMessage toDetail() {
        ImageDetailMessage messageImage = new ImageDetailMessage();
        if (thumb != null) {
            messageImage.thumbUrl = thumb.getFileId();
            messageImage.thumbSize = thumb.getSize();
            messageImage.secondLink = thumb.getGatewayUrl();
            messageImage.secondText = thumb.getPreSignUrl();
        }
        if (file != null) {
            messageImage.imageUrl = file.getFileId();
            messageImage.imageSize = file.getSize();
            messageImage.imageName = file.getName();
            messageImage.firstLink = file.getGatewayUrl();
            messageImage.firstText = file.getPreSignUrl();
        }
        if (origin != null) {
            messageImage.bigUrl = origin.getFileId();
            messageImage.bigSize = origin.getSize();
            messageImage.thirdLink = origin.getGatewayUrl();
            messageImage.thirdText = origin.getPreSignUrl();
        }
        return messageImage;
    }

    @Override public String getThumbId() {
        return thumb != null ? thumb.getId() : null;
    }

    @Override public String getFileId() {
        return file != null ? file.getId() : null;
    }

    @Override public String getOriginId() {
        return origin != null ? origin.getId() : null;
    }

    /**
     * Like verify(), this goes by the display image's file name, not its stored type.
     */
    @Override public boolean isGif() {
        return file != null && !TextUtils.isEmpty(file.getName()) && file.getName().toLowerCase().endsWith(".gif");
    }

    public Attachment getThumb() {
        return thumb;
    }

    /**
     * The setters replace attachments without touching isOrigin or srcPath, so verify() should run
     * again afterwards.
     */
    public void setThumb(Attachment thumb) {
        this.thumb = thumb;
    }

    public Attachment getFile() {
        return file;
    }

    public void setFile(Attachment file) {
        this.file = file;
    }

    public Attachment getOrigin() {
        return origin;
    }

    public void setOrigin(Attachment origin) {
        this.origin = origin;
    }

    public boolean isOrigin() {
        return isOrigin;
    }

    public String getSrcPath() {
        return srcPath;
    }

    /**
     * Both values are needed before verify() and createAttach() can build files from the source.
     */
    @Override
    public void setSrc(String srcPath, boolean origin) {
        this.srcPath = srcPath;
        this.isOrigin = origin;
    }

    /**
     * Fields are read in the exact order writeToParcel writes them; changing one order without the
     * other misassigns every later field.
     */
    @Override
    protected void readFromParcel(Parcel in) {
        ClassLoader loader = Attachment.class.getClassLoader();
        thumb = in.readParcelable(loader);
        file = in.readParcelable(loader);
        origin = in.readParcelable(loader);
        srcPath = in.readString();
        isOrigin = in.readInt() == 1;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(thumb, flags);
        dest.writeParcelable(file, flags);
        dest.writeParcelable(origin, flags);
        dest.writeString(srcPath);
        dest.writeInt(isOrigin ? 1 : 0);
    }

    /**
     * A fresh payload is built with the no-argument constructor and filled by readFromParcel.
     */
    public static final Parcelable.Creator<ImagePayload> CREATOR = new Parcelable.Creator<ImagePayload>() {
        @Override public ImagePayload createFromParcel(Parcel source) {
            ImagePayload payload = new ImagePayload();
            payload.readFromParcel(source);
            return payload;
        }

        @Override public ImagePayload[] newArray(int size) {
            return new ImagePayload[size];
        }
    };
}
