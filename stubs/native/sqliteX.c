/*
 * A small stand-in for the native library "sqliteX" of SQLite's own Android bindings
 * (org.sqlite.database), which no registry serves. The Java stand-in in stubs/org/sqlite hands
 * every call on to the framework's SQLite, so this library only has to load:
 * System.loadLibrary("sqliteX") in MainApp needs it to be found. Built by the Maven build with
 *   gcc -shared -fPIC -o target/native/libsqliteX.so stubs/native/sqliteX.c
 * It needs no JDK headers: JNI_OnLoad's jint is a 32-bit int and JavaVM* is passed as a pointer.
 */
#include <stdint.h>

#define JNI_VERSION_1_6 0x00010006

__attribute__((visibility("default")))
int32_t JNI_OnLoad(void *vm, void *reserved)
{
    (void) vm;
    (void) reserved;
    return JNI_VERSION_1_6;
}
