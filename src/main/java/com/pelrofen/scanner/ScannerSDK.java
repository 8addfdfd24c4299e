package com.pelrofen.scanner;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelrofen.view.ScannerBaseSDK;

/**
 * ScannerSDK, include every interface we need
 */
public class ScannerSDK extends ScannerBaseSDK {

    /**
     * getMessage and toString both return only the text given to the constructor, with no class
     * name in front.
     */
    public static class IllegalAppException extends Exception {
        private String mMsg;
        public IllegalAppException(String string) {
            this.mMsg = string;
        }
        @Override
        public String getMessage() {
            return mMsg;
        }
        @Override
        public String toString() {
            return mMsg;
        }
    }

    /**
     * Nothing in this class reassigns this, so detectImage and trimImage always pass 0 to the
     * engine.
     */
    private int engineFlag = 0;

    public int createThreadContext(){
    	return ScannerEngine.initThreadContext();
    }

    /**
     * initialize the engine with the app key
     *
     * @param appKey
     *            must not be empty, otherwise a RuntimeException is thrown
     * @return the result code of the engine initialization
     */
    public int init(Context context, final String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            throw new RuntimeException("appKey is empty");
        }
        return super.initEngine(context, appKey);
    }

    /**
     *  load image, and return the image id
     *
     * @return  the engine's code; codes from -4 to 0 are reported as 0
     */
    public int decodeImageFromPath(String imagePath){
    	int code = ScannerEngine.decodeImageS(imagePath);
    	Log.d("decodeImageS", "code="+code);
		// Codes from -4 to 0 all become 0, so callers cannot tell them apart; -5 and below, and
		// positive codes, are returned unchanged.
		if(code <=0 && code >-5) {
			code = 0;
		}
        return code;
    }

    /**
     * Same code mapping as decodeImageFromPath, and it logs under the same tag.
     */
    public int decodeImageFromBytes(byte[] imageBytes){
    	int code = ScannerEngine.decodeImageBytes(imageBytes);
    	Log.d("decodeImageS", "code="+code);
		if(code <=0 && code >-5) {
			code = 0;
		}
        return code;
    }

    public void destroyThreadContext(int threadContext) {
    	ScannerEngine.destroyThreadContext(threadContext);
	}

    
    /**
     * enhance image with enhance type
     * 
     * @param enhanceType -1 leaves the image as it is, 17 lets the engine detect the color mode
     * @return false if the engine reports an error
     */
    public boolean enhanceImage(int threadContext, int imageId, int enhanceType){
    	// -1 时不做增强直接返回
    	if(enhanceType == -1) {
    		return true;
    	}
    	// 17 is replaced by the mode the engine detects for this image, and that mode is what gets
    	// enhanced.
    	if (enhanceType == 17) {
            enhanceType = ScannerEngine.detectColorImageMode(threadContext, imageId);            
        }
    	int code = ScannerEngine.enhanceImageS(threadContext, imageId, enhanceType);
        if(code < 0) {
            return false;
        }
        return true;
    }
    
    public boolean trimImage(int threadContext, int imageId, int[] fourPoints, int enhanceType){
        int code = ScannerEngine.trimImageS(threadContext, imageId, fourPoints, engineFlag, enhanceType);
        if(code < 0) {
            return false;
        }
        return true;
    }
    
    public int[] detectImage(int threadContext, int imageId){
        // Filled in by the engine. On a negative code null is returned instead of the array, so
        // callers must check for null.
        int[] fourPoints = new int[8];
        int code = ScannerEngine.detectImageS(threadContext, imageId, fourPoints, engineFlag);
        if(code < 0) {
            return null;
        }
        return fourPoints;
    }
    
    /**
     * Same contract as detectImage: an eight-int array, or null when the engine reports an error.
     */
    public int[] detectImageFromBytes(int threadContext, byte[] data, int width, int height, int format){
    	int[] fourPoints = new int[8];
        int code = ScannerEngine.detectImageBytes(threadContext, data, width, height, format, fourPoints);
        if(code < 0) {
            return null;
        }
        return fourPoints;
    }

    public void releaseImage(int imageId){
        ScannerEngine.releaseImageS(imageId);
    }

    public byte[] getImageBytes(int threadContext, int imageId) {
        return ScannerEngine.getImageBytes(threadContext, imageId);
    }
    
}
