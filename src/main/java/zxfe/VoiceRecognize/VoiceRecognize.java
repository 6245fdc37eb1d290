/*
 * Wraps the native speech engine behind four calls that must run in order. VRInit sets up the
 * engine and opens a vocabulary handle, and VRAddActiveWord loads words into it. VRStart runs a
 * Recorder on its own thread, which reports through the given Handler. VRExit tears the engine
 * down.
 */
package zxfe.VoiceRecognize;

import android.os.Environment;
import android.os.Handler;

import cn.thinkit.libtmsr30.JNI;
import cn.thinkit.libtmsr30.Recorder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class VoiceRecognize{
    static {
        // Loads the native library when the class is first used, before any JNI call.
        System.loadLibrary("tmsr30");
    }
	private cn.thinkit.libtmsr30.JNI mVREngine = null;
	private long hVoc = 0;
	private Recorder recorderInstance = null;
	private Thread recorderTh = null;
	private int iFileCnt = 1;
    
	public void VRInit(int iModel) {
		mVREngine = new JNI();
		mVREngine.msrSetLogLevel(0);
		// A positive iModel uses the penalty init; zero or below uses the plain init.
		if(iModel > 0)
			mVREngine.msrInitWithPenalty(0);
		else
			mVREngine.msrInit();
		
    	hVoc = mVREngine.msrCreateVocabulary(3000);
    	
    	mVREngine.msrOpen();
    	
    	System.out.println("VRInit()");
	}
	
    public void VRExit() {
    	// No recorder exists until the first VRStart.
    	if (recorderInstance != null)
    		recorderInstance.setRecording(false);
    	// Detaches the vocabulary from the decoder before the engine closes and the handle is
    	// destroyed.
    	mVREngine.msrRemoveVocabularyFromDecoder(hVoc);
    	
    	mVREngine.msrClose();
    	mVREngine.msrDestroyVocabulary(hVoc);
        mVREngine.msrExit(); 
        
        System.out.println("VRExit()");
    }
    
    public void VRAddActiveWord(List<String> lstWord) {
    	for(String str: lstWord) {
    		System.out.println("添加活动词：" + str);
    		mVREngine.msrAddActiveWord(hVoc, str);
    	}
    	// Loads the vocabulary into the decoder once, after all the words are added.
    	mVREngine.msrSetVocabularyToDecoder(hVoc);
    	System.out.println("VRAddActiveWord()");
    }
    
    public void VRStart(Handler VRCallbackHandle) {   	
    	recorderInstance = new Recorder(VRCallbackHandle, mVREngine, hVoc);
    	recorderInstance.setRecording(true);
    	
		// filename
    	DecimalFormat df=new DecimalFormat("0000");     	 
		// The counter is zero-padded to four digits, so 1 gives /temp0001.pcm under external
		// storage.
		String strFileName = 
			Environment.getExternalStorageDirectory().getAbsolutePath() +
				"/temp" + df.format(iFileCnt) + ".pcm";
			 
		if (iFileCnt == 3) iFileCnt = 1;
			               
        recorderInstance.setFileName(new File(strFileName));
        // Recording runs off the caller's thread, so VRStart returns at once.
        recorderTh = new Thread(recorderInstance);
        recorderTh.start();
        
        System.out.println("VRStart()");
    }
}
