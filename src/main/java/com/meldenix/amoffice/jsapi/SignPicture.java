/*
 * Downloads an image named by the page, lets the user sign inside a given rectangle of it, and
 * returns the signed image to the page as base64. handleJsapi checks the four coordinates and
 * builds a save path under the files directory for the current user and sysId. It then starts an
 * AsyncTask that fetches the image with HTTP GET. onPostExecute checks the rectangle against the
 * decoded image size and launches SignatureActivity with request code 18. handleActivityResult
 * takes that result, encodes the signed file and sends it with the returned id to the web view.
 */
package com.meldenix.amoffice.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.ui.activity.SignatureActivity;
import com.meldenix.amoffice.ui.activity.WebViewActivity;
import com.meldenix.amofficebase.utils.BitmapUtil;
import com.meldenix.amofficebase.utils.ToastUtil;
import com.google.gson.Gson;

import app.util2.SessionHelper;
import app.util2.FileUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.apache.log4j.Logger;

/***
 * 参数：{"originImageUrl": "图片原始地址", "left": "图片左边坐标", "top": "图片上边坐标",
 * "right": "图片右边坐标", "bottom": "图片下边坐标", "asyncData": "init.example", "callback":
 * "signPicture.callback"}
 */
public class SignPicture extends BaseJsapi {
	private Logger logger = Logger.getLogger(SignPicture.class);

	public SignPicture(HashMap<String, String> params_map) {
		super(params_map);
	}

	@Override
	public boolean checkParams(WebViewActivity activity) {
		// Nothing is checked here; all parameter checks happen in handleJsapi.
		return true;
	}

	@Override
	public void handleJsapi(final WebViewActivity activity, Object... params) {
		String originImageUrl = SessionHelper.getMapValue(paramsMap, "originImageUrl");
		// params[1] is the sysId, used as a folder name and passed on to SignatureActivity.
		String sysId = (String) params[1];
		String left = SessionHelper.getMapValue(paramsMap, "left");
		String top = SessionHelper.getMapValue(paramsMap, "top");
		String right = SessionHelper.getMapValue(paramsMap, "right");
		String bottom = SessionHelper.getMapValue(paramsMap, "bottom");
		// 四个坐标参数都不能为空
		if (TextUtils.isEmpty(left) || TextUtils.isEmpty(top) || TextUtils.isEmpty(right)
				|| TextUtils.isEmpty(bottom)) {

			ToastUtil.showToast(activity, activity
					.getString(R.string.input_signature_area));
			return;

		}
		// Non-numeric coordinates are reported as an area error.
		final int leftTemp;
		final int topTemp;
		final int rightTemp;
		final int bottomTemp;
		try {
			leftTemp = Integer.parseInt(left);
			topTemp = Integer.parseInt(top);
			rightTemp = Integer.parseInt(right);
			bottomTemp = Integer.parseInt(bottom);
		} catch (NumberFormatException e) {
			ToastUtil.showToast(activity, activity.getString(R.string.signature_area_error));
			return;
		}
		// 坐标都不能为负数
		if (leftTemp < 0 || topTemp < 0 || rightTemp < 0 || bottomTemp < 0) {
			ToastUtil.showToast(activity, activity.getString(R.string.signature_area_error));
			return;
		}
		// 右坐标不能比左坐标小、下坐标不能比上坐标小
		if (leftTemp > rightTemp || topTemp > bottomTemp) {
			ToastUtil.showToast(activity, activity.getString(R.string.signature_area_error));
			return;
		}
		// 从url中获取文件名，保存文件的时候即是这个名字
		String fileName = originImageUrl.substring(originImageUrl.lastIndexOf("/") + 1);
		// Target directory is <filesDir>/<ystID>/<sysId>, and the file name is the URL text after
		// the last slash, so ".../img/a.png" gives "a.png".
		final StringBuilder sb = new StringBuilder(activity.getFilesDir().getAbsolutePath()).append("/")
				.append(SessionHelper.getCurrentUser().getYstID()).append("/").append(sysId);
		File userDir = new File(activity.getFilesDir().getAbsolutePath() + "/"
				+ SessionHelper.getCurrentUser().getYstID());
		// The canonical path of the final file must stay inside the user's directory, so a sysId
		// or file name whose ".." segments lead outside it is refused before anything is created.
		if (!isInsideDir(userDir, new File(sb.toString(), fileName))) {
			logger.error("手工签名->文件存储路径不在用户目录内！");
			ToastUtil.showToast(activity, activity
					.getString(R.string.signature_photo_save_path_failed));
			return;
		}
		// Directories are created before the download because FileOutputStream does not create
		// missing parent directories.
		if (!FileUtils2.createDirs(sb.toString())) {
			logger.error("手工签名->创建文件存储路径失败！");
			ToastUtil.showToast(activity, activity
					.getString(R.string.signature_photo_save_path_failed));
			return;
		}
		sb.append("/").append(fileName);
		// url[0] is the source URL and url[1] the save path, matching the para array built below.
		AsyncTask<String, Long, Boolean> task = new AsyncTask<String, Long, Boolean>() {
			private String savePath;

			@Override
			protected Boolean doInBackground(String... url) {
				InputStream is = null;
				FileOutputStream fos = null;
				savePath = url[1];
				HttpURLConnection huc;
				try {
					huc = (HttpURLConnection) new URL(url[0]).openConnection();
					// 设置请求为GET方式
					huc.setRequestMethod("GET");
					// 获取响应码：responseCode.响应码为200请求成功.
					if (huc.getResponseCode() != 200) {
						return false;
					}
					is = huc.getInputStream();
					File file = new File(savePath);
					fos = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int len = 0;
					while (-1 != (len = is.read(buffer))) {
						fos.write(buffer, 0, len);
						fos.flush();
					}
					// Copies the body in 4 KB chunks; the finally block closes both streams on
					// success and on failure.
					return true;
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
				} finally {
					try {
						if (fos != null) {
							fos.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						logger.error(e);
					}
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Runs on the UI thread after the download and hides the progress shown by
				// handleJsapi.
				activity.dismissLoadProgress();
				if (result) {
					// 解析文件，判断宽高是否在本地解析的范围内
					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true; // 只解码出outWidth, outHeight
					// 获取这个图片的宽和高，注意此处的bitmap为null
					BitmapFactory.decodeFile(savePath, options);
					int widthTemp = options.outWidth;
					int heightTemp = options.outHeight;
					// The rectangle must fit the image: for an 800x600 image, right=800 is allowed
					// while right=900 or bottom=700 is rejected. If the file cannot be decoded,
					// the reported width and height are -1, so every rectangle is rejected.
					if (leftTemp > widthTemp || rightTemp > widthTemp || topTemp > heightTemp
							|| bottomTemp > heightTemp) {
						ToastUtil.showToast(activity, activity
								.getString(R.string.signature_area_not_in_scope));
						return;
					}
					// 像签名控件中传递参数
					Intent intent = new Intent(activity, SignatureActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("sysID", sysId);
					bundle.putString("imagePath", savePath);
					bundle.putInt("left", leftTemp);
					bundle.putInt("top", topTemp);
					bundle.putInt("right", rightTemp);
					bundle.putInt("bottom", bottomTemp);
					bundle.putSerializable("param_map", paramsMap);
					intent.putExtras(bundle);
					// Request code 18 ties this launch to the check in handleActivityResult.
					activity.startActivityForResult(intent, 18);
				} else {
					ToastUtil.showToast(activity, activity
							.getString(R.string.download_signature_photo_failed));
				}
			}
		};
		String para[] = new String[2];
		para[0] = originImageUrl;
		para[1] = sb.toString();
		task.execute(para);
		// onPostExecute runs on the same UI thread, so it cannot dismiss the progress before this
		// line shows it.
		activity.showLoadProgress();
	}

	/**
	 * Only a RESULT_OK reply to request 18 is handled. If the signed file cannot be decoded, the
	 * data is sent without signedImage, and nothing is sent when the page gave no callback name.
	 */
	@Override
	public void handleActivityResult(WebViewActivity activity, int requestCode, int resultCode,
			Intent data) {
		if (requestCode == 18 && resultCode == Activity.RESULT_OK) {
			String signImagePath = data.getStringExtra("signedImage");
			String strId = data.getStringExtra("id");

			HashMap<String, Object> temp = new HashMap<String, Object>();
			temp.put("retCode", "0");
			temp.put("retMsg", "");
			temp.put("asyncData", SessionHelper.getMapValue(paramsMap, "asyncData"));
			HashMap<String, Object> temp_data = new HashMap<String, Object>();
			temp_data.put("id", strId);
			// 发送base64 到H5
			Bitmap b =  BitmapFactory.decodeFile(signImagePath);
			if (b != null) {
				String signImageData = BitmapUtil.bitmapToBase64(b);
				temp_data.put("signedImage", signImageData);
			}
			temp.put("data", temp_data);
			String jsonStr = new Gson().toJson(temp);
			if (!TextUtils.isEmpty(SessionHelper.getMapValue(paramsMap, "callback"))){
				activity.setResultToWebView(paramsMap, jsonStr);
			}
		}
	}

	@Override
	public void releaseRes() {
		logger.error("releaseRes");
	}

	/**
	 * The added separator makes a sibling path such as "<filesDir>/12345x" fail the prefix test
	 * for base "<filesDir>/12345". An IOException while resolving either path counts as outside.
	 */
	private boolean isInsideDir(File baseDir, File target) {
		try {
			String basePath = baseDir.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
			return false;
		}
	}
}
