/*
 * Stand-in for the third-party speech recognizer cn.thinkit.libtmsr30, which can't be had here.
 * It keeps the vocabularies VoiceRecognize builds and which of them the decoder listens for;
 * Recorder recognizes against that. Only the members VoiceRecognize calls.
 */
package cn.thinkit.libtmsr30;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JNI {
    private final Map<Long, List<String>> vocabularies = new HashMap<Long, List<String>>();
    private long nextHandle = 1;
    private long decoderVocabulary = 0;
    private boolean open = false;

    public int msrSetLogLevel(int level) { return 0; }

    public int msrInit() { return 0; }

    public int msrInitWithPenalty(int penalty) { return 0; }

    public int msrOpen() { open = true; return 0; }

    public int msrClose() { open = false; return 0; }

    public int msrExit() { vocabularies.clear(); return 0; }

    public synchronized long msrCreateVocabulary(int capacity) {
        long handle = nextHandle++;
        vocabularies.put(handle, new ArrayList<String>(capacity));
        return handle;
    }

    public synchronized int msrDestroyVocabulary(long handle) {
        return vocabularies.remove(handle) == null ? -1 : 0;
    }

    public synchronized int msrAddActiveWord(long handle, String word) {
        List<String> words = vocabularies.get(handle);
        if (words == null) return -1;
        words.add(word);
        return 0;
    }

    public synchronized int msrSetVocabularyToDecoder(long handle) {
        if (!vocabularies.containsKey(handle)) return -1;
        decoderVocabulary = handle;
        return 0;
    }

    public synchronized int msrRemoveVocabularyFromDecoder(long handle) {
        if (decoderVocabulary != handle) return -1;
        decoderVocabulary = 0;
        return 0;
    }

    /** True when the engine is open and the decoder's vocabulary holds the phrase. */
    synchronized boolean isActiveWord(String phrase) {
        List<String> words = vocabularies.get(decoderVocabulary);
        return open && words != null && words.contains(phrase);
    }
}
