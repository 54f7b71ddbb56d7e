/*
 * Stands in for the native speed libraries that com.sy.sdk.jni.BiJNI copies from assets and loads
 * (libsubstrate*.so, libsyc2d*.cy.so, libsyu3d*.cy.so), which can't be had. It only exports
 * BiJNI.speed(int) and prints the level it gets on the JVM's System.out.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_sy_sdk_jni_BiJNI_speed(JNIEnv *env, jobject thiz, jint speed)
{
    char line[64];
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
            "(Ljava/lang/String;)V");

    snprintf(line, sizeof line, "SYJni speed level %d", (int) speed);
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}
