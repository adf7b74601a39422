/*
 * Stand-in for libxmnetsdk.so, the camera SDK (not to be had here), with the camera inside it
 * (libts.so). A login fills the device info it is given and returns a handle above 0; after
 * setDataCallback returns, a thread of its own delivers the camera's frames to
 * Jni.OnMessageDataInFromV2 with the frame rate, width and height, until stopRealPlay. It opens
 * no socket, so no address is ever called.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define MAX_HANDLES 16
#define RATE 10
#define WIDTH 160
#define HEIGHT 120

int ts_frame(int index, int width, int height, unsigned char *out, int max);

struct session {
	int used, streaming;
	pthread_t thread;
	jobject receiver;
	jmethodID deliver;
};

static JavaVM *vm;
static struct session sessions[MAX_HANDLES + 1];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *jvm, void *reserved)
{
	vm = jvm;
	return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL Java_com_example_jnetsdk_Jni_JNIInit(JNIEnv *env, jclass clazz)
{
	memset(sessions, 0, sizeof(sessions));
}

static void set_int(JNIEnv *env, jobject obj, const char *name, int value)
{
	jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I");
	if (id)
		(*env)->SetIntField(env, obj, id, value);
	else
		(*env)->ExceptionClear(env);
}

static void set_string(JNIEnv *env, jobject obj, const char *name, const char *value)
{
	jfieldID id = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "Ljava/lang/String;");
	if (id)
		(*env)->SetObjectField(env, obj, id, (*env)->NewStringUTF(env, value));
	else
		(*env)->ExceptionClear(env);
}

/* Fills devinfo (and its sysTime) by field name with the camera's own description. */
static void fill_devinfo(JNIEnv *env, jobject info)
{
	jclass clazz = (*env)->GetObjectClass(env, info);
	jfieldID runtime = (*env)->GetFieldID(env, clazz, "DeviceRunTime", "C");
	jfieldID systime = (*env)->GetFieldID(env, clazz, "sysTime", "Lcom/example/jnetsdk/systime;");
	time_t now = time(NULL);
	struct tm t;
	localtime_r(&now, &t);
	set_string(env, info, "SerialNumber", "STANDIN-0001");
	set_string(env, info, "SoftWareVersion", "stand-in 1.0");
	set_string(env, info, "HardWareVersion", "stand-in camera");
	set_string(env, info, "EncryptVersion", "none");
	set_int(env, info, "ChanNum", 1);
	set_int(env, info, "VideoOutChannel", 1);
	set_int(env, info, "AudioInChannel", 0);
	set_int(env, info, "AlarmInPortNum", 0);
	set_int(env, info, "AlarmOutPortNum", 0);
	set_int(env, info, "TalkInChannel", 0);
	set_int(env, info, "TalkOutChannel", 0);
	set_int(env, info, "ExtraChannel", 0);
	set_int(env, info, "CombineSwitch", 0);
	set_int(env, info, "DigChannel", 0);
	if (runtime)
		(*env)->SetCharField(env, info, runtime, (jchar) (clock() / CLOCKS_PER_SEC));
	else
		(*env)->ExceptionClear(env);
	if (systime) {
		jobject st = (*env)->GetObjectField(env, info, systime);
		if (st) {
			set_int(env, st, "year", t.tm_year + 1900);
			set_int(env, st, "month", t.tm_mon + 1);
			set_int(env, st, "day", t.tm_mday);
			set_int(env, st, "wday", t.tm_wday);
			set_int(env, st, "hour", t.tm_hour);
			set_int(env, st, "minute", t.tm_min);
			set_int(env, st, "second", t.tm_sec);
			set_int(env, st, "isdst", t.tm_isdst > 0);
		}
	} else {
		(*env)->ExceptionClear(env);
	}
}

JNIEXPORT jint JNICALL Java_com_example_jnetsdk_Jni_libnetsdk(JNIEnv *env, jobject thiz, jstring ip, jshort port,
		jstring user, jstring password, jobject out1, jobject out2)
{
	int handle;
	if (ip == NULL || (*env)->GetStringLength(env, ip) == 0 || port == 0)
		return 0;
	pthread_mutex_lock(&lock);
	for (handle = 1; handle <= MAX_HANDLES && sessions[handle].used; handle++)
		;
	if (handle <= MAX_HANDLES)
		sessions[handle].used = 1;
	pthread_mutex_unlock(&lock);
	if (handle > MAX_HANDLES)
		return -1;
	if (out1)
		fill_devinfo(env, out1);
	return handle;
}

static void *stream(void *arg)
{
	struct session *s = arg;
	JNIEnv *env;
	unsigned char frame[64];
	int index = 0;
	(*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
	while (s->streaming) {
		int len = ts_frame(index++, WIDTH, HEIGHT, frame, sizeof(frame));
		jbyteArray data = (*env)->NewByteArray(env, len);
		(*env)->SetByteArrayRegion(env, data, 0, len, (jbyte *) frame);
		(*env)->CallVoidMethod(env, s->receiver, s->deliver, data, len, JNI_TRUE, RATE, (jshort) WIDTH, (jshort) HEIGHT);
		if ((*env)->ExceptionCheck(env))
			(*env)->ExceptionClear(env);
		(*env)->DeleteLocalRef(env, data);
		usleep(1000000 / RATE);
	}
	(*vm)->DetachCurrentThread(vm);
	return NULL;
}

JNIEXPORT jint JNICALL Java_com_example_jnetsdk_Jni_setDataCallback(JNIEnv *env, jobject thiz, jint handle)
{
	struct session *s;
	if (handle < 1 || handle > MAX_HANDLES || !sessions[handle].used)
		return -1;
	s = &sessions[handle];
	if (s->streaming)
		return 0;
	s->receiver = (*env)->NewGlobalRef(env, thiz);
	s->deliver = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "OnMessageDataInFromV2", "([BIZISS)V");
	s->streaming = 1;
	pthread_create(&s->thread, NULL, stream, s);
	return 0;
}

/* Stops the handle's stream and frees the handle; a second call for the same handle does nothing. */
JNIEXPORT jint JNICALL Java_com_example_jnetsdk_Jni_stopRealPlay(JNIEnv *env, jobject thiz, jint handle)
{
	struct session *s;
	if (handle < 1 || handle > MAX_HANDLES || !sessions[handle].used)
		return -1;
	s = &sessions[handle];
	if (s->streaming) {
		s->streaming = 0;
		pthread_join(s->thread, NULL);
		(*env)->DeleteGlobalRef(env, s->receiver);
	}
	pthread_mutex_lock(&lock);
	s->used = 0;
	pthread_mutex_unlock(&lock);
	return 0;
}
