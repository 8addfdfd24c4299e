/*
 * Runs barcode decoding on the looper thread it is created on: message 2 passes a raw preview
 * frame with its width and height to decode, and message 8 quits that looper. Each frame is
 * cropped to a vertical strip near the centre and handed to the shared BarCode object. The outcome
 * is posted to the activity's handler. Parts of a multi-part code are collected across frames in
 * resultList under curGruopId, and joinResult concatenates them once all parts are in. sendMSG
 * then clears the group state and reports the merged result.
 */
package com.zenmerel.android.decoding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.zenmerel.android.CaptureActivity;
import com.zenmerel.barcode.BarCode;
import com.zenmerel.barcode.Cache;
import com.zenmerel.barcode.FileDao;
import com.zenmerel.barcode.MyResult;
import com.zenmerel.barcode.fsm;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

final class DecodeHandler extends Handler {

	private static final String TAG = DecodeHandler.class.getSimpleName();
	public BarCode bc = null;
	private MyResult decodeResult = null;
	/**
	 * Parts of the current group, keyed by bc.index; a repeated index replaces the earlier bytes,
	 * so size() counts distinct parts.
	 */
	private Hashtable resultList = new Hashtable();
	/**
	 * -1 means no group is being collected; the first part of a group sets it, and sendMSG resets
	 * it when it reports a complete result.
	 */
	public int curGruopId = -1; // 本次识别结果的组ID
	FileDao dao = null;

	private final MultiFormatReader multiFormatReader;
	private Context context;
	private final CaptureActivity activity;
	/**
	 * Frame counter, used only to keep the debug dump file names distinct.
	 */
	private int iCount = 0;
	DecodeHandler(CaptureActivity activity,
			Hashtable<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 2:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case 8:
			// Stops the current thread's looper, so no further frames are handled after this
			// message.
			Looper.myLooper().quit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 保存一个分码结果
	 */
	public void putHashTable(Object k, Object v) {
		this.resultList.put(k, v);
	}

	/**
	 * 清空HashTable
	 */
	public void clearHashTable() {
		this.resultList.clear();
	}
	/**
	 * bc is created once and reused across frames, but its previous outcome is cleared and
	 * decodeResult is rebuilt around it on every call, so a failed frame never reports an old
	 * result.
	 */
	private void decode(byte[] data, int width, int height) {
		
		try
		{
			boolean isRecognizered = false;	
			
			System.out.println("width="+width+",height="+height);
			iCount++;
			try{
				if(bc==null){
					bc = new BarCode();
				}
				
				decodeResult = new MyResult();
				decodeResult.bc = bc;
				decodeResult.width = width;
				decodeResult.height = height;
				
				bc.result = null;
				bc.success = false;
				bc.resultLength = 0;
				bc.version = 0;							
				
			}catch(Exception e)
			{
				
			}
			
			// For a 640x480 frame the crop runs from x = 320 - 128 = 192 to 448 plus 15 dp, and
			// from y = 5 to 475 (height 480 - 10 = 470). The source length given is
			// width*height*3/2, the size of a YUV420SP frame: a full luma plane plus interleaved
			// chroma at quarter resolution.
			int CutwPoint =width/2-width/5;
			int CuthPoint=5;
			int CutSize = 5;				
			int CutImageWidth = ((width*2/5   + Cache.dip2px(activity, 15.0F)) );
			
			int CutImageHeight = height - CutSize*2;
	        Log.e("预设裁图区域", "宽="+width+"高 = "+height+"\n");
	        
			// 类型11：YUV420SP 原始预览帧
			fsm.CutImage(data, width, height, fsm.TYPE_YUV420SP, width*height*3/2, CutwPoint, CuthPoint,
					CutwPoint + CutImageWidth, CuthPoint + CutImageHeight);
			
			// The crop comes back through static fields of fsm, so these reads must follow
			// CutImage and always reflect the most recent crop.
			byte[] imgdata = fsm.CutImageData;
			
			int imgWidth  =fsm.CutImageWidth;
			int imgHeight =fsm.CutImageHeight;
			int imgSize   =fsm.CutImageSize;
			byte imgType  =fsm.CutImageType;
				
			// The outcome is read from bc.result and bc.success after the call rather than from a
			// return value.
			bc.getBarCodeResult(imgdata, imgWidth, imgHeight, imgType, imgSize, 0);
			
			try{
				if(bc.result!=null){
					if(bc.success){
						isRecognizered = true;
					}
				}
			
			}catch(Exception e){
				
			}
			
			// When Cache.FILE_RO is set, both the cropped and the full frame are appended to raw
			// files. Their names record the frame counter, the size and whether decoding
			// succeeded.
			if(isRecognizered){
				if(Cache.FILE_RO){
					File f = new File("/sdcard/DebugImgAndroid_"+Cache.getStringDate()+iCount+"_Cut_OK_WxH_"+imgWidth+"X"+imgHeight+"TYPE_11.bin");
					try {
						FileOutputStream out=new FileOutputStream(f,true);
						try{
						out.write(imgdata);
						}finally{
							out.close();
						}
					} catch (Exception e) {
					}
					
					File f2 = new File("/sdcard/DebugImgAndroid_"+Cache.getStringDate()+iCount+"_Original_OK_WxH_"+width+"X"+height+"TYPE_11.bin");
					try {
						FileOutputStream out=new FileOutputStream(f2,true);

						try{
						out.write(data);
						}finally{
							out.close();
						}
					} catch (Exception e) {
					}
				}
			}else{
				if(Cache.FILE_RO){
					
					if(Cache.FILE_RO){
						File f = new File("/sdcard/DebugImgAndroid_"+Cache.getStringDate()+iCount+"_Cut_Err_WxH_"+imgWidth+"X"+imgHeight+"TYPE_11.bin");
						try {
							FileOutputStream out=new FileOutputStream(f,true);

							try{
							out.write(imgdata);
							}finally{
								out.close();
							}
						} catch (Exception e) {
						}
						
						
						File f2 = new File("/sdcard/DebugImgAndroid_"+Cache.getStringDate()+iCount+"_Original_Err_WxH_"+width+"X"+height+"TYPE_11.bin");
						try {
							FileOutputStream out=new FileOutputStream(f2,true);

							try{
							out.write(data);
							}finally{
								out.close();
							}
						} catch (Exception e) {
						}
					}
				}
			}
				
			// resultState selects what sendMSG posts: 0 for a complete result, 1 for progress
			// within a group, 2 for a part of another group while one is open. Example with total
			// 3: parts 1 and then 3 each give state 1; part 2 fills the table to 3 entries,
			// joinResult runs and the state becomes 0.
			if(isRecognizered){
				
				int resultState=1;
	            
				if(bc.total>0)
				{	
					// 若本次识别结果的GroupID不等于当前GroupID，则直接返回识别结果
					if(curGruopId != -1)
					{
	                        if(bc.groupId==curGruopId){
	                             //同一组码
	                            putHashTable(bc.index, bc.result);
	                            //检查是否识别完整
	                            if(resultList.size()==bc.total){                                
	                                resultState=0; //合并为一个完整结果
	                                joinResult();
	                               
	                            }
	                            else{
	                                resultState=1;
	                            }
	                            
	                        }
	                        else //不同组码,直接返回
	                        {
	                            // The open group keeps its collected parts; the foreign part goes
	                            // out as bc unchanged.
	                            resultState=2;              
	                        }             
	                        
					}else{
						// The first part of a group starts it. resultState stays 1 so progress is
						// reported, unless that part already completes the group.
						curGruopId = bc.groupId;

						putHashTable(bc.index, bc.result);
						if(resultList.size()==bc.total){
							resultState=0; //合并为一个完整结果
							joinResult();
						}
					}
				}
				else
				{
					// A single code read while a group is open gets state 2 and does not end the
					// group.
					if(curGruopId != -1)
					{
						 resultState=2;
					}
					else
					{
						 resultState=0;
					}
				}

				sendMSG(resultState, 1);
			}else{
				
				// On a failed frame, message 3 with no payload goes to the activity handler.
				Message message = Message.obtain(activity.handler, 3);
				message.sendToTarget();  
				
			}
		}
		catch(Throwable t)
		{
			// rethrow throws t itself, so checked exceptions propagate unwrapped; the throw
			// keyword here only satisfies the compiler.
			throw DecodeHandler.<RuntimeException>rethrow(t);
		}
	}

	
	private String getTime()
	{
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
	String time = dateFormat.format(new Date(System.currentTimeMillis()));
	return time;
	}
	/**
	 * width is only copied into arg1 of the posted message; decode always passes 1.
	 */
	public void sendMSG(int resultState,int width)
	{
		if(resultState == 1) 
		{
 				//定义余下未扫描的组合
		        try{
				String left_str="";
				String get_str = "";
		        // Splits part numbers 1..total into scanned and missing lists. Each list starts
		        // with a separator that substring(1) drops. Example: total 3 with only part 2 held
		        // gives "2" scanned and "1、3" remaining.
		        for (int i = 1; i <= bc.total; i++) {
		           if(resultList.containsKey(i))
		           { 
		        	   get_str=get_str+"、"+i;
		           }
		           else
		           {
		        	   left_str=left_str+"、"+i;
		           }
		        }

				activity.isScanking = false;
				
					//已扫描的组合
				StringBuffer sbScanCode=new StringBuffer();
			
				sbScanCode.append("扫描为结构链接信息，一共有").append(bc.total).append("个码，当前已扫描第").append(get_str.substring(1)).append("，还剩下第").append(left_str.substring(1)).append("未扫描。");
		        Message message = Message.obtain(activity.handler, 12, sbScanCode.toString());
		        message.arg1 = width;
		        message.sendToTarget();
			}catch(Exception mException)
			{
					
			}
		}
		else if(resultState == 0) //全部识别完毕
		{
			// The group is cleared before posting so the next frame can start a new one.
			// decodeResult holds this same bc, so the message carries bc.result, which joinResult
			// replaced when a group completed.
			curGruopId = -1;
			clearHashTable();
			Message message = Message.obtain(activity.handler, 4, decodeResult);
            message.arg1 = width;
            message.sendToTarget();
		}
		else if(resultState == 2)//不同组码，直接返回
		{
			Message message=Message.obtain(activity.handler, 13, bc);
			message.sendToTarget();
		}
	}


	
	/**
	 * 合并全部拆解后的组码为完整结果
	 */
	private void joinResult() {
	    // Works in two passes: the first sums the part lengths to size the buffer, and the second
	    // copies the parts in index order 1..total. Parts of 3, 5 and 2 bytes give 10 bytes, with
	    // part 2 at offset 3 and part 3 at offset 8. Every index from 1 to total must be present.
	    int len=0;

	    for (int i = 1; i < bc.total+1; i++) {      
	        byte[] temp=(byte[])resultList.get(i);
	        len=len+temp.length;
	    }
	    
	    bc.result=null;
	    bc.result=new byte[len];
	    
	    int startPos=0;
	    for (int i = 1; i < bc.total+1; i++) {      
	        byte[] temp=(byte[])resultList.get(i);
	        
	        System.arraycopy(temp, 0, bc.result, startPos, temp.length); 
	        startPos=startPos+temp.length;
	    }
	}

	/**
	 * 原样重新抛出任意异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so any Throwable leaves here unchanged while
		// callers see a RuntimeException return type.
		throw (T) thrown;
	}
}
