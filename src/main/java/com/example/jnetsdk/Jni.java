/*
 * Wraps a native network SDK. Loading the class loads two native libraries and runs JNIInit, and
 * getInstance hands out one shared object. Callers log in with libnetsdk to get a handle, then
 * pass that handle to the play and data-callback methods. Payloads arriving through
 * OnMessageDataInFromV2 reach the registered MessageCallBack only when a callback is set and the
 * size is positive.
 */
package com.example.jnetsdk;

public class Jni {
	static {
		System.loadLibrary("xmnetsdk");
		System.loadLibrary("ts");
		JNIInit();
	}

	private static Jni instance = null;

	public static Jni getInstance() {
		if (instance == null) {
			instance = new Jni();
		}
		return instance;
	}

	public interface MessageCallBack {
		public void OnMessage(byte[] data, int len, boolean remote, int intValue, short width, short height);
	}

	private MessageCallBack callback = null;

	public void SetMessageCallBack(MessageCallBack callback) {
		this.callback = callback;
	}

	public void OnMessageDataInFromV2(byte[] content, int size, boolean bValid, int i, short j, short k) {
		if (callback != null && size > 0) {
			// The field is read into a local so that a later SetMessageCallBack(null) cannot
			// change the call target after the null check.
			MessageCallBack callback = this.callback;
			callback.OnMessage(content, size, bValid, i, j, k);
		}
	}

	public static native void JNIInit();

	public native int libnetsdk(String sIP, short port, String sUsername, String sPassword, Object outObject1, Object outObject2);

	public native int startRealPlay(int handle, int channel);

	public native int setDataCallback(int handle);

	public native int pauseRealPlay(int handle, boolean bPause);

	public native int stopRealPlay(int handle);
}
