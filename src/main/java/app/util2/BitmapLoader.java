/*
 * Downloads an image with an HTTP GET and decodes it into a Bitmap. loadBitmap does this
 * synchronously, and loadBitmapAsync does it on a new thread and posts the result to a Handler.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapLoader {
	
	/**
	 * 异步获取bitmap对象
	 * @param url bitmap的url
	 */
	public static void loadBitmapAsync(final String url, final Handler handler) {
		// Starts one new thread per call, with no pooling or cancellation.
		new Thread(){
			@Override
			public void run() {
				try {
					Bitmap bitmap = loadBitmap(url);
					if (handler != null) {
						Message message = new Message();
						// Success and failure send the same what code. Failure is signalled only
						// by a null obj, and a stream that cannot be decoded also arrives as null.
						message.what = 90001;
						message.obj = bitmap;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					if (handler != null) {
						Message message = new Message();
						message.what = 90001;
						message.obj = null;
						handler.sendMessage(message);
					}
				}
			};
		}.start();
	}
	
	/**
	 * 获取url的bitmap对象
	 */
	public static Bitmap loadBitmap(String url) throws Exception{
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		Bitmap bitmap = null;
		try {
			URL getUrl = new URL(url);
			conn = (HttpURLConnection) getUrl.openConnection();
			// Both the connect timeout and the read timeout are 5 seconds.
			conn.setReadTimeout(5000);
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			
			// Any status other than 200, redirects included, throws a RuntimeException.
			if (conn.getResponseCode() == 200) {
				inputStream = conn.getInputStream();
			} else {
				throw new RuntimeException(" responseCode is not 200 ... ");
			}
			
			// decodeStream returns null when the data is not a decodable image.
			bitmap = BitmapFactory.decodeStream(inputStream);
			
		} catch (IOException e) {
			throw e;
		} finally{
			// Runs on success and on failure, closing the stream before disconnecting.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
				throw e;
			}
		}
		return bitmap;
	}

}
