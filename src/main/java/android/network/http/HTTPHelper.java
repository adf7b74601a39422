/*
 * Wraps Apache HttpClient requests so callers get a response body in a ready form: a raw stream,
 * bytes, text, JSON, an XML document, or a file on disk. Every body reader goes through execute.
 * That method logs failures instead of throwing them and shows a toast for network errors, so the
 * getters return null (or false) rather than an exception. The readers check the Content-Encoding
 * header and wrap the entity stream in a GZIPInputStream when it names gzip. The byte and text
 * readers size their growable buffers from the declared content length, capped at BUFFER_SIZE.
 */
package android.network.http;

import android.assist.Assert;
import android.assist.DocumentHelper;
import android.assist.FileHelper;
import android.assist.Log;
import android.extend.view.module.ToastConsole;
import android.framework.R;
import android.framework.builder.FilePathBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.w3c.dom.Document;

public final class HTTPHelper {
	/**
	 * Serves as the read chunk size, the gzip stream buffer size, and both the cap and the
	 * fallback for initial buffer capacity.
	 */
	private static final int BUFFER_SIZE = 2048;
	/**
	 * The defaults are in milliseconds: 30 s to connect and 60 s between socket reads.
	 * createHttpParams applies them when -1 is passed.
	 */
	private static final int CONNECTION_TIMEOUT = 30 * 1000;
	private static final int SOCKET_TIMEOUT = 60 * 1000;
	private static final String UTF8 = "utf-8";	
	private static final String TAG = "HTTPHelper";
	
	public enum HttpType { get, post }
	
	/**
	 * Any type other than post, including null, yields a GET.
	 */
	public static HttpUriRequest createHttpUriRequest(HttpType type, String url){
		return type == HttpType.post ? new HttpPost(url) : new HttpGet(url);
	}
	
	/**
	 * Passing -1 for either timeout selects the default, so (-1, 5000) gives a 30000 ms connect
	 * timeout and a 5000 ms read timeout; zero is passed through unchanged.
	 */
	public static HttpParams createHttpParams(int connectionTimeout, int socketTimeout){
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout != -1 ? connectionTimeout : CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, socketTimeout != -1 ? socketTimeout : SOCKET_TIMEOUT);
		return params;
	}
	
	/**
	 * Returns null for a null or already-aborted request and on any exception; a new
	 * DefaultHttpClient is created for each call.
	 */
	public static HttpResponse execute(HttpUriRequest httpUriRequest){
		HttpResponse response = null;
		if(httpUriRequest != null){
			try{
				if(!httpUriRequest.isAborted()){
					DefaultHttpClient httpClient = new DefaultHttpClient();
					response = httpClient.execute(httpUriRequest);
				}
			}catch(HttpHostConnectException e){
				Log.e(TAG, e);
				ToastConsole.show(R.string.host_connect_failed);
			}catch(ConnectTimeoutException e){
				Log.e(TAG, e);
				ToastConsole.show(R.string.connect_timeout);
			}catch(SocketTimeoutException e){
				Log.e(TAG, e);
				ToastConsole.show(R.string.socket_timeout);
			}catch(SocketException e){
				Log.e(TAG, e);
				ToastConsole.show(R.string.socket_error);
			}catch(Exception e){
				Log.e(TAG, e);
			}
		}
		return response;
	}
	
	/**
	 * Returns the entity's content stream, gunzipped when the response is gzip-encoded, or null on
	 * any failure; the caller owns the stream and must close it.
	 */
	public static InputStream getInputStream(HttpUriRequest httpUriRequest){
		InputStream input = null;
		InputStream temp = null;
        HttpResponse response = execute(httpUriRequest);
        if(response != null){
            HttpEntity entity = response.getEntity();
            if(entity != null){
                try{
                	temp = entity.getContent();
                	if(temp != null){
                        if(isGzipEncoding(response)){
                            temp = new GZIPInputStream(temp, BUFFER_SIZE);
                        }
                        input = temp;
                	}
                }catch(Exception e){
                	Log.e(TAG, e);
                }
            }
        }
        return input;
	}
	
	/**
	 * Reads the whole body into memory and returns null if the request failed, the entity is
	 * missing, or its declared length reaches Integer.MAX_VALUE.
	 */
	public static byte[] getByteArray(HttpUriRequest httpUriRequest){
		byte[] b = null;
        HttpResponse response = execute(httpUriRequest);
        if(response != null){
            HttpEntity entity = response.getEntity();
            if(checkContentLenght(entity)){
                InputStream inputStream = null;
                try{
                	InputStream content = entity.getContent();
                	if(content != null){
                        if(isGzipEncoding(response)){
                            inputStream = new GZIPInputStream(content, BUFFER_SIZE);
                        }
                        else{
                        	inputStream = new BufferedInputStream(content, BUFFER_SIZE);
                        }
                        // This is only the initial capacity, and the buffer grows as chunks
                        // arrive: a declared length of 500 gives 500, 10000 gives 2048, and an
                        // unknown length of -1 gives 2048 through getContentLenght.
                        ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer((int)Math.min(getContentLenght(entity), BUFFER_SIZE));
                        byte[] bytes = new byte[BUFFER_SIZE];
                        int readLen = 0;
                        while((readLen = inputStream.read(bytes, 0, bytes.length)) != -1){
                        	byteArrayBuffer.append(bytes, 0, readLen);
                        }
                        b = byteArrayBuffer.toByteArray();
                	}
                }catch(Exception e){
                	Log.e(TAG, e);
                }finally{
                	if(inputStream != null){
                		try{
                			inputStream.close();
                		}catch(Exception e){
                			Log.v(TAG, e);
                		}
                	}
                }
        	}
    	}
		return b;
	}
	
	/**
	 * Decodes the body to text using the charset from the entity's Content-Type and falls back to
	 * UTF-8 when none is declared.
	 */
	public static String getString(HttpUriRequest httpUriRequest){
		String str = null;
        HttpResponse response = execute(httpUriRequest);
        if(response != null){
            HttpEntity entity = response.getEntity();
            if(checkContentLenght(entity)){
                Reader bufferedReader = null;
                try{
                    InputStream inputStream = entity.getContent();
                    if(inputStream != null){
                        String charset = EntityUtils.getContentCharSet(entity);
                        if(!Assert.notEmpty(charset)){
                            charset = UTF8;
                        }
                        InputStreamReader inputStreamReader = null;
                        // Decompression has to sit beneath the reader, because the charset applies
                        // to the unzipped bytes and not to the compressed ones.
                        if(isGzipEncoding(response)){
                            inputStreamReader = new InputStreamReader(new GZIPInputStream(inputStream, BUFFER_SIZE), charset);
                        }
                        else{
                            inputStreamReader = new InputStreamReader(inputStream, charset);
                        }
                        bufferedReader = new BufferedReader(inputStreamReader, BUFFER_SIZE);
                        CharArrayBuffer charArrayBuffer = new CharArrayBuffer((int)Math.min(getContentLenght(entity), BUFFER_SIZE));
                        char[] chars = new char[BUFFER_SIZE];
                        int readLen = 0;
                        while((readLen = bufferedReader.read(chars, 0, chars.length)) != -1){
                            charArrayBuffer.append(chars, 0, readLen);
                        }
                        str = charArrayBuffer.toString();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e);
                }finally{
                    if(bufferedReader != null){
                        try{
                            bufferedReader.close();
                        }catch(Exception e){
                        	Log.v(TAG, e);
                        }
                    }
                }
            }
        }
        return str;
	}
	
	/**
	 * Returns null when the body is null or empty or is not a JSON object; a parse failure also
	 * shows a toast.
	 */
	public static JSONObject getJSONObject(HttpUriRequest httpUriRequest){
		JSONObject jsonObject = null;
		String str = getString(httpUriRequest);
		if(Assert.notEmpty(str)){
			try{
				jsonObject = new JSONObject(str);
			}catch(Exception e){
				Log.e(TAG, e);
				ToastConsole.show(R.string.json_parse_failed);
			}
		}
		return jsonObject;
	}
	
	/**
	 * Returns null when the body is empty or parsing fails, and shows a toast on a parse failure.
	 */
	public static Document getDocument(HttpUriRequest httpUriRequest){
		Document result = null;
		String str = getString(httpUriRequest);
		if(Assert.notEmpty(str)){
			try{
				result = DocumentHelper.parse(getInputStream(httpUriRequest));
			}catch(Exception e){
				Log.e(TAG, e);
				ToastConsole.show(R.string.xml_parse_failed);
			}
		}
		return result;
	}
	
	/**
	 * Writes the body to a timestamped .tmp file under a "temp" path and then renames it to
	 * savePath. Returns true only when the rename succeeds, and false at once for an empty
	 * savePath.
	 */
	public static boolean download(HttpUriRequest httpUriRequest, String savePath){
		boolean flag = false;
		if(Assert.notEmpty(savePath)){
			String tmpPath = FilePathBuilder.create().append("temp").append(System.currentTimeMillis() + ".tmp").toFilePath();
			File fileTmp = new File(tmpPath);
			// The final path is touched only after FileHelper.write reports success, so a failed
			// write leaves savePath as it was.
			if(FileHelper.write(getInputStream(httpUriRequest), tmpPath)){
				File file = new File(savePath);
				// The save folder may not exist yet.
				file.getParentFile().mkdirs();
				if(fileTmp.exists()){
					flag = fileTmp.renameTo(file);
				}
			}
			// the temporary file is removed whether or not the download succeeded
			fileTmp.delete();
		}
		return flag;
	}
	
	/**
	 * Only the first Content-Encoding header is checked, case-insensitively and by substring, so
	 * values such as "GZIP" or "x-gzip" both count.
	 */
	public static boolean isGzipEncoding(HttpResponse response){
		boolean flag = false;
		if(response != null){
			Header[] headers = response.getHeaders("Content-Encoding");
			if(Assert.notEmpty(headers) && headers[0] != null){
				String value = headers[0].getValue();
				if(Assert.notEmpty(value)){
					flag = value.toLowerCase().contains("gzip");
				}
			}
		}
		return flag;
	}
	
	/**
	 * Non-positive lengths, including -1 for unknown, become BUFFER_SIZE so the result can always
	 * be used as a buffer size.
	 */
	public static long getContentLenght(HttpEntity entity){
        long contentLength = entity.getContentLength();
        if(contentLength <= 0) {
            contentLength = BUFFER_SIZE;
        }
        return contentLength;
	}

	/**
	 * Lengths of Integer.MAX_VALUE or more are rejected because the buffers are sized through an
	 * int cast; an unknown length of -1 passes.
	 */
	public static boolean checkContentLenght(HttpEntity entity){
		return entity != null && entity.getContentLength() < Integer.MAX_VALUE;
	}
	
}
