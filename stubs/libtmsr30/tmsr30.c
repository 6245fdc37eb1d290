/* Stand-in for the native part of the third-party speech engine libtmsr30: empty on purpose.
 * VoiceRecognize only needs System.loadLibrary("tmsr30") to succeed; the engine calls are
 * answered by the Java stand-in in stubs/libtmsr30/java. */
