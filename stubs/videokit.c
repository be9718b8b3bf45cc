/*
 * Stand-in for the app's native "videokit" library (the device build of ffmpeg behind
 * com.dorsalia.ffmpeg.Videokit.run). It runs this machine's ffmpeg with the same argv
 * (argv[0] is "ffmpeg"), standard input from /dev/null, waits for it and returns true
 * when it exits with status 0.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdlib.h>
#include <string.h>
#include <sys/wait.h>
#include <unistd.h>

JNIEXPORT jboolean JNICALL
Java_com_dorsalia_ffmpeg_Videokit_run(JNIEnv *env, jobject self, jobjectArray args)
{
    jsize n = (*env)->GetArrayLength(env, args);
    char **argv = calloc(n + 1, sizeof(char *));
    for (jsize i = 0; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, args, i);
        const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
        argv[i] = strdup(c);
        if (s) (*env)->ReleaseStringUTFChars(env, s, c);
    }
    int status = -1;
    pid_t pid = n > 0 ? fork() : -1;
    if (pid == 0) {
        int fd = open("/dev/null", O_RDONLY);
        if (fd >= 0) dup2(fd, 0);
        execvp(argv[0], argv);
        _exit(127);
    }
    if (pid > 0) while (waitpid(pid, &status, 0) < 0) {}
    for (jsize i = 0; i < n; i++) free(argv[i]);
    free(argv);
    return pid > 0 && WIFEXITED(status) && WEXITSTATUS(status) == 0;
}
