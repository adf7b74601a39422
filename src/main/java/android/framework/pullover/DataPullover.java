/*
 * Fetches JSON over HTTP and parses it into PullEntity subclasses, either synchronously through
 * the static getData and postData or on the inherited executor through pullData and pullPostData.
 * GET responses are cached as raw JSON in a file under "cache" named by the lowercase MD5 of the
 * URL. pullData reads that file first and only goes to the network when there is no file or
 * isOverdue reports it stale. Both asynchronous calls finish by wrapping the entity in a DataEnta
 * and sending a WHAT_PULLED message, so the listener is reached through that message rather than
 * from the worker thread. POST responses are never written to the cache.
 */
package android.framework.pullover;

import android.analytics.AnalyticsAgent;
import android.assist.Assert;
import android.assist.ClazzLoader;
import android.assist.Log;
import android.assist.Utility;
import android.content.Context;
import android.framework.builder.FilePathBuilder;
import android.framework.entity.PullEntity;
import android.helper.PostEntity;
import android.json.JSONHelper;
import android.network.http.HTTPHelper;
import android.network.http.HTTPHelper.HttpType;
import android.network.http.URLParameter;
import android.os.SystemClock;

import java.io.File;
import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

/**
 * 获取JSON数据发货员
 */
public class DataPullover extends Pullover {
	public DataPullover() {}

	public DataPullover(Context context) {
		super(context);
	}

	/**
	 * 获取JSON数据
	 * @param url              请求地址
	 * @param entityClass   返回结果的holder
	 * @param <T>               返回holder的类型
	 * @return
	 */
	public static <T extends PullEntity> T getData(String url, Class<T> entityClass) {
		// Builds a GET request for url and delegates, so the response is cached the same way as
		// any other getData call.
		return getData(HTTPHelper.createHttpUriRequest(HttpType.get, url), entityClass);
	}

	/**
	 * 获取JSON数据
	 * @param request      请求信息
	 * @param entityClass   返回结果的holder
	 * @param <T>               返回holder的类型
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static <T extends PullEntity> T getData(HttpUriRequest request, Class<T> entityClass) {
		// The entity is created before any check, so the early return for a null or already
		// aborted request hands back a fresh unparsed instance, with nothing logged or timed.
		T data = (T)ClazzLoader.<T>newInstance(entityClass);
		if(request == null || request.isAborted()) {
			return data;
		}
		AnalyticsAgent.logEvent("getData", true);
		long startTime = System.currentTimeMillis();
		// requestTime covers only this call; parseTime runs from here to parseEndTime, so it also
		// includes starting the cache write or deleting the file.
		String json = HTTPHelper.getString(request);
		long requestEndTime = System.currentTimeMillis();
		String url = null;
		if(Assert.notEmpty(json)) {
			try {
				// A parse failure is only logged and does not stop the caching below; the raw JSON
				// is still written when cacheTime is positive.
				data.parse(new JSONObject(json));
			} catch(Exception e) {
				Log.e(DataPullover.class.getSimpleName(), e);
			}
			URI uri = request.getURI();
			if(uri != null) {
				url = uri.toString();
				if(Assert.notEmpty(url)) {
					// 异步缓存文件
					final String path = getDataPath(Utility.md5ByLower(url));
					// cacheTime is read after parsing, so the response itself decides caching;
					// zero or negative removes any earlier file for this URL, which makes the next
					// pullData go to the network.
					if(data.cacheTime > 0) {
						asyncSaveNdData(json, path);
					} else {
						new File(path).delete();
					}
				}
			}
		}
		long parseEndTime = System.currentTimeMillis();
		// url stays null when the body was empty or the request had no URI; the log line below
		// still prints, but the analytics end call is skipped.
		URLParameter urlParam = URLParameter.create(url);
		String method = urlParam.getValue("method");
		// Example: a 120 ms request and 30 ms parse log as "$$ <method>: 150ms, requestTime:
		// 120ms, parseTime: 30ms", where method is the URL's "method" query parameter.
		Log.d(DataPullover.class.getSimpleName(), "$$ " + method + ": " + ((requestEndTime-startTime) + (parseEndTime-requestEndTime)) + "ms, requestTime: " + (requestEndTime-startTime) + "ms, parseTime: " + (parseEndTime-requestEndTime) + "ms");

		// Runs only when a URL was read, so an empty response or missing URI leaves the logEvent
		// call above without a matching endTimedEvent.
		if(Assert.notEmpty(url)) {
			AnalyticsAgent.endTimedEvent("getData", new String[][]{{"method", method}, {"time", Long.toString((requestEndTime-startTime) + (parseEndTime-requestEndTime))}, {"requestTime", Long.toString(requestEndTime-startTime)}, {"parseTime", Long.toString(parseEndTime-requestEndTime)}});
		}
		
		return data;
	}

    public static <T extends PullEntity> T postData(String url, PostEntity entity, Class<T> entityClass) {
        // Casts the created request to HttpPost, so HTTPHelper must return an HttpPost for
        // HttpType.post; the entity becomes the request body.
        HttpPost request = (HttpPost)HTTPHelper.createHttpUriRequest(HttpType.post, url);
        request.setEntity(entity);
        return postData(request, entityClass);
    }
	
	public static <T extends PullEntity> T postData(HttpPost request, Class<T> entityClass) {
		// No cache, timing or analytics here; any exception from the request or the parse is
		// logged and the instance is returned, possibly unparsed.
		T data = (T)ClazzLoader.<T>newInstance(entityClass);
		try {
			data.parse(HTTPHelper.getJSONObject(request));
		} catch (Exception e) {
			Log.e(DataPullover.class.getSimpleName(), e);
		}
		return data;
	}

	/**
	 * 提取数据
	 * @param url           请求地址
	 * @param entityClass    返回Holder的类型
	 * @param listener      请求结果回调
	 * @return
	 */
	public <T extends PullEntity> Future pullData(final String url, final Class<T> 
	entityClass, final OnPullListener listener) {
		// Delegates with position -1, no flag and mask true, so showWaitting is called.
		return pullData(-1, url, entityClass, null, listener, true);
	}

    /**
     * 提取数据
     * @param url           请求地址
     * @param entityClass    返回Holder的类型
     * @param flag          请求标识
     * @param listener      请求结果回调
     * @return
     */
    public <T extends PullEntity> Future pullData(final String url, final Class<T> entityClass,
    final PullFlag flag, final OnPullListener listener) {
		return pullData(-1, url, entityClass, flag, listener, true);
    }

    /**
     * 提取数据
     * @param position      请求索引标识
     * @param url           请求地址
     * @param entityClass    返回Holder的类型
     * @param flag          请求标识
     * @param listener      请求结果回调
     * @return
     */
    public <T extends PullEntity> Future pullData(final int position, final String url, final 
    Class<T> entityClass, final PullFlag flag, final OnPullListener listener, boolean mask) {
		// mask only decides whether showWaitting is called; the request runs either way.
		if(mask) {
			showWaitting();
		}
    	// The uptime and the id from logRequest are captured on the calling thread and handed to
    	// logResponse when the task ends.
    	final long uptimeMillis = SystemClock.uptimeMillis();
    	final String requestId = logRequest(url, uptimeMillis);

		final HttpUriRequest request = HTTPHelper.createHttpUriRequest(HTTPHelper.HttpType.get, url);
        // Runs on the executor from obtainExecutor; the returned IFuture pairs this task's future
        // with the request and this pullover.
        Future headerFuture = new IFuture(this, request, obtainExecutor().submit(new Callable<T>() {
            @Override
            public T call() throws Exception {
                T data = null;
                boolean overdue = true;
                final String path = getDataPath(Utility.md5ByLower(url));
                // A cache file avoids the network only when isOverdue, given the cacheTime parsed
                // from that file, says it is still fresh; no file counts as overdue.
                if(new File(path).exists()) {
                    data = getCacheData(path, entityClass);
                    overdue = isOverdue(path, data.cacheTime);
                }
                if(overdue) {
                    // getData rewrites or deletes the cache file as a side effect, based on the
                    // new response's cacheTime.
                    data = getData(request, entityClass);
                }

                if(data != null) {
                    // flag is set after loading, so an entity read from the cache also carries
                    // this call's flag.
                    data.flag = flag;
                }

                // The listener is not called on this thread; entity, listener and position travel
                // in a WHAT_PULLED message, sent even when data is null.
                DataEnta enta = new DataEnta(data, listener);
                enta.position = position;
                obtainMessage(WHAT_PULLED, enta).sendToTarget();

                logResponse(requestId, uptimeMillis);
                return data;
            }
        }));
        return headerFuture;
    }

    public <T extends PullEntity> Future pullPostData(
	final String url, final PostEntity entity, final Class<T> entityClass, final OnPullListener listener) {
		// Delegates with position -1, no flag and mask true.
		return pullPostData(-1, url, entity, entityClass, null, listener, true);
	}

    public <T extends PullEntity> Future pullPostData(
            final String url, final PostEntity entity, final Class<T> entityClass,
            final PullFlag flag, final OnPullListener listener) {
        return pullPostData(-1, url, entity, entityClass, flag, listener, true);
    }

    public <T extends PullEntity> Future pullPostData(final int position,
            final String url, final PostEntity postEntity, final Class<T> entityClass,
            final PullFlag flag, final OnPullListener listener, boolean mask) {
		if(mask) {
			showWaitting();
		}
    	final long uptimeMillis = SystemClock.uptimeMillis();
    	final String requestId = logRequest(url, uptimeMillis);

        final HttpPost request = (HttpPost)HTTPHelper.createHttpUriRequest(HttpType.post, url);
        request.setEntity(postEntity);
        Future headerFuture = new IFuture(this, request,
                obtainExecutor().submit(new Callable<T>() {
                    @Override
                    public T call() throws Exception {
                        // Goes straight to the network through postData; POSTs have no cache
                        // lookup and no overdue check.
                        T data = postData(url, postEntity, entityClass);
                        if(data != null) {
                            data.flag = flag;
                        }

                        DataEnta enta = new DataEnta(data, listener);
                        enta.position = position;
                        obtainMessage(WHAT_PULLED, enta).sendToTarget();

                        logResponse(requestId, uptimeMillis);
                        return data;
                    }
                }));
        return headerFuture;
    }

	public static String getDataPath(String name) {
		// Builds a path named by the given hash inside a "cache" directory, under the root that
		// FilePathBuilder supplies.
		return FilePathBuilder.create().append("cache").append(name).toFilePath();
	}

	public static <T extends PullEntity> T getCacheData(String path, Class<T> entityClass) {
		T data = null;
		// Returns null for an empty path or when the class cannot be instantiated; a parse failure
		// is logged and still returns the instance, unparsed.
		if(Assert.notEmpty(path)) {
			data = (T)ClazzLoader.<T>newInstance(entityClass);
			if(data != null) {
				try {
					data.parse(JSONHelper.getJSONObject(path));
				} catch(Exception e) {
					Log.e(DataPullover.class.getSimpleName(), e);
				}
			}
		}
		return data;
	}
}
