/*
 * Stand-in for the game's native library libcocos2dcpp: the game is not rebuilt here, so each
 * native callback TorbebexKessen declares only reports its name and arguments on stderr.
 */
#include <jni.h>
#include <stdio.h>

static void print_string(JNIEnv *env, jstring value, const char *separator)
{
	const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	fprintf(stderr, "%s%s", chars ? chars : "null", separator);
	if (chars)
		(*env)->ReleaseStringUTFChars(env, value, chars);
}

static void report(JNIEnv *env, const char *name, int count, jstring *args)
{
	int i;
	fprintf(stderr, "%s(", name);
	for (i = 0; i < count; i++)
		print_string(env, args[i], i + 1 < count ? ", " : "");
	fprintf(stderr, ")\n");
	fflush(stderr);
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
		jstring orientation, jstring userId, jstring userName, jstring userGender)
{
	jstring args[] = { orientation, userId, userName, userGender };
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
