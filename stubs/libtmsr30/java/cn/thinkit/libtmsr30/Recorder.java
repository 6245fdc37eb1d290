/*
 * Stand-in for the recorder of the third-party speech engine cn.thinkit.libtmsr30. With no
 * microphone here, what is "spoken" comes as text: one line per recording, taken (and removed)
 * from the file "<recording file>.txt" beside the recording file. A line may end in ",<score>" to
 * give the confidence the engine would report (100 when left out). run() posts a Message whose obj
 * is "<word>,<score>" for a phrase in the decoder's vocabulary, and "REJECT" otherwise or when
 * nothing was said within the recording window.
 */
package cn.thinkit.libtmsr30;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class Recorder implements Runnable {
    private static final long WINDOW_MS = 1000;
    private final Handler handler;
    private final JNI engine;
    private volatile boolean recording = false;
    private File fileName;

    public Recorder(Handler handler, JNI engine, long vocabulary) {
        this.handler = handler;
        this.engine = engine;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public void setFileName(File fileName) {
        this.fileName = fileName;
    }

    @Override
    public void run() {
        String phrase = null;
        long end = System.currentTimeMillis() + WINDOW_MS;
        while (recording && phrase == null && System.currentTimeMillis() < end) {
            phrase = nextPhrase();
            if (phrase == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        String result = "REJECT";
        if (phrase != null) {
            String word = phrase;
            String score = "100";
            int comma = phrase.lastIndexOf(',');
            if (comma > 0) {
                word = phrase.substring(0, comma).trim();
                score = phrase.substring(comma + 1).trim();
            }
            if (engine.isActiveWord(word)) result = word + "," + score;
        }
        handler.obtainMessage(0, result).sendToTarget();
    }

    private String nextPhrase() {
        File said = new File(fileName.getPath() + ".txt");
        synchronized (Recorder.class) {
            try {
                if (!said.exists()) return null;
                List<String> lines = Files.readAllLines(said.toPath(), StandardCharsets.UTF_8);
                if (lines.isEmpty()) return null;
                Files.write(said.toPath(), lines.subList(1, lines.size()), StandardCharsets.UTF_8);
                return lines.get(0).trim();
            } catch (IOException e) {
                return null;
            }
        }
    }
}
