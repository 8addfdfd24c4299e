/*
 * Runs the bank card OCR scan on top of the shared camera screen and reports the outcome as a JSON
 * string in the "scan_result" extra. After the base class has copied the license and model into
 * senseDir, onPostCreate initialises the SDK with the scan listener, and each camera preview frame
 * is then passed to the SDK along with the on-screen card rectangle. Success builds a result with
 * the card fields and an optional Base64 image; failure maps the SDK code to a negative retCode;
 * both finish the activity.
 */
package com.meldenix.amoffice.ui.activity.bankcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;

import com.meldenix.amofficebase.utils.BitmapUtil;
import com.google.gson.Gson;
import com.sensetime.senseid.sdk.ocr.bank.BankCardApi;
import com.sensetime.senseid.sdk.ocr.bank.BankCardInfo;
import com.sensetime.senseid.sdk.ocr.bank.OnBankCardScanListener;
import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

import app.util2.FileHelper;
import app.util2.LogInfo;
import app.util2.SessionHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class BankCardActivity extends BankCardBaseActivity implements LogInfo {

	private static final Logger logger = Logger.getLogger(BankCardActivity.class);

	/**
	 * Both callbacks end the activity; a success with null info finishes without setting a result
	 * here.
	 */
	private OnBankCardScanListener scanListener = new OnBankCardScanListener() {

		@Override
		public void onError(final ResultCode et) {
			logger.error("银行卡识别失败：" + et);
			Intent intent = new Intent();
			intent.putExtra("scan_result", buildErrorResultJson(et));
			setResult(RESULT_OK, intent);
			finish();
		}

		@Override
		public void onSuccess(BankCardInfo bankCardInfo) {
			if (bankCardInfo != null) {
				Intent intent = new Intent();
				intent.putExtra("scan_result", buildScanResultJson(bankCardInfo));
				setResult(RESULT_OK, intent);
			}
			finish();
		}
	};

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// These paths must match the files onCreate copied into senseDir, and init binds the
		// listener that later receives the scan outcome.
		BankCardApi.init(BankCardActivity.senseDir + "SenseID_OCR.lic", BankCardActivity.senseDir + "SenseID_Ocr_Bankcard.model", this.scanListener);
	}

	@Override
	public void onPreviewFrame(byte[] bytes, Camera camera) {
		// The overlay's card rectangle is in view coordinates, so it is converted to camera
		// preview coordinates before being passed with the frame, its preview size and its
		// orientation.
		BankCardApi.inputScanImage(bytes, this.detector.getPreviewSize(), this.cameraPreview.convertViewRectToCameraPreview(this.overlayView.getCardRect()), this.detector.getOrientation());
	}

	/**
	 * Success result: retCode "0", an empty retMsg, the caller's asyncData echoed back, and a data
	 * map of the card fields, plus cardImage when the SDK returns an image.
	 */
	private String buildScanResultJson(BankCardInfo bankCardInfo) {
		HashMap data;
		HashMap info = new HashMap();
		info.put("retCode", "0");
		info.put("retMsg", "");
		info.put("asyncData", SessionHelper.getMapValue(paramMap, "asyncData"));
		data = new HashMap();
		data.put("cardNumber", bankCardInfo.getCardNumber());
		data.put("bankName", bankCardInfo.getBankName());
		data.put("bankId", bankCardInfo.getBankId());
		data.put("cardName", bankCardInfo.getCardName());
		data.put("cardType", bankCardInfo.getCardType());
		if (bankCardInfo.getResultImage() != null) {
			Bitmap result = bankCardInfo.getResultImage();
			int max = 0;
			try {
				// A maxSize that does not parse leaves max at 0, and zero or negative values skip
				// compression, so the full image is encoded.
				max = Integer.valueOf(SessionHelper.getMapValue(paramMap, "maxSize"));
			} catch (NumberFormatException ignore) {
				// 格式错误
			}
			if (max > 0) {
				// Example: maxSize "200" passes 200 to FileHelper.compressToMaxKb, decodes the
				// returned bytes into a new bitmap, and recycles the first bitmap unless it is
				// already recycled.
				byte[] binary = FileHelper.compressToMaxKb(max, result);
				Bitmap compressed = BitmapUtil.decodeBitmapLowMemory(binary);
				if (!result.isRecycled())
					result.recycle();
				result = compressed;
			}
			data.put("cardImage", BitmapUtil.bitmapToBase64(result));
		}
		info.put("data", data);
		return new Gson().toJson(info);
	}

	private String buildErrorResultJson(ResultCode et) {
		int retCode;
		String retMsg;
		// Only a timeout gets its own code, -5; every other ResultCode becomes -7.
		switch (et) {
			case STID_E_TIMEOUT:
				retCode = -5;
				retMsg = "扫描超时";
				break;
			default:
				retCode = -7;
				retMsg = "识别 SDK 错误";
				break;
		}
		return buildResultJson(retCode, retMsg);
	}

	@Override
	public String getLogViewId() {
		// Identifier this screen reports through LogInfo; getLogExtInfo supplies no extra fields.
		return "ScanBankCard";
	}

	@Override
	public Map<String, String> getLogExtInfo() {
		return null;
	}
}
