/*
 * Full-screen preview of one chat text. It reads the text and message id from the intent extras
 * and renders the text with smileys at the TextView's size. It closes on any tap, or when the
 * revoke watcher confirms that the message was revoked. The watcher is released in onDestroy.
 */
package com.meltara.zh.yst.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.meltara.zh.yst.R;
import com.meltara.zh.yst.manager.VoiceManager;
import com.meltara.zh.yst.view.RevokeWatcher;

public class TextviewPreview extends Activity{
   private RevokeWatcher messageDialog;

   @Override
protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.textviewpreview);

	   Intent intent = getIntent();
	   // A missing intent or missing extras ends the activity without ever creating messageDialog.
	   if(intent==null){
		   finish();
	   }else{
		    Bundle b = intent.getExtras();
		   if(b == null){
			   finish(); 
		   }else{
			   //获取发送的消息的具体内容
			   String res = b.getString("something");
			   TextView big = (TextView)findViewById(R.id.tv_big);
			   // Passing the view's text size makes the smiley images match the text height.
			   CharSequence spann = VoiceManager.getInstance()
				        .formatSmileys(res, big.getTextSize(), true, true);
			   big.setText(spann);
			   // Taps on the root layout and on the text both close the preview.
			   findViewById(R.id.rl).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			   big.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			   // The watcher tracks the message id from the extras; confirming its warning dialog
			   // closes the preview.
			   messageDialog=new RevokeWatcher(this, new RevokeWatcher.WarningDialogAdapter() {
		        	@Override
		        	public void onWarningDialogOK() {
		        		finish();
		        	}
		        });
			   messageDialog.watchRevoke(b.getString("message_id"));
		   }
		
	}  
	   
}
   @Override
protected void onDestroy() {
	super.onDestroy();
	// The null check covers the early-finish paths, where the watcher was never created.
	if (null != messageDialog) {
		messageDialog.release();
		messageDialog = null;
	}
}
}
