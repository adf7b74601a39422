/*
 * Stand-in for libts.so, part of the camera SDK (not to be had here): the camera itself. It films
 * frames as an H.264 Annex-B stream shape: a sequence parameter set (NAL type 7) first, then one
 * picture NAL (type 5) per frame whose bytes carry the frame number, so each frame differs.
 */
#include <string.h>

/* Writes the NALs of frame `index` (frame 0 starts with the SPS) to `out`; returns their length. */
int ts_frame(int index, int width, int height, unsigned char *out, int max)
{
	static const unsigned char start[4] = { 0, 0, 0, 1 };
	int n = 0;
	if (max < 32)
		return 0;
	if (index == 0) {
		memcpy(out + n, start, 4);
		n += 4;
		out[n++] = 0x67; /* SPS */
		out[n++] = (unsigned char) (width >> 8);
		out[n++] = (unsigned char) width;
		out[n++] = (unsigned char) (height >> 8);
		out[n++] = (unsigned char) height;
	}
	memcpy(out + n, start, 4);
	n += 4;
	out[n++] = 0x65; /* picture */
	out[n++] = (unsigned char) (index >> 24);
	out[n++] = (unsigned char) (index >> 16);
	out[n++] = (unsigned char) (index >> 8);
	out[n++] = (unsigned char) index;
	return n;
}
