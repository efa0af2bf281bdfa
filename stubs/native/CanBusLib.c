/*
 * Stand-in for CanBusLib, the native CAN bus library of the AGR in-vehicle device (a device; only that
 * device holds the library). It binds the native methods of com.android.canbus.CanBusHelper that the app
 * calls and hands each to the static method of the same name in com.android.canbus.CanBusStandIn, the
 * stand-in's bus kept in memory. Built by the app's pom into target/native/libCanBusLib.so.
 */
#include <jni.h>

static jclass bus(JNIEnv *env)
{
    return (*env)->FindClass(env, "com/android/canbus/CanBusStandIn");
}

JNIEXPORT jint JNICALL Java_com_android_canbus_CanBusHelper_initialize(JNIEnv *env, jobject self, jint deviceFlag, jint frequency, jint skipmask)
{
    jclass c = bus(env);
    return (*env)->CallStaticIntMethod(env, c, (*env)->GetStaticMethodID(env, c, "initialize", "(III)I"), deviceFlag, frequency, skipmask);
}

JNIEXPORT jint JNICALL Java_com_android_canbus_CanBusHelper_sendFrame(JNIEnv *env, jobject self, jint vid, jint mask, jint frame, jint id, jint length, jintArray data)
{
    jclass c = bus(env);
    return (*env)->CallStaticIntMethod(env, c, (*env)->GetStaticMethodID(env, c, "sendFrame", "(IIIII[I)I"), vid, mask, frame, id, length, data);
}

JNIEXPORT jint JNICALL Java_com_android_canbus_CanBusHelper_readCan(JNIEnv *env, jobject self, jobject callback)
{
    jclass c = bus(env);
    return (*env)->CallStaticIntMethod(env, c, (*env)->GetStaticMethodID(env, c, "readCan", "(Lcom/android/canbus/CanBusHelper$CanBusCallback;)I"), callback);
}

JNIEXPORT void JNICALL Java_com_android_canbus_CanBusHelper_uninitialize(JNIEnv *env, jobject self)
{
    jclass c = bus(env);
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "uninitialize", "()V"));
}
