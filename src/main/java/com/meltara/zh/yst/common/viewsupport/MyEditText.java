/*
 * EditText that replaces the system paste: it trims the clipboard text to 3000 characters, passes
 * it through VoiceManager.formatSmileys at the current text size and puts the result over the
 * selection. Every other menu action goes to EditText.
 */
package com.meltara.zh.yst.common.viewsupport;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.meltara.zh.yst.manager.VoiceManager;

/**
 * 处理系统本身调用的Edit内容排版模块，比如：粘贴等功能
 */
public class MyEditText extends EditText{
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	public boolean onTextContextMenuItem(int id)
	{
		boolean consumed = true;
		if(id == android.R.id.paste || id == android.R.id.pasteAsPlainText){//在这个地方处理了系统粘贴的内容的
			  int selectionStart = getSelectionStart();
		      int selectionEnd = getSelectionEnd();

		      // Ends may come in either order or as -1 with no selection; clamping to 0 then
		      // pastes at the start.
		      int start = Math.min(selectionStart, selectionEnd);
		      int end = Math.max(selectionStart, selectionEnd);

		      if (start < 0) {
		        start = 0;
		      }
		      if (end < 0) {
		         end = 0;
	        }
				  
			  ClipboardManager clip = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			  CharSequence paste = clip.getText();
			  // An empty clipboard leaves the text unchanged but still reports the action as
			  // handled.
			  if (paste != null) {
		        String sourceContent = paste.toString();
		        if (sourceContent.length() > 3000) {
		          sourceContent = sourceContent.substring(0, 3000);
		        }
		        getText().replace(start, end, VoiceManager.getInstance().formatSmileys(sourceContent, (int)(getTextSize()*1.0f), true, false));
	        }
		}else{
			consumed = super.onTextContextMenuItem(id);
		}
		
		return consumed;
	}
}
