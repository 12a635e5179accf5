/*
 * Stand-in for the native library "Hanzi2Pinyin_Contact" that com.jb.util.pylib.Hanzi2Pinyin loads
 * (the real library cannot be had). It reads the raw resource R.raw.unicode2pinyin, pinyin4j's
 * unicode_to_hanyu_pinyin.txt: one line per code point, "4E2D (zhong1,zhong4)", where "(none0)"
 * means no reading. Built by the pom (exec native-stub) into target/native.
 */
#define _POSIX_C_SOURCE 200809L /* pread */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

/** One table line: the code point and its comma-separated readings (a NUL-ended slice of text). */
typedef struct {
	int code;
	char *readings;
} Entry;

static char *text;
static Entry *entries;
static int count;

static int compareEntries(const void *a, const void *b)
{
	return ((const Entry *) a)->code - ((const Entry *) b)->code;
}

/** Reads length bytes at offset from the descriptor and parses them; 0 on success. */
JNIEXPORT jint JNICALL Java_com_jb_util_pylib_Hanzi2Pinyin_InitLib(JNIEnv *env, jobject thiz,
		jobject fdObj, jint offset, jint length)
{
	jclass cls = (*env)->GetObjectClass(env, fdObj);
	jfieldID field = (*env)->GetFieldID(env, cls, "fd", "I");
	if (field == NULL || length <= 0)
		return -1;
	int fd = (*env)->GetIntField(env, fdObj, field);

	free(text);
	free(entries);
	entries = NULL;
	count = 0;
	text = malloc((size_t) length + 1);
	if (text == NULL)
		return -1;
	jint done = 0;
	while (done < length) {
		ssize_t n = pread(fd, text + done, length - done, (off_t) offset + done);
		if (n <= 0)
			return -1;
		done += n;
	}
	text[length] = '\0';

	int lines = 1;
	for (char *p = text; *p; p++)
		if (*p == '\n')
			lines++;
	entries = malloc(sizeof(Entry) * lines);
	if (entries == NULL)
		return -1;
	for (char *line = text; line != NULL && *line; ) {
		char *next = strchr(line, '\n');
		if (next != NULL)
			*next++ = '\0';
		char *end;
		long code = strtol(line, &end, 16);
		char *open = strchr(end, '(');
		char *close = open != NULL ? strchr(open, ')') : NULL;
		if (end != line && close != NULL) {
			*close = '\0';
			if (strcmp(open + 1, "none0") != 0) {
				entries[count].code = (int) code;
				entries[count].readings = open + 1;
				count++;
			}
		}
		line = next;
	}
	qsort(entries, count, sizeof(Entry), compareEntries);
	return count > 0 ? 0 : -1;
}

/** The readings of a code point, or null when it has none. */
JNIEXPORT jobjectArray JNICALL Java_com_jb_util_pylib_Hanzi2Pinyin_GetPinyinStr(JNIEnv *env,
		jobject thiz, jint unicode)
{
	Entry key = { unicode, NULL };
	Entry *e = count > 0 ? bsearch(&key, entries, count, sizeof(Entry), compareEntries) : NULL;
	if (e == NULL)
		return NULL;

	int n = 1;
	for (char *p = e->readings; *p; p++)
		if (*p == ',')
			n++;
	jobjectArray result = (*env)->NewObjectArray(env, n,
			(*env)->FindClass(env, "java/lang/String"), NULL);
	if (result == NULL)
		return NULL;
	char buf[64];
	const char *p = e->readings;
	for (int i = 0; i < n; i++) {
		size_t len = strcspn(p, ",");
		if (len >= sizeof(buf))
			len = sizeof(buf) - 1;
		memcpy(buf, p, len);
		buf[len] = '\0';
		jstring s = (*env)->NewStringUTF(env, buf);
		(*env)->SetObjectArrayElement(env, result, i, s);
		(*env)->DeleteLocalRef(env, s);
		p += strcspn(p, ",") + 1;
	}
	return result;
}
