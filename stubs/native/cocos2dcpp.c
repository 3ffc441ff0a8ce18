/*
 * Stand-in for the game's native library libcocos2dcpp: the game is not rebuilt here, so each
 * native callback TorbebexKessen declares only reports its name and arguments on stderr
 * (and, for tests, in the file COCOS2DCPP_LOG names).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

/* Writes one call to out; with COCOS2DCPP_LOG set (tests), the same line is appended to that file. */
static void write_call(FILE *out, JNIEnv *env, const char *name, int count, jstring *args)
{
	int i;
	fprintf(out, "%s(", name);
	for (i = 0; i < count; i++) {
		const char *chars = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : NULL;
		fprintf(out, "%s%s", chars ? chars : "null", i + 1 < count ? ", " : "");
		if (chars)
			(*env)->ReleaseStringUTFChars(env, args[i], chars);
	}
	fprintf(out, ")\n");
	fflush(out);
}

static void report(JNIEnv *env, const char *name, int count, jstring *args)
{
	const char *path = getenv("COCOS2DCPP_LOG");
	FILE *copy = path ? fopen(path, "a") : NULL;
	write_call(stderr, env, name, count, args);
	if (copy) {
		write_call(copy, env, name, count, args);
		fclose(copy);
	}
}

JNIEXPORT void JNICALL Java_com_torbebex_dortero_TorbebexKessen_MMPayCallback(JNIEnv *env, jclass cls,
		jstring type, jstring payUserId, jstring orderSeq, jstring submitTime, jstring paycode)
{
	jstring args[] = { type, payUserId, orderSeq, submitTime, paycode };
	report(env, "MMPayCallback", 5, args);
}

JNIEXPORT void JNICALL Java_com_torbebex_dortero_TorbebexKessen_ShareSuccessInJava(JNIEnv *env, jclass cls)
{
	report(env, "ShareSuccessInJava", 0, NULL);
}

JNIEXPORT void JNICALL Java_com_torbebex_dortero_TorbebexKessen_MatchShareSuccessInJava(JNIEnv *env, jclass cls)
{
	report(env, "MatchShareSuccessInJava", 0, NULL);
}

JNIEXPORT void JNICALL Java_com_torbebex_dortero_TorbebexKessen_ThirdPartyLoginBackground(JNIEnv *env, jclass cls,
		jstring platform, jstring userId, jstring unionId, jstring nickname)
{
	jstring args[] = { platform, userId, unionId, nickname };
	report(env, "ThirdPartyLoginBackground", 4, args);
}

JNIEXPORT void JNICALL Java_com_torbebex_dortero_TorbebexKessen_OnBack(JNIEnv *env, jclass cls)
{
	report(env, "OnBack", 0, NULL);
}

JNIEXPORT void JNICALL Java_com_torbebex_dortero_TorbebexKessen_CloseLoading(JNIEnv *env, jclass cls)
{
	report(env, "CloseLoading", 0, NULL);
}

JNIEXPORT void JNICALL Java_com_torbebex_dortero_TorbebexKessen_UpdateSelfHeadImage(JNIEnv *env, jclass cls)
{
	report(env, "UpdateSelfHeadImage", 0, NULL);
}

JNIEXPORT void JNICALL Java_com_torbebex_dortero_TorbebexKessen_UpdateUserData(JNIEnv *env, jclass cls)
{
	report(env, "UpdateUserData", 0, NULL);
}
