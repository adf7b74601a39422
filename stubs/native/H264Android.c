/*
 * Stand-in for libH264Android.so, the H.264 decoder (not to be had here). It decodes the stand-in
 * camera's stream: each picture NAL becomes width x height RGB565 pixels computed from its bytes,
 * diagonal stripes whose colour and position follow the frame number, so the picture changes
 * from frame to frame.
 */
#include <jni.h>

static int width, height;

JNIEXPORT jint JNICALL Java_xm_eye_preview_H264View_InitDecoder(JNIEnv *env, jobject thiz, jint w, jint h, jint rate)
{
	width = w;
	height = h;
	return 0;
}

JNIEXPORT jint JNICALL Java_xm_eye_preview_H264View_UninitDecoder(JNIEnv *env, jobject thiz)
{
	width = height = 0;
	return 0;
}

/* `in` holds one NAL with its 4-byte start code; returns the pixels written, 0 for none. */
JNIEXPORT jint JNICALL Java_xm_eye_preview_H264View_DecoderNal(JNIEnv *env, jobject thiz, jbyteArray in, jint size,
		jbyteArray out)
{
	jbyte nal[16];
	unsigned int frame;
	jint count, x, y;
	jbyte *pixels;
	if (width <= 0 || height <= 0 || size < 9 || (*env)->GetArrayLength(env, out) < width * height * 2)
		return 0;
	(*env)->GetByteArrayRegion(env, in, 0, 9, nal);
	if ((nal[4] & 0x1f) != 5)
		return 0;
	frame = ((unsigned char) nal[5] << 24) | ((unsigned char) nal[6] << 16) | ((unsigned char) nal[7] << 8)
			| (unsigned char) nal[8];
	pixels = (*env)->GetByteArrayElements(env, out, NULL);
	count = width * height;
	for (y = 0; y < height; y++) {
		for (x = 0; x < width; x++) {
			int stripe = ((x + y + (int) frame * 8) / 16) & 1;
			unsigned int r = stripe ? (frame * 7) & 31 : 31 - ((frame * 7) & 31);
			unsigned int g = stripe ? 40 : (frame * 5) & 63;
			unsigned int b = stripe ? 31 - ((frame * 3) & 31) : 8;
			unsigned short rgb = (unsigned short) ((r << 11) | (g << 5) | b);
			pixels[(y * width + x) * 2] = (jbyte) (rgb & 0xff);
			pixels[(y * width + x) * 2 + 1] = (jbyte) (rgb >> 8);
		}
	}
	(*env)->ReleaseByteArrayElements(env, out, pixels, 0);
	return count;
}
