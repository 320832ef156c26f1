/*
 * Stand-in for libredbook, the native half of com.evtadex.renderers.RedbookRendererJNI (wallpaper
 * renderer type 8), which can't be had. The build compiles it with gcc for the machine it runs on
 * (target/native/libredbook.so, on the tests' java.library.path) so that the renderer's class
 * loads and its four native calls run; it draws nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_evtadex_renderers_RedbookRendererJNI_readShaderFile(JNIEnv *env, jobject self, jobject assets) {
}

JNIEXPORT void JNICALL Java_com_evtadex_renderers_RedbookRendererJNI_Initialize(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_com_evtadex_renderers_RedbookRendererJNI_Reshape(JNIEnv *env, jobject self, jint width, jint height) {
}

JNIEXPORT void JNICALL Java_com_evtadex_renderers_RedbookRendererJNI_Display(JNIEnv *env, jobject self) {
}
