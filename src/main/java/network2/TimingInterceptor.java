/*
 * Logs each request's path and start time to StatisticLogger with the result success or failed,
 * then returns the response or rethrows.
 */
package network2;

import app.note.util.StatisticLogger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TimingInterceptor implements Interceptor {

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();
		long startTime = System.currentTimeMillis();
		try {
			Response response = chain.proceed(request);
			// Any response counts as success here, whatever its HTTP status code.
			StatisticLogger.getInstance().logNetwork(startTime, request.url().encodedPath(), "success");
			return response;
		} catch (IOException e) {
			// Only IOException is logged as failed, and it is rethrown so the caller still sees
			// the error.
			StatisticLogger.getInstance().logNetwork(startTime, request.url().encodedPath(), "failed");
			throw e;
		}
	}

}
