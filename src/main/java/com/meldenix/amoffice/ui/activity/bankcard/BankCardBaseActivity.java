/*
 * Shared camera screen for card scanning: it reads the caller's param_map, checks camera and
 * storage permission, lays out the preview, overlay and loading view, and copies the OCR model and
 * license from assets into senseDir. onResume starts the preview with a detector that sends frames
 * to the subclass's onPreviewFrame, and onPause cancels the scan and releases the camera. The exit
 * paths here (missing permission, back button, back image, camera error, pause) each set a JSON
 * "scan_result" built by buildResultJson, with retCode -3 for cancel and -6 for camera trouble.
 */
package com.meldenix.amoffice.ui.activity.bankcard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.meldenix.amoffice.R;
import com.meldenix.amoffice.application.MainApplication;
import com.meldenix.amoffice.ui.customview.bankcard.OverlayView;
import com.meldenix.amoffice.ui.customview.bankcard.SenseCameraPreview;
import com.google.gson.Gson;
import com.sensetime.senseid.sdk.ocr.bank.BankCardApi;
import com.sensetime.senseid.sdk.ocr.common.util.FileUtil;

import app.util2.SessionHelper;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

abstract class BankCardBaseActivity extends Activity implements Camera.PreviewCallback, SenseCameraPreview.CameraErrorListener {

	/**
	 * Built once at class load from the application's files dir; the subclass reads the model and
	 * license from here.
	 */
	protected static final String senseDir = MainApplication.getInstance().getFilesDir().getAbsolutePath() + "/sensetime/";
	/**
	 * Caller parameters from the param_map extra; asyncData and maxSize are read from it, and it
	 * is null if the extra is absent.
	 */
	protected HashMap<String, String> paramMap;

	protected SenseCameraPreview cameraPreview;
	protected View loadingView = null;
	protected OverlayView overlayView = null;

	protected BankCardDetector detector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//noinspection unchecked
		paramMap = (HashMap<String, String>) getIntent().getSerializableExtra("param_map");
		// Without both permissions the screen finishes at once with retCode -6, skipping layout
		// and asset copying.
		if (!hasPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			Intent intent = new Intent();
			intent.putExtra("scan_result", buildResultJson(-6, "相机错误"));
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			setContentView(R.layout.activity_bankcard);
			findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("scan_result", buildResultJson(-3, "取消"));
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			});

			// 1 = vertical card, 2 (default) = horizontal card
			int orient = getIntent().getIntExtra("extra_card_orientation", 2);

			overlayView = (OverlayView) findViewById(R.id.overlay);
			// Only an extra of 1 selects a vertical card; 2, the default, and any other value give
			// a horizontal card.
			overlayView.setIsVerticalCard(orient == 1);

			loadingView = findViewById(R.id.pb_loading);
			cameraPreview = (SenseCameraPreview) findViewById(R.id.camera_preview);
			cameraPreview.setStartListener(this);
			// Requests a 1280x960 preview; this detector is the frame source that onResume hands
			// to the camera preview.
			detector = new BankCardDetector.BankCardDetectorBuilder(BankCardBaseActivity.this).setRequestedPreviewSize(1280, 960).build();

			File senseFile = new File(senseDir);
			// The directory is created before the copies because both target files live inside it.
			if (!senseFile.exists())
				senseFile.mkdirs();
			FileUtil.copyAssetsToFile(this, "SenseID_Ocr_Bankcard.model", senseDir + "SenseID_Ocr_Bankcard.model");
			FileUtil.copyAssetsToFile(this, "SenseID_OCR.lic", senseDir + "SenseID_OCR.lic");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The preview callback is set only after start succeeds; an IOException goes to
			// onCameraError, which reports -6 and finishes.
			cameraPreview.start(detector);
			detector.setPreviewCallback(this);
		} catch (IOException e) {
			e.printStackTrace();
			onCameraError();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the SDK scan first, then stops and releases the camera, so no frames reach the
		// SDK afterwards.
		BankCardApi.cancel();
		cameraPreview.stop();
		cameraPreview.release();
		loadingView.setVisibility(View.GONE);
		Intent intent = new Intent();
		intent.putExtra("scan_result", buildResultJson(-3, "取消"));
		setResult(Activity.RESULT_OK, intent);
		// Going to the background ends the screen with a cancel result rather than resuming later;
		// the isFinishing check avoids a second finish when a callback already finished.
		if (!isFinishing())
			finish();
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("scan_result", buildResultJson(-3, "取消"));
		setResult(Activity.RESULT_OK, intent);
		// The result is set before super.onBackPressed finishes the activity, so the caller
		// receives the cancel code -3.
		super.onBackPressed();
	}

	protected boolean hasPermissions(String... permissionStrList) {
		// A null or empty list, or an API level below 23 where permissions are granted at install,
		// counts as granted; otherwise one denied permission returns false.
		if (permissionStrList == null || permissionStrList.length < 1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return true;
		for (String permissionStr : permissionStrList) {
			if (checkSelfPermission(permissionStr) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	@Override
	public void onCameraError() {
		Intent intent = new Intent();
		intent.putExtra("scan_result", buildResultJson(-6, "相机错误"));
		setResult(Activity.RESULT_OK, intent);
		// Reached from a failed start in onResume or from the preview view's listener, so finish
		// is guarded against running twice.
		if (!isFinishing())
			finish();
	}

	/**
	 * retCode is stored as a string, for example -3 becomes "-3", and asyncData from paramMap is
	 * echoed back unchanged.
	 */
	protected String buildResultJson(int retCode, String retMsg) {
		HashMap info = new HashMap();
		info.put("retCode", String.valueOf(retCode));
		info.put("retMsg", retMsg);
		info.put("asyncData", SessionHelper.getMapValue(paramMap, "asyncData"));
		return new Gson().toJson(info);
	}

}
