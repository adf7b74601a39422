/*
 * Fetches an HTTP request's response on a background executor in one of five forms: raw bytes,
 * text, a JSON object, a DOM document, or a file saved to a given path with a success flag. Each
 * pull method returns the Future of its task, so a caller can wait on the result there or receive
 * it through the OnPullListener once the handler delivers it.
 */
package android.framework.pullover;

import android.network.http.HTTPHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * Each pull runs its fetch on the executor from obtainExecutor and then posts the result as
 * message WHAT_PULLED wrapped in an Enta with the listener, so delivery happens on this handler's looper
 * rather than the worker thread.
 */
public class HTTPPullover extends Pullover {

	public Future pullByteArray(final HttpUriRequest request,
			final OnPullListener listener) {
		// The fetch and the post both run on the worker thread. The callable's return value goes
		// to the Future, and the same object travels to the listener inside the message.
		return obtainExecutor().submit(new Callable<byte[]>() {

			@Override
			public byte[] call() throws Exception {
				// If HTTPHelper throws, the post below is skipped and the listener is never
				// called. The exception then surfaces only from Future.get, as an
				// ExecutionException.
				byte[] ba = HTTPHelper.getByteArray(request);
				obtainMessage(WHAT_PULLED, new Enta(ba, listener)).sendToTarget();
				return ba;
			}
		});
	}

	public Future pullString(final HttpUriRequest request,
			final OnPullListener listener) {
		return obtainExecutor().submit(new Callable<String>() {

			@Override
			public String call() throws Exception {
				String str = HTTPHelper.getString(request);
				obtainMessage(WHAT_PULLED, new Enta(str, listener)).sendToTarget();
				return str;
			}
		});
	}

	public Future pullJSONObject(final HttpUriRequest request,
			final OnPullListener listener) {
		return obtainExecutor().submit(new Callable<JSONObject>() {

			@Override
			public JSONObject call() throws Exception {
				JSONObject jso = HTTPHelper.getJSONObject(request);
				obtainMessage(WHAT_PULLED, new Enta(jso, listener)).sendToTarget();
				return jso;
			}
		});
	}

	public Future pullDocument(final HttpUriRequest request,
			final OnPullListener listener) {
		return obtainExecutor().submit(new Callable<Document>() {

			@Override
			public Document call() throws Exception {
				Document doc = HTTPHelper.getDocument(request);
				obtainMessage(WHAT_PULLED, new Enta(doc, listener)).sendToTarget();
				return doc;
			}
		});
	}

	public Future pullDownload(final HttpUriRequest request,
			final String filePath, final OnPullListener listener) {
		return obtainExecutor().submit(new Callable<Boolean>() {

			@Override
			public Boolean call() throws Exception {
				boolean successed = HTTPHelper.download(request, filePath);
				// Boolean.valueOf boxes the flag so it can travel in the message, while the return
				// statement autoboxes the same value for the Future.
				obtainMessage(WHAT_PULLED, new Enta(Boolean.valueOf(successed), listener)).sendToTarget();
				return successed;
			}
		});
	}
	
}
