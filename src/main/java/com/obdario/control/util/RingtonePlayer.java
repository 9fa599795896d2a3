/*
 * Wraps an Android MediaPlayer that plays one audio source and starts by itself once preparation
 * finishes. create sets the stream type and the data Uri, and setting the Uri runs prepare.
 * prepare releases any earlier MediaPlayer, builds a new one with the stored volume, stream type
 * and looping, and prepares it asynchronously. Setters store their value so the next prepare
 * reapplies it, and stop releases the MediaPlayer so that ensurePrepared can build it again.
 */
package com.obdario.control.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;

public class RingtonePlayer {
	private static String logTag="MyRingtone";
	private AudioManager audioManager; //连接音频服务对象
	/**
	 * Static, so setting it on one player changes the stream for every player prepared afterwards.
	 */
	public static int streamType = AudioManager.STREAM_MUSIC;
	private boolean looping=false; //是否循环播放铃声
	/**
	 * -1 means unset; prepare applies volume only when both sides are above -1.
	 */
	private float leftVolume = -1;
	private float rightVolume = -1;
	private Context context;		//连接应用程序上下文或者当前Activity对象
	private FileDescriptor fileDescriptor;
	private Uri dataUri;
	private AssetFileDescriptor assetDescriptor;//已加载铃声
	private MediaPlayer mediaPlayer;

	RingtonePlayer(Context context) {
		this.context=context;
		this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		// Both volumes start from the current stream volume, before any MediaPlayer exists.
		resetVolume();

	}

	public static RingtonePlayer createDefault(Context context,Uri resource) {
		return create(context,resource,streamType);
	}

	public static RingtonePlayer create(Context context,Uri resource,int streamType) {
		RingtonePlayer player=null;
		try{
			player=new RingtonePlayer(context);
			// A negative stream type keeps the current shared value.
			if(streamType>=0) player.setStreamType(streamType);
			player.setDataUri(resource);
			return player;
		} catch (Exception e) {
			// Any failure, such as a source that does not open, yields null, so callers must check
			// for it.
			if(player!=null && player.mediaPlayer!=null) player.mediaPlayer.release();
			return null;
		}
	}


	private void prepare() throws IOException {
		// Only one MediaPlayer is held at a time; the old one is released before the new one
		// replaces it.
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();
		}
		this.mediaPlayer = new MediaPlayer();
		// Source order is Uri, then file descriptor, then asset descriptor; with none set, the
		// IOException reaches the caller.
		if (this.dataUri != null) {
			this.mediaPlayer.setDataSource(this.context, this.dataUri);
		} else if (this.fileDescriptor != null) {
			this.mediaPlayer.setDataSource(this.fileDescriptor);
		} else {
			if (this.assetDescriptor == null) {
				throw new IOException("No data source set.");
			}

			// A negative declared length means the asset spans the whole descriptor, so no offset
			// or length is passed.
			if (this.assetDescriptor.getDeclaredLength() < 0) {
				this.mediaPlayer.setDataSource(this.assetDescriptor.getFileDescriptor());
			} else {
				this.mediaPlayer.setDataSource(this.assetDescriptor.getFileDescriptor(),
						this.assetDescriptor.getStartOffset(),
						this.assetDescriptor.getDeclaredLength());
			}
		}
		if(leftVolume>-1 && rightVolume>-1) this.mediaPlayer.setVolume(leftVolume, rightVolume);
		this.mediaPlayer.setAudioStreamType(RingtonePlayer.streamType);
		this.mediaPlayer.setLooping(this.looping);
		this.mediaPlayer.prepareAsync();
		// Start playing once prepared, unless the stream is muted
		this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if(mediaPlayer!=null && audioManager.getStreamVolume(streamType) != 0) mediaPlayer.start();
			}
		});
	}
	public boolean isPlaying(){
		// False while no MediaPlayer exists, including after stop.
		return (mediaPlayer!=null && mediaPlayer.isPlaying());
	}

	void setDataUri(Uri dataUri) throws IOException {
		this.dataUri = dataUri;
		prepare();
	}

	public void ensurePrepared(){
		// After a failed prepare the field is cleared, so isPlaying stays false and a later call
		// can try again.
		if(this.mediaPlayer==null){
			try{
				prepare();
			}catch(Exception e){
				if(mediaPlayer!=null) mediaPlayer.release();
				mediaPlayer=null;
			}
		}
	}

	public void setLooping(boolean isLooping){
		this.looping=isLooping;
		// Stored so that a MediaPlayer built later by prepare gets the same setting.
		if(this.mediaPlayer!=null) this.mediaPlayer.setLooping(isLooping);
	}
	/**
	 * 重置当前媒体初始音量为系统设置音量
	 *
	 */
	public void resetVolume(){
		float volume=audioManager.getStreamVolume(streamType);
		this.leftVolume =volume;
		this.rightVolume =volume;
		setVolume(this.leftVolume, this.rightVolume);
	}
	/**
	 * 为正在播放的音频设置类型, 在多个AudioManager音量之间切换的播放
	 *
	 * @param audioStreamType A stream type defined in {@code AudioManager}.
	 */
	public void setStreamType(int audioStreamType) {
		RingtonePlayer.streamType = audioStreamType;
		if (this.mediaPlayer != null) {
			try {
				// The stream type is only applied in prepare, so an existing player is rebuilt
				// from its source, and it starts again once prepared.
				prepare();
			} catch (IOException e) {
				Log.w(logTag, "Couldn't set the stream type", e);
			}
		}
	}

	public void setVolume(float leftVolume, float rightVolume) {
		this.leftVolume = leftVolume;
		this.rightVolume = rightVolume;
		if (this.mediaPlayer != null) {
			this.mediaPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	public void stop() {
		if (this.mediaPlayer != null) {
			this.mediaPlayer.stop();
			this.mediaPlayer.reset();
			// After release the object cannot be used, hence the null; ensurePrepared later
			// rebuilds it from the stored source.
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}
}
