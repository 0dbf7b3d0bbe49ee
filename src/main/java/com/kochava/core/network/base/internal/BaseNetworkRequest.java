/*
 * Provides the shared HTTP plumbing for network requests: an instance holds the context, target
 * URI, optional JSON body and a lazily built header map, while static helpers do the work.
 * fetchJson and fetchBitmap drive one exchange in a fixed order: record the body in a details
 * object, wait for the network, open and configure a connection, connect, write the body when
 * present, read and decode the response, then disconnect. openConnection also records the method
 * and headers into that same details object, and getRetryDelayMillis supplies a fixed backoff
 * schedule.
 */
package com.kochava.core.network.base.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kochava.core.json.internal.JsonObject;
import com.kochava.core.json.internal.JsonObject2;
import com.kochava.core.json.internal.JsonObjectWrapper;
import com.kochava.core.json.internal.JsonValueWrapper;
import com.kochava.core.util.internal.NetworkUtil;
import com.kochava.core.util.internal.StringUtils;
import com.kochava.core.util.internal.TimeUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Contract;

@AnyThread
public abstract class BaseNetworkRequest
		implements NetworkRequest
{
	@NonNull
	public final Context context;
	@NonNull
	public final Uri uri;
	@Nullable
	public final JsonObject requestBody;
	/**
	 * Stays null until addHeader first runs; the fetch helpers treat null as no extra headers.
	 */
	@Nullable
	public Map<String, String> headers = null;
	
	public BaseNetworkRequest(
			@NonNull final Context context,
			@NonNull final Uri uri,
			@Nullable final JsonObject requestBody)
	{
		this.context = context;
		this.uri = uri;
		this.requestBody = requestBody;
	}
	
	@WorkerThread
	@NonNull
	public static Bitmap readBitmap(@NonNull final InputStream inputStream) throws IOException
	{
		Bitmap bitmap = null;
		try {
			
			bitmap = BitmapFactory.decodeStream(inputStream);
			// BitmapFactory returns null rather than throwing when the bytes cannot be decoded;
			// this IOException is caught just below and replaced with a descriptive one, so the
			// method never returns null.
			if (bitmap == null) {
				
				throw new IOException();
			}
			
		} catch (final IOException ignore) {
			
			throw new IOException("Failed to read bitmap from input stream.");
			
		} finally {
			
			try {
				
				// The stream is closed whether decoding worked or not, so callers must not reuse
				// it.
				inputStream.close();
				
			} catch (final IOException ignore) {
			}
		}
		
		return bitmap;
	}
	
	@WorkerThread
	public static void waitForNetwork(@NonNull final Context context) throws IOException
	{
		// Number of times to retry network.
		final int retryNetworkCount = 4;
		
		// If the platform complains about network, wait a bit, and retry.
		int retryNetworkCurrent = 0;
		boolean networkReady;
		// The counter is raised before each check, so the fifth failed check throws; with four 300
		// ms sleeps before that, the method gives up after about 1.2 seconds of waiting.
		do {
			
			retryNetworkCurrent += 1;
			networkReady = NetworkUtil.isNetworkAvailable(context);
			if (!networkReady) {
				
				if (retryNetworkCurrent > retryNetworkCount) {
					
					throw new IOException("No network access");
				}
				
				TimeUtil.sleep(300);
			}
			
		} while (!networkReady);
	}
	
	@NonNull
	public static HttpURLConnection openConnection(
			@NonNull final JsonObject2 details,
			@NonNull final Uri uri,
			@Nullable final Map<String, String> headers,
			final boolean postWithBody) throws IOException
	{
		// The cast requires a URI whose connection is an HttpURLConnection, such as http or https.
		final HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
		
		// Set connection connect_timeout (max time to connect before giving up).
		// Set read connection timeout (max time from having gotten successful connect).
		// Time in milliseconds.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		
		// Enable reading response data.
		connection.setDoInput(true);
		
		// Enables writing output data.
		connection.setDoOutput(postWithBody);
		
		// The presence of a body decides both the verb and whether output is enabled, and the
		// chosen method is written into details.
		if (postWithBody) {
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestMethod("POST");
			details.putString("method", "POST");
		} else {
			connection.setRequestMethod("GET");
			details.putString("method", "GET");
		}
		
		final JsonObject2 requestHeaders = JsonObjectWrapper.createEmpty();
		details.putJsonObject("request_headers", requestHeaders);
		
		// Read the default user agent from the system property.
		final String userAgent = System.getProperty("http.agent");
		
		// http.agent may be unset, in which case no user agent is set explicitly and none is
		// recorded.
		if (userAgent != null) {
			// Set user agent explicitly.
			connection.setRequestProperty("User-agent", userAgent);
			// Add user agent.
			requestHeaders.putString("User-Agent", userAgent);
		}
		
		// Add headers.
		if (headers != null) {
			// Each caller header is both set on the connection and copied into the recorded
			// request_headers.
			for (final Map.Entry<String, String> entry : headers.entrySet()) {
				connection.setRequestProperty(entry.getKey(), entry.getValue());
				requestHeaders.putString(entry.getKey(), entry.getValue());
			}
		}
		
		return connection;
	}
	
	@WorkerThread
	public static void writeBody(
			@NonNull final OutputStream outputStream,
			@NonNull final JsonObject requestBody) throws IOException
	{
		// The body is serialised with toString and encoded as UTF-8, matching the application/json
		// content type set in openConnection.
		final byte[] bytes = requestBody.toString().getBytes(StringUtils.utf8Charset());
		final OutputStream writer = new BufferedOutputStream(outputStream);
		
		try {
			
			writer.write(bytes);
			
		} catch (final IOException ignore) {
			
			throw new IOException("Failed to write output stream");
			
		} finally {
			
			try {
				
				// Closing the buffered writer flushes its buffered bytes to the connection before
				// the underlying stream is closed.
				writer.close();
				outputStream.close();
				
			} catch (final IOException ignore) {
			}
		}
	}
	
	@WorkerThread
	@NonNull
	public static JsonObject readJsonObject(@NonNull final InputStream inputStream) throws IOException
	{
		final StringBuilder builder = new StringBuilder();
		
		final InputStreamReader inputStreamReader = new InputStreamReader(inputStream, StringUtils.utf8Charset());
		final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
		
		try {
			String line;
			// readLine drops line terminators, so a multi-line response is joined into one string
			// without them before parsing.
			while ((line = bufferedReader.readLine()) != null) {
				
				builder.append(line);
			}
			
		} catch (final IOException ignore) {
			
			throw new IOException("Failed to read string from input stream");
			
		} finally {
			
			try {
				
				bufferedReader.close();
				inputStreamReader.close();
				inputStream.close();
				
			} catch (final IOException ignore) {
			}
		}
		
		return JsonValueWrapper.parse(builder.toString());
	}
	
	/**
	 * Synchronized on the instance, the same monitor ImageLoader.load holds, so headers cannot
	 * change while a load is using them; a repeated key replaces the earlier value.
	 */
	@Override
	public final synchronized void addHeader(@NonNull final String key, @NonNull final String value)
	{
		if (headers == null) {
			
			headers = new HashMap<>();
		}
		
		headers.put(key, value);
	}
	
	@WorkerThread
	@NonNull
	public static Bitmap fetchBitmap(
			@NonNull final JsonObject2 details,
			@NonNull final Context context,
			@NonNull final Uri uri,
			@Nullable final Map<String, String> headers,
			@Nullable final JsonObject requestBody) throws IOException
	{
		// A non-null body is recorded in details and also switches the request to a POST carrying
		// that body.
		if (requestBody != null) {
			
			details.putValue("request", requestBody);
		}
		
		waitForNetwork(context);
		
		HttpURLConnection connection = null;
		
		try {
			
			connection = openConnection(details, uri, headers, requestBody != null);
			// The connection is made before the body is written through getOutputStream; only then
			// is the response read.
			connection.connect();
			
			if (requestBody != null) {
				
				writeBody(connection.getOutputStream(), requestBody);
			}
			
			return readBitmap(connection.getInputStream());
			
		} catch (final Throwable ignore) {
			
			// Every failure, including runtime errors, leaves as an IOException carrying only the
			// original message, which may be null.
			throw new IOException(ignore.getMessage());
			
		} finally {
			
			if (connection != null) {
				// Disconnecting in finally releases the connection on both success and failure.
				connection.disconnect();
			}
		}
	}
	
	@WorkerThread
	@NonNull
	public static JsonObject fetchJson(
			@NonNull final JsonObject2 details,
			@NonNull final Context context,
			@NonNull final Uri uri,
			@Nullable final Map<String, String> headers,
			@Nullable final JsonObject requestBody) throws IOException
	{
		// Same sequence as fetchBitmap, but the response is read as UTF-8 text and parsed as JSON.
		if (requestBody != null) {
			
			details.putValue("request", requestBody);
		}
		
		waitForNetwork(context);
		
		HttpURLConnection connection = null;
		
		try {
			
			connection = openConnection(details, uri, headers, requestBody != null);
			connection.connect();
			
			if (requestBody != null) {
				
				writeBody(connection.getOutputStream(), requestBody);
			}
			
			return readJsonObject(connection.getInputStream());
			
		} catch (final Throwable ignore) {
			
			throw new IOException(ignore.getMessage());
			
		} finally {
			
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
	
	@Contract(pure = true)
	public static long getRetryDelayMillis(final int attempt)
	{
		// Attempt 1 gives 3000 ms, 2 gives 10 s, 3 gives 30 s, 4 gives 1 minute and 5 gives 300000
		// ms; 6 and above, as well as 0 or negatives, fall to the default of 900000 ms (15
		// minutes).
		switch (attempt) {
			case 1:
				return (long) 1000 * 3;
			case 2:
				return (long) 1000 * 10;
			case 3:
				return (long) 1000 * 30;
			case 4:
				return (long) 1000 * 60;
			case 5:
				return (long) 1000 * 60 * 5;
			default:
				return (long) 1000 * 60 * 15;
		}
	}
}
