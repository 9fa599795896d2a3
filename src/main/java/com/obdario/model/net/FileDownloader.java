/*
 * Downloads a URL either into a decoded Bitmap or into a local file, and reports to an optional
 * Handler. Progress messages carry a percent in arg1; the completion message carries the save path
 * in obj; the failure message carries null. Callers set the URL and Handler, and optionally a save
 * path and resume settings, before calling downFile, which runs downUpdateFile_NoThread on a new
 * thread, or one of the blocking methods. In resume mode the length of the file already on disk
 * becomes the start of an HTTP Range request, and new bytes are appended. m_savePath is shared
 * state: a download with no path set fills it with a temp path, which getSavePath then returns.
 */
package com.obdario.model.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 文件下载
 *
 */
public class FileDownloader {
	/**
	 * Values for Message.what: progress messages put the percent in arg1, completion puts the
	 * saved file path in obj, and failure sends a null obj.
	 */
	public static final int FILE_DOWNLOADING 		= 2022;	
	public static final int FILE_DOWNLOAD_COMPLETE 	= 2023;	
	public static final int FILE_DOWNLOAD_FAILED 	= 2024;	
	
	/**
	 * Set by each downFile call to the thread it starts; a later call replaces the reference
	 * without touching the earlier thread.
	 */
	Thread  m_downThread = null;

	private Handler  _hdler;
	private String _netURL;
	private String m_savePath = null;
	/**
	 * When true, the file on disk is continued from its current length instead of being downloaded
	 * from the start.
	 */
	private boolean m_fileBreakDown = false;		// 断点续传
	/**
	 * Expected full file size; it is the end of the Range header and the divisor for every percent
	 * in resume mode.
	 */
	private long m_fileBreakMaxLength = 0;
	
	public FileDownloader() {
		
	}
	
	/**
	 * A null handler is allowed; the send helpers then drop every message.
	 */
	public FileDownloader(String url, Handler hander) {
		_netURL 		= url;
		_hdler			= hander;
	}
	
	public void setSavePath(String localpath) {
		m_savePath = localpath;
	}
	public String getSavePath() {
		return m_savePath;
	}
	
	public void setDownFileUrl(String url) {
		_netURL 		= url;
	}
	
	/**
	 * Affects only downloads started afterwards; with staus true, maxFileSize must be nonzero,
	 * because every percent in resume mode divides by it, and a zero would end the download as a
	 * failure.
	 */
	public void setFileBreakDown(boolean staus, long maxFileSize) {
		m_fileBreakDown = staus;
		m_fileBreakMaxLength = maxFileSize;
	}
	
	
	/**
	 * Returns at once; the outcome reaches the caller only through Handler messages, since the
	 * boolean result of downUpdateFile_NoThread is discarded.
	 */
	public void downFile() {
		m_downThread = new Thread() {
			public void run() {
				downUpdateFile_NoThread();
			}
		};
		m_downThread.start();
	}
	
	/**
	 * 下载图片
	 */
	public Bitmap downImage_NoThread() {
		// Blocking call. Returns null on a non-200 status, a failed decode or any exception. On
		// OutOfMemoryError it runs System.gc(), fetches the image again and decodes it once more.
		HttpGet httpGetRequest = new HttpGet(_netURL);
		HttpNet.setDefaultHttpParmes(httpGetRequest, false);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			// 获取HTTPResponse实例
			HttpResponse httpResponse = httpClient.execute(httpGetRequest);
			if (httpResponse != null) {
				// 判断请求是否成功
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					InputStream inputStream = httpResponse.getEntity().getContent();
					if (inputStream != null) {
						Bitmap  remoteImage = null;
						try {
							remoteImage = BitmapFactory.decodeStream(inputStream);
						} catch (OutOfMemoryError e) {
							System.gc();
							// The first stream is partly read, so the retry reads a new one.
							inputStream.close();
							inputStream = httpClient.execute(httpGetRequest).getEntity().getContent();
							try {
								remoteImage = BitmapFactory.decodeStream(inputStream);
							} catch (OutOfMemoryError e2) {
								AppLogs.PrintException(e2);
							}
						} catch (Exception e) {
							AppLogs.PrintException(e);
						} finally {
							inputStream.close();
						}
						if (remoteImage != null && !remoteImage.isRecycled()) {							
							return remoteImage;
						}												
					} 		
				}	
			} 
		} catch (Exception e) {
			AppLogs.PrintException(e);
		} finally {
			// Runs on every path, including the early null return, so each call's client is shut
			// down after use.
			httpClient.getConnectionManager().shutdown();
		}
		
		return null;
	}
	
	
	/**
	 * 下载文件-无线程
	 * @return 是否下载成功
	 */
	public boolean  downFile_NoThread() {
		InputStream inputStream = null;
		FileOutputStream outstream = null;
		try {
			// The temp path is stored back into m_savePath, so completion messages and getSavePath
			// report the file that was actually written.
			if (StringUtil.StringEmpty(m_savePath)) {
				m_savePath = MediaManager.CreateTempMediaPath();
			}
			
			File  savefile = new File(m_savePath);
			boolean isFirst = !m_fileBreakDown;
			// If createNewFile returns false, nothing is fetched and the method falls through to
			// the failure message.
			if (MediaManager.createNewFile(savefile, isFirst)) {
				long startLength = 0;
				// 断点续传
				if (m_fileBreakDown) {
					try {
						// The existing file length is the resume offset; if it cannot be read,
						// startLength stays 0 and no Range header is sent.
						try (RandomAccessFile infile = new RandomAccessFile(savefile, "r")) {
							startLength = infile.length();
						}
					} catch (Exception e) {
						AppLogs.PrintException(e);
					}
				}
				
				URL url = new URL(_netURL);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				
				if (startLength > 0) {
					// For example, 4096 bytes already saved and a maximum length of 10000 give
					// "bytes=4096-10000".
					conn.setRequestProperty("Range", "bytes="+startLength +"-"+ m_fileBreakMaxLength);
				}
				
				inputStream = conn.getInputStream();
								
				long fileLength = 0;
				int lastPer = 0;
				
				byte buf[] = new byte[1024];  
				int numread;
				int nPos = 0;
				// 断点续传，文件长度变化了
				if (m_fileBreakDown) {
					fileLength = m_fileBreakMaxLength;
					// 先发送已下载的百分比
					if (startLength > 0) {
						// Sends the share already on disk first; for example 2500 of 10000 bytes
						// gives 25, and lastPer=25 keeps the loop from repeating lower values.
						int perValue = (int)(startLength * 100 / fileLength);
						sendMessagePercent(FILE_DOWNLOADING, perValue);	
						lastPer = perValue;
					}
				} else {
					// Outside resume mode the total is the reply's Content-Length.
					fileLength = conn.getContentLength();
				}
				
				// Opened in append mode, so new bytes follow whatever is already in the file. A 200
				// reply ignored the Range and carries the whole file, so it replaces the file.
				outstream = new FileOutputStream(m_savePath, conn.getResponseCode() != HttpURLConnection.HTTP_OK);
				while( (numread = inputStream.read(buf)) !=-1) {  						 
					 outstream.write(buf,0,numread);	//写入文件
					 
					 nPos = nPos + numread;
					 // The 100L makes the multiply long, so nPos*100 does not overflow int; a
					 // message goes out only when the whole percent rises, for example 512 of 2048
					 // bytes gives 25.
					 int perValue = (int)(nPos * 100L / fileLength);
					 if (perValue > lastPer) {
						 lastPer = perValue;						
						 sendMessagePercent(FILE_DOWNLOADING, perValue);
					 } 
				}  
				inputStream.close();  
				outstream.close();  
				// Both streams are closed before the completion message, so a receiver of the path
				// sees a file with no writes still open.
				sendMessage(FILE_DOWNLOAD_COMPLETE, m_savePath);
				return true;
			}
		} catch (Exception e) {
			// Any exception closes whichever streams are open, each close logged on its own
			// failure, and then leads to the failure message and false.
			AppLogs.PrintException(e);
			try {
				if (inputStream != null) inputStream.close();
			} catch (IOException e2) {
				AppLogs.PrintException(e2);
			}
			try {
				if (outstream != null) outstream.close();
			} catch (IOException e3) {
				AppLogs.PrintException(e3);
			}
		}
		
		sendMessage(FILE_DOWNLOAD_FAILED, null);
		return false;
	}
	
	
	/**
	 * 下载文件-无线程
	 * @return 是否下载成功
	 */
	public boolean  downUpdateFile_NoThread() {
		// Works like downFile_NoThread but sends User-Agent and X-API-UA headers taken from
		// HttpNet.getUserAgent, closes streams in the finally block, and flushes and syncs the
		// file before reporting completion.
		InputStream inputStream = null;
		FileOutputStream outstream = null;
		try {
			try {
				if (StringUtil.StringEmpty(m_savePath)) {
					m_savePath = MediaManager.CreateTempMediaPath();
				}
				
				File  savefile = new File(m_savePath);
				boolean isFirst = !m_fileBreakDown;
				if (MediaManager.createNewFile(savefile, isFirst)) {
					long startLength = 0;
					// 断点续传
					if (m_fileBreakDown) {
						try {
							try (RandomAccessFile infile = new RandomAccessFile(savefile, "r")) {
								startLength = infile.length();
							}
						} catch (Exception e) {
							AppLogs.PrintException(e);
						}
					}
					
					URL url = new URL(_netURL);
					HttpURLConnection conn = (HttpURLConnection)url.openConnection();
					conn.setRequestProperty("User-Agent", HttpNet.getUserAgent());
					conn.setRequestProperty("X-API-UA", HttpNet.getUserAgent());
					if (startLength > 0) {
						conn.setRequestProperty("Range", "bytes="+startLength +"-"+ m_fileBreakMaxLength);
					}
					
					inputStream = conn.getInputStream();
					
					if (inputStream != null) {
						long fileLength = 0;
						int lastPer = 0;
						
						byte buf[] = new byte[1024];  
						int numread;
						int nPos = 0;
						// 断点续传，文件长度变化了
						if (m_fileBreakDown) {
							fileLength = m_fileBreakMaxLength;
							// 先发送已下载的百分比
							if (startLength > 0) {
								int perValue = (int)(startLength * 100 / fileLength);
								sendMessagePercent(FILE_DOWNLOADING, perValue);	
								lastPer = perValue;
							}
						} else {
							fileLength = conn.getContentLength();
						}
						
						// A 200 reply ignored the Range and carries the whole file, so it replaces the file.
						outstream = new FileOutputStream(m_savePath, conn.getResponseCode() != HttpURLConnection.HTTP_OK);
						
						if (outstream != null) {
							while((numread = inputStream.read(buf)) != -1) {  						 
								outstream.write(buf, 0, numread);	
								
								nPos = nPos + numread;
								int perValue = (int)(nPos * 100L / fileLength);
								if (perValue > lastPer) {
									lastPer = perValue;						
									sendMessagePercent(FILE_DOWNLOADING, perValue);
								} 
							}  
							try {
								// flush and then getFD().sync push the written bytes to the
								// storage device before completion is reported; a failure of
								// either is only logged and still counts as success.
								outstream.flush();
							} catch (Exception e) {
								AppLogs.PrintException(e);
							}
							
							try {
								outstream.getFD().sync();
							} catch (Exception e) {
								AppLogs.PrintException(e);
							}
							
							// The finally block closes both streams only after this message is
							// sent and true is returned.
							sendMessage(FILE_DOWNLOAD_COMPLETE, m_savePath);
							return true;
							
						}
					}
					
				}
			} catch (Exception e) {
				AppLogs.PrintException(e);
			}
		} finally {
			
			if (inputStream != null) {
				try {
					inputStream.close(); 
				} catch (IOException e2) {
					AppLogs.PrintException(e2);
				}
			}
			
			if (outstream != null) {
				try {
					outstream.close();
				} catch (IOException e3) {
					AppLogs.PrintException(e3);
				}
			}
		
		}
		
		// Reached when createNewFile returns false, when the stream is null, or after an exception
		// caught by the inner handler.
		sendMessage(FILE_DOWNLOAD_FAILED, null);
		return false;
	}
	
	/*
	 * 发送百分比更新消息
	 */
	private void sendMessagePercent(int msgWhat, int resultState) {
		// Nothing is sent without a Handler; a new Message is built for each call, with only what
		// and arg1 set.
		if  (_hdler != null) {
			Message message = new Message();
			message.what = msgWhat;
			message.arg1 = resultState;
			_hdler.sendMessage(message);
		}
	}

	/**
	 * 发送消息
	 */
	private void sendMessage(int msgWhat, Object result) {
		if  (_hdler != null) {
			Message message = new Message();
			message.what = msgWhat;
			message.obj = result;
			_hdler.sendMessage(message);
		}
	}

}
