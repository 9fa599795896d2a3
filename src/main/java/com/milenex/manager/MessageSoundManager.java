/*
 * MessageSoundManager records microphone audio into an AAC file and plays such files back, each on
 * its own thread. startRecord creates a MessageSoundRecord, which reads 640-byte PCM frames at 16
 * kHz and passes each through m_ApM2.Process. It gathers the results into 2048-byte blocks for the
 * native aac encoder and reports elapsed time and volume through iMessageSoundCallBack.
 * playSoundByInternal stops any current playback, then starts a MessageSoundTrack that decodes a
 * file with the native decoder and streams the PCM to an AudioTrack. stopRecord only sets the
 * recorder's stop flag and lets its thread finish the file, while stopSoundByInternal also
 * releases the AudioTrack at once.
 */
package com.milenex.manager;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;

import com.aac.SWIGTYPE_p_int;
import com.aac.aac;
import com.obdario.common.util.FileManager;
import com.milenex.ap.M1;
import com.milenex.ap.M2;
import com.obdario.control.tools.AppLogs;
import com.weilingkeji.dorrerel.sua.MyAudioMng;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class MessageSoundManager {

	/**
	 * Byte size of encodedBuf in the record loop and of m_prewriteBuf in the player.
	 */
	final int g729_codec_frame_len = 20;

    /**
     * Recorder buffer size in bytes, rounded up to a whole number of frames; it is static, so each
     * new MessageSoundRecord overwrites it for all.
     */
    public static int m_in_bufsize = 0;

    /**
     * initRecord must be called before start, because the constructor leaves m_in_rec null and run
     * calls startRecording on it without a check.
     */
    public class MessageSoundRecord extends Thread
    {
		
		protected byte[] m_in_bytes;
        protected boolean m_keep_running;
        protected int m_in_framelen;
        protected int m_rec_samplerate;
        protected AudioRecord m_in_rec;
        protected iMessageSoundCallBack m_recordListener = null;
        protected String   m_recordFilePath = null;
        protected String   m_recordFilePathText = null;
        protected long m_recordFileLength = 0;
        /**
         * Bytes handed to aac.encode per call: 2048 bytes, which is 1024 16-bit mono samples.
         */
        private int aacsavelen=1024*2;
        aac aacencode=new aac();
        
        protected boolean ThreadSuccessStop = true;

        InputStream inputStream=null;
        FileOutputStream outputStream=null;

		public M2 m_ApM2 = null;
		public M1 m_ApM1 = null;
        public MessageSoundRecord()
			{
				this.setName("imsr");
				
				m_rec_samplerate=16000;
				// 16000/25 gives 640 bytes per frame, which is 320 samples or 20 ms of audio; the
				// 16000/50 = 320 passed to Init equals that sample count.
				m_in_framelen  = m_rec_samplerate/25;
				
				m_in_rec    = null;
				if ( m_ApM2==null ) {
					m_ApM2 = new M2();
				}
				
				m_ApM2.Init(m_rec_samplerate,m_rec_samplerate/50,2);
				
				// A negative result is clamped to 0, which leaves m_in_bufsize at 0.
				int nMinRecBufSize = AudioRecord.getMinBufferSize(m_rec_samplerate,AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT);
				if ( nMinRecBufSize < 0  ) {
					nMinRecBufSize = 0;
				}
				// Ceiling division: a minimum of 1000 bytes gives 1 + 1 = 2 frames, so
				// m_in_bufsize becomes 1280.
				int nMinRecBufPkgNum = nMinRecBufSize/m_in_framelen + (nMinRecBufSize%m_in_framelen==0?0:1);
				m_in_bufsize = m_in_framelen*nMinRecBufPkgNum;
				m_in_bytes  = new byte[m_in_framelen];
		}

		public String getSoundPath()
		{
			return m_recordFilePath;
		}

		public long getSoundTimer()
		{
			return m_recordFileLength;
		}
		
		public void initRecord()
		{
			m_in_rec    = new AudioRecord(MediaRecorder.AudioSource.MIC, m_rec_samplerate, AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT, m_in_bufsize);
			// m_keep_running must be true before start, or the read loop exits at once and only
			// the closing steps run.
			m_keep_running = true;

			//设置线程优先级
            setPriority(Thread.NORM_PRIORITY + 5);
		}

		/**
		 * Stops and releases the recorder while ignoring exceptions, and always nulls m_in_rec;
		 * with true it also closes inputStream and outputStream if they are set.
		 */
		void ResetFreeRecoder(boolean isCloseRecoderFile)
		{
			try
	    	{
	    		if( m_in_rec!= null )
	    		{
	    			m_in_rec.stop();
	    			m_in_rec.release(); 
	    		}
	    	}catch( Exception e )
	    	{
	    	}
	    	m_in_rec = null;
	    	
	    	try
			{
	    		if( isCloseRecoderFile )
	    		{
	    			if( inputStream!= null )
	    			inputStream.close();
					if( outputStream!= null )
	    			outputStream.close();
	    		}
	    		
			}catch( Exception e )
	    	{
			}
		}

		/**
		 * Frees the recorder and streams, then reports failure (false) to the listener.
		 */
		void recordErrorBack()
		{
			ResetFreeRecoder(true);
			
			ThreadSuccessStop = true;
			if( m_recordListener!= null)
				m_recordListener.RecordEventActivated(this,false);
		}

		public void run()
		{
			// Each recording gets a new file named by the current millisecond time, so
			// getSoundPath returns null until run has begun.
			m_recordFilePath = FileManager.AUDIO_PATH + "/" + System.currentTimeMillis() +".aac";

			 m_recordFilePathText = FileManager.AUDIO_PATH + "/" + "text";
			 SWIGTYPE_p_int err = aac.copy_intp(0);
			 // The native encoder writes to m_recordFilePath; this handle is used for every encode
			 // call and for closeEncoder.
			 long encodeHander=aac.openEncoder(m_rec_samplerate, 32000,m_recordFilePath,err);
			ThreadSuccessStop = false;
			
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			
			try
			{
			     byte[] encodedBuf          = new byte[g729_codec_frame_len];
			     byte[] clean=new byte[m_in_framelen];
			     // outdata holds 4096 bytes; at most 2047 + 640 = 2687 bytes are held before a
			     // block is flushed, so it never overflows.
			     byte[] outdata=new byte[aacsavelen*2];
			     int outdatalen=0;
			    
	    		 m_in_rec.startRecording();
	    		 // These two values let one frame be filled by several short reads, each written
	    		 // at the offset where the last one stopped.
	    		 int toReadlen = m_in_framelen;
	    		 int curReadlen= 0;
	    		 
	    		 if( m_recordListener!= null)
	    		 {
	    			// Tells the listener that recording has started, with zero time and volume.
	    			m_recordListener.RecordTimerChange(this,0,0);
	    		 }
	    		 
	    		 long startTime= System.currentTimeMillis();
	    		 while(m_keep_running) {
	    			 int nReads =m_in_rec.read(m_in_bytes, curReadlen, toReadlen);
	    			 // On a read error the recorder is rebuilt; if it is not initialized it is
	    			 // rebuilt again after 5 ms, and the loop breaks if that also fails. A partly
	    			 // read frame is dropped because the offsets are reset.
	    			 if( nReads <0 )
	        		 {//录音错误
	        			 boolean ResetRecord = false;
	        			 ResetFreeRecoder(false);
	        			 try {
	        			 	//录音中途停止，尝试重启录音设备
	        				 m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC, m_rec_samplerate, AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT, m_in_bufsize);
	            			 
	        				 if ( m_in_rec.getState() != AudioRecord.STATE_INITIALIZED ) 
	        				 {
	        					 ResetRecord = true;
	        					 SystemClock.sleep(5);
	        					 
	        					 ResetFreeRecoder(false);
	        					 
	        					 m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC, m_rec_samplerate, AudioFormat.CHANNEL_CONFIGURATION_MONO,AudioFormat.ENCODING_PCM_16BIT, m_in_bufsize);
	        					 
	        					 
	        					 if ( m_in_rec.getState() != AudioRecord.STATE_INITIALIZED ) 
	        					 {
	        						 ResetFreeRecoder(false);
	        						 break;
	        					 }
	        				 }
	        				 else
	        				 {
	        					 SystemClock.sleep(2);
	        				 }
	        				 
	        				 if ( ResetRecord ) {
	        					 SystemClock.sleep(2);
	        				 }
	        				 m_in_rec.startRecording();
	        			 
	        			}catch (Exception e) {
						}
	        			 
	    				 toReadlen = m_in_framelen;
	    				 curReadlen= 0;
	    				 continue;
	        		 }
	        		 else
	        		 {
	        			 curReadlen = curReadlen + nReads;
	        			 // Partial frame: only the remaining bytes are requested, so after 400 of
	        			 // 640 bytes the next read asks for 240.
	        			 if( curReadlen < m_in_framelen ) 
	        			 {
	        				 toReadlen= m_in_framelen-curReadlen;
	        				 continue;
	        			 }

        				 toReadlen = m_in_framelen;
    					 curReadlen= 0;
    					 // The frame goes through m_ApM2.Process into clean; clean, not the raw
    					 // input, is what gets encoded.
    					 m_ApM2.Process(m_in_bytes,clean);
    					 
    					 int noiseProcesslen=m_rec_samplerate /25 ;
    					 for(int i=0;i<noiseProcesslen;i++){
    						 outdata[i+outdatalen]=clean[i];
    					 }
    					 outdatalen=outdatalen+noiseProcesslen;
    					 // Flushes one 2048-byte block and moves the leftover to the front: after
    					 // four frames 2560 bytes are held, 2048 are encoded and 512 remain.
    					 if(outdatalen>=aacsavelen){
    						 aac.encode(encodeHander,outdata,aacsavelen);
    						 outdatalen=outdatalen-aacsavelen;
    						 for(int i=0;i<outdatalen;i++){
    							 outdata[i]=outdata[aacsavelen+i];
    						 }
    					 }
    					 
    					 m_recordFileLength= m_recordFileLength + nReads;
	        		 }

					long timer = System.currentTimeMillis()-startTime;
					
					float voluem=0.01f; 
					// encodedBuf is never null here, so volume is computed for every full frame,
					// and it is taken from the raw input bytes rather than clean.
					if( encodedBuf != null) 
			     	{
			     		voluem= computeVolume(m_in_bytes); 
			     		AppLogs.printLog("xiaoyi", "volume="+voluem);
	     		    }
						
					if( m_recordListener!= null)
						m_recordListener.RecordTimerChange(this,timer,voluem);
	    		 }


					// In mode 0 the held remainder is zero-padded to a full block and encoded. The
					// second loop then clears the leading bytes, so the next block is all silence,
					// and the encoder is closed after it.
					if(m_recoedMode==0){

						for(int i = outdatalen; i < aacsavelen; i++) {
							outdata[i] = (byte)0;
						}
						aac.encode(encodeHander,outdata, aacsavelen);

						for(int i=0;i<outdatalen;i++){
							outdata[i]=(byte)0;
						}
						aac.encode(encodeHander,outdata, aacsavelen);
						aac.closeEncoder(encodeHander);


					}




					// The device is released only after the encoding steps, and then the listener
					// receives true.
					ResetFreeRecoder(true);
				     
				m_in_bytes = null;
				ThreadSuccessStop = true;

				if( m_recordListener!= null)
					m_recordListener.RecordEventActivated(this,true);
				}catch( Exception e )
			{
				// On an exception the listener gets true only if a stop had already been
				// requested, so a failure after stopRecord is still reported as success.
				ResetFreeRecoder(true);
				ThreadSuccessStop = true;
				AppLogs.printException(e);
				if( m_recordListener!= null){
					m_recordListener.RecordEventActivated(this,!m_keep_running);
				}

					
			}
	}
		
	  /**
	   * Clears the flag that the run loop tests without waiting for the thread, so the file may
	   * still be being finished when this returns.
	   */
	  protected void unInitRecord()
	  {
		  m_keep_running = false;
		  // A running record thread releases the recorder and the file itself when its loop ends.
		  if (!isAlive()) ResetFreeRecoder(true);
		  System.gc();
	  }
		
	}

	/**
	 * run decodes m_trackFilePath, which must be set before start, as playSoundCreate does.
	 */
	public class MessageSoundTrack extends Thread 
	{
		protected byte[] m_pcmbuff 		 = null;
		protected byte[] m_prewriteBuf 	 = null;
		boolean			 m_isManualStop  = false;
		protected iMessageSoundCallBack 	 m_trackdListener 	 = null;
        protected String   				 m_trackFilePath    = null;
        protected long 					 m_trackFileLength 	 = 0;
        InputStream  					 m_inputStream       = null;
		protected  boolean               m_keep_running = false;
		public     boolean               ThreadSuccessStop = true;
		int m_play_samplerate=0;

		private String m_encordFilePath=null;
		protected AudioTrack m_out_trk;
		
		public MessageSoundTrack()
		{
	   		 	m_encordFilePath = FileManager.AUDIO_PATH + "/" + "text2";
	   		 	FileManager.createNewFile(new File(m_encordFilePath),false);
	   		 	m_out_trk = null;
	   		 	this.setName("imst");
	   		 	
	   		 	try
				{
		   		 	m_keep_running = true;
		   		 	m_play_samplerate=16000;
		   		 	// 16000/8000*2048 = 4096 bytes, used for both the AudioTrack buffer and the
		   		 	// decode buffer; writing the static max_encoded_frame_len changes it for every
		   		 	// instance.
		   		 	int nBufSize = m_play_samplerate/8000*2048;
		   		 	max_encoded_frame_len=nBufSize;
		   		 	m_out_trk = new  AudioTrack(getInCallPlayStreamType(), m_play_samplerate, 
		   		 			                    AudioFormat.CHANNEL_CONFIGURATION_MONO,
		   		 			                    AudioFormat.ENCODING_PCM_16BIT, 
		   		 			                    nBufSize, 
		   		 			                    AudioTrack.MODE_STREAM);
			       m_pcmbuff =  new byte[max_encoded_frame_len];
			       m_prewriteBuf = new byte[g729_codec_frame_len];
				}catch( Exception e )
				{
					AppLogs.printException(e);
				}
	   	}
		
		/**
		 * Frees the track and reports state -1 to the listener.
		 */
		void trackErrorBack(int errorState)
		{
			ResetFreeeAudioTrack(true);
			
			ThreadSuccessStop = true;
			sendTackPayoutState(-1);
		}

		void sendTackPayoutState( int msgType )
		{
			if( m_trackdListener != null)
				m_trackdListener.TrackEventActivated(this, msgType);
		}

		/**
		 * Sets m_keep_running before the thread starts so that run enters its loop.
		 */
		public void start()
		{
			m_keep_running = true;
		    super.start();
		}
		
		/**
		 * Runs playback on the caller's thread, blocking until decoding ends or another thread
		 * stops it.
		 */
		public void startNoThread()
		{
			m_keep_running = true;
			this.run();
		}
		
		public void run()
		{
			ThreadSuccessStop = false;
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			
			// A missing file or an AudioTrack that failed to initialize ends with state -1 before
			// anything is played.
			if( !FileManager.checkFileExists(m_trackFilePath) )
			{
				trackErrorBack(-1);
				return;
			}
			
			if( m_out_trk != null && m_out_trk.getState() != AudioTrack.STATE_INITIALIZED ) 
			{
				trackErrorBack(-1);
				return;
			}

			try
			{
				 long startTime = System.currentTimeMillis();
				
				 // State 1 tells the listener that playback is starting.
				 sendTackPayoutState(1); 
				
				 m_inputStream = new FileInputStream(m_trackFilePath);
				 System.gc();
				 
				 if( m_out_trk!= null ) {
					 // play and ResetFreeeAudioTrack both lock the track, so play cannot overlap
					 // its stop and release.
					 synchronized (m_out_trk) {
						 m_out_trk.play();
					}
					 
		         } 
				 
				//在这里进行解码
			    aac aac = new aac();
			    SWIGTYPE_p_int err=aac.copy_intp(0);
			     long decodehaner=aac.openDecoder(m_trackFilePath,m_play_samplerate,err);
			     m_pcmbuff=new byte[max_encoded_frame_len];
				while (m_keep_running){
					 // outsize starts at the buffer capacity on each pass, decode sets it to the
					 // number of PCM bytes produced, and only those bytes are written; any nonzero
					 // return ends the loop.
					 SWIGTYPE_p_int outsize=aac.copy_intp(max_encoded_frame_len);
					  int ret = aac.decode(decodehaner, m_pcmbuff, outsize);
					  if (ret != 0) {
						  break;
					  }
					  if( m_out_trk!= null && m_keep_running){
						  m_out_trk.write(m_pcmbuff,0,aac.intp_value(outsize));
					  }
					  long timer = System.currentTimeMillis()-startTime;
					  // Volume covers the whole buffer, and progress goes to the manager's
					  // m_messageSoundListener, while state events go to m_trackdListener.
					  float volume=computeVolume(m_pcmbuff);
					  AppLogs.printLog("xiaoyi","volume="+volume);
					  if( m_messageSoundListener != null)
						  m_messageSoundListener.TrackTimerChange(this, timer,volume);
			 	}
				// 640 zero bytes, which is 20 ms of silence at 16 kHz 16-bit mono, are written
				// after the last frame.
				for(int i=0;i<640;i++){
					m_pcmbuff[i]=0;
				}
				if( m_out_trk!= null )
					m_out_trk.write(m_pcmbuff,0,640);

				 aac.closeDecoder(decodehaner);
				 ResetFreeeAudioTrack(true);
			 	 
			 	 ThreadSuccessStop = true;

			 	// State 2 means playback ended; it is not sent after unInitTrack, so a manual stop
			 	// raises no event.
			 	if( !m_isManualStop)
					 sendTackPayoutState(2);
					 
			}catch( Exception e ) {
				// m_keep_running is cleared first, so the check below passes and an exception
				// reports state 2 rather than -1 unless the stop was manual.
				m_keep_running = false;
				
				ResetFreeeAudioTrack(true);
				ThreadSuccessStop = true;
				AppLogs.printException(e);
				if ( !m_keep_running && !m_isManualStop) {
					sendTackPayoutState(2);
				}
			}finally{
				System.gc();
			}
		}//end run
		
		 /**
		  * Stops, releases and nulls the track under its own lock; because of the null check, a
		  * second call does nothing.
		  */
		 void  ResetFreeeAudioTrack(boolean isResetTackFile)
		 {
			 try
		     {
		    	if( m_out_trk!=null  ) {

					synchronized (m_out_trk) {
						try {
							m_out_trk.stop();
							m_out_trk.release();
						} catch (Exception e) {}

						m_out_trk = null;
					}
				}

		     } catch (Exception e) {
		    	 AppLogs.printException(e);
		    	 m_out_trk = null;
		     }
		     
		}
		  
		 /**
		  * Marks the stop as manual so that run sends no state 2, and releases the track at once
		  * instead of waiting for run.
		  */
		 protected void unInitTrack()
		  {
			  m_keep_running = false;
			  m_isManualStop  = true;
			  
			  ResetFreeeAudioTrack(true);
		 }

	}

    public iMessageSoundCallBack m_messageSoundListener = null;
	/**
	 * Only mode 0 pads the last block and closes the encoder when recording ends.
	 */
	int m_recoedMode=0;
	int m_playMode=0;
	public MessageSoundManager(){
	}

    /**
     * Only forwards the choice to MyAudioMng.setSpeakerOn.
     */
    public void setPlayModel(boolean SpeakOn) {//SpeakOn扬声器
        if ( SpeakOn ) {
            MyAudioMng.setSpeakerOn(true);
        }
        else {
        	MyAudioMng.setSpeakerOn(false);
        }
    }

    boolean m_speakOn = true;
    public boolean getPlayModel() {//true扬声器
        return m_speakOn;
    }

	public void setRecoerdModel(int ondex){
		m_recoedMode=ondex;
	}
    public void onDestroy()
    {
   	 
   	}

    MessageSoundRecord m_soundRecord = null;

    public boolean startRecord()
	{	
    	// The lock covers replacing the recorder; the older recorder is only asked to stop, so its
    	// thread may still be finishing its file while the new one starts.
    	synchronized (this)
		{
    		if( m_soundRecord  != null  )
	    		{
	    			m_soundRecord.unInitRecord();
	    		}
		    	
			m_soundRecord = new MessageSoundRecord();
	    	m_soundRecord.initRecord();
		}

    	// The listener is copied at start, so later changes to m_messageSoundListener do not reach
    	// this recorder.
    	m_soundRecord.m_recordListener = m_messageSoundListener;
		m_soundRecord.start();
		
		return true;
	}
	

    /**
     * Returns true if any recorder was ever started, even one that has already finished.
     */
    public boolean  stopRecord()
	{
		boolean isok = false;
		
		if( m_soundRecord  != null  ) {
			m_soundRecord.unInitRecord();
			isok  = true;
		}
		
		return isok;
	}
	
    MessageSoundTrack m_soundTrack = null;

    public void playSoundByInternal(String soundPath)
	{
		playSoundByInternal(soundPath,true);
	}


	/**
	 * Any current playback is stopped first; with runOnThread false, this call blocks until
	 * playback ends.
	 */
	public void playSoundByInternal(String soundPath,boolean runOnThread)
	{
		stopSoundByInternal();
		
		m_soundTrack = playSoundCreate(soundPath);
		if( runOnThread )
			m_soundTrack.start();
		else
			m_soundTrack.startNoThread();
	}

	MessageSoundTrack  playSoundCreate(String soundPath)
	{
		MessageSoundTrack  soundTrack = new MessageSoundTrack();
		
		soundTrack.m_trackFilePath = soundPath;
		soundTrack.m_trackdListener= m_messageSoundListener;

		return soundTrack;
	}

	/**
	 * Always returns true, and does nothing when no track exists.
	 */
	public boolean  stopSoundByInternal()
	{
		boolean isok = true;
		
		if( m_soundTrack  != null  )

			synchronized (m_soundTrack) {
				m_soundTrack.unInitTrack();
				m_soundTrack = null;
			}

		return isok;
	}


	/**
	 * Initial decode buffer size; every MessageSoundTrack constructor replaces it with 4096.
	 */
	static int max_encoded_frame_len=320;

	/**
	 * Returns 0, which is AudioManager.STREAM_VOICE_CALL, except on model MB860, where it returns
	 * STREAM_MUSIC.
	 */
	public int getInCallPlayStreamType()
	{
		int StreamType = 0;
		
		if ( Build.MODEL.equalsIgnoreCase("MB860"))
			StreamType = AudioManager.STREAM_MUSIC;
		
		return StreamType; 
	}
	
	/**
	 * Averages the absolute value of each little-endian 16-bit sample (high byte times 256 plus
	 * low byte), then divides by 128, so samples all equal to 1280 give 10. A buffer shorter than
	 * 2 bytes makes the divisor zero and throws ArithmeticException.
	 */
	public float computeVolume(byte[] buff)
	{
		  long v = 0;
		  int sampleNum=buff.length;
		  for (int j = 0; j < sampleNum - 1; j += 2) {
		   v += Math.abs(buff[j + 1] * 256 + buff[j]);
		  }
		  v = v / (sampleNum / 2);
		  v = v / 128;
		  AppLogs.printLog("xiaoyi", "Volume " + v);
		  return v;

	}
	
	    /**
	     * TrackEventActivated receives 1 when playback starts, 2 when it ends and -1 when it fails
	     * to start; the timer methods get elapsed milliseconds and the computeVolume result.
	     */
	    public interface iMessageSoundCallBack
	{
		
		public void RecordTimerChange(MessageSoundRecord soundtrack,long record_length,float maxAmplitude);
		
        public void RecordEventActivated(MessageSoundRecord soundtrack,boolean issucess);

		public void TrackTimerChange(MessageSoundTrack soundtrack,long played_length,float maxAmplitude);
		
		public void TrackEventActivated(MessageSoundTrack soundtrack,int statep);
	}


	static  {
		// 加载动态库
		AppLogs.printLog("", "Loading sua library...");
		// Both native libraries load with the class, before any encode or decode call can run.
		System.loadLibrary("aac");
		System.loadLibrary("ap");
	}
}
