/*
 * Sends HTTP GET and POST requests for the app and folds each outcome into a RequestCallBackInfo
 * holding a success flag, status code, body and error text. A request builds an HttpURLConnection
 * through getConnectionHelper, which adds the user-agent, auth-token, compression, JSON-style and
 * If-Modified-Since headers; explanHttpResponse then reads the status and body. When the server
 * answers with the authentication-failure code, checkUserAuthenticate logs in again with stored
 * credentials and the request is sent once more. POST bodies are written by WriteHttpPostStream
 * from the BOUNDARY and ContentProducer_PostParmes fields, which RunPostHttp must set before
 * opening the connection. Static helpers configure Apache HttpClient and xUtils requests the same
 * way, keep Last-Modified values in shared preferences and pull fields out of server replies.
 */
package com.obdario.model.net;

import android.net.Proxy;
import android.os.Build;

import com.obdario.R;
import com.obdario.control.init.AppSetting;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.Config;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.AppTool;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.tools.MediaManagerBase;
import com.obdario.control.util.Function;
import com.obdario.control.util.MyGZip;
import com.obdario.control.util.MyToastUtil;
import com.obdario.control.util.StringUtil;
import com.obdario.model.constant.UserConstant;
import com.obdario.model.manager.BoardCastManager;
import com.obdario.common.util.OperateJson;
import com.obdario.user.biz.UserLoginBiz;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.ViewConfig;
import com.dorrerel.tools.SharePreferenceHelp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public  class HttpNet {

	/**
	 * Hands every hostname check to the platform's default HttpsURLConnection verifier, so it
	 * accepts exactly what that default would accept.
	 */
	final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		 public boolean verify(String hostname, SSLSession session) {
			 return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		 }
	};	
	/**
	 * Stays false until SetTimerOut runs. Until then, RunGetHttp and RunPostHttp load Config's GET
	 * or POST timeout on first use, and later calls keep whatever values were set.
	 */
	boolean IsSetTimerOut = false;
	int ConnectionTimerOut = Config.g_networkDefaultTimeout;
	int ConnectionResponseTimerOut = Config.g_networkDefaultTimeout;
	
	/**
	 * Uses one Config value for both the connect and the read timeout, chosen by whether the
	 * request is a GET (true) or a POST (false).
	 */
	void setTimerOut(boolean IsGetNetwork){
		SetTimerOut(Config.getNetWorkTimerout(IsGetNetwork), Config.getNetWorkTimerout(IsGetNetwork));
	}
	/**
	 * Values are milliseconds, as HttpURLConnection and HttpConnectionParams take them. Setting
	 * them marks the instance so the request methods stop replacing them with Config defaults.
	 */
	public void SetTimerOut(int aConnectionTimerOut,int aResponseTimerOut){
		ConnectionTimerOut=aConnectionTimerOut;
		ConnectionResponseTimerOut= aResponseTimerOut;
		IsSetTimerOut=true;
	}	
	
	/**
	 * When false, explanHttpResponse only records success or failure from the status code and
	 * never reads the body.
	 */
	public   boolean IsGetResultData=true;
	/**
	 * Lets the HttpClient fallback in RunGetHttp strip line-break tags and line breaks from the
	 * body.
	 */
	public   boolean m_resultReplayEntry=true;
	/**
	 * Adds the x-api-style: json request header to each connection built by getConnectionHelper.
	 */
	public   boolean m_resultJson=false;
	/**
	 * Sends Accept-Encoding: gzip, deflate, so getHttpAccpetEcoding may have to unpack the reply.
	 */
	public   boolean m_downOpenGzip = true;
	/**
	 * When true, file parts are gzip-compressed to a temporary file before upload, and
	 * getConnectionHelper enlarges the connection timeouts.
	 */
	public   boolean m_uploadOpenGzip = false;
	public   String  m_Last_Modified = null;
	
	/**
	 * Result of one request. The defaults describe a failure (status 500, RequestStatus false), so
	 * any path that returns without filling it still reads as failed.
	 */
	public static class RequestCallBackInfo {
		public Boolean RequestStatus=false;
		public String m_LastModfied=null;
		public int 	   ServerStatusCode=500;
		public String  ErrorInfo="";
		public String  ServerCallBackInfo="";
		public String  ServerPathFilePath="";
	}
	/**
	 * Marks the request failed with status 500 and stores the exception message, or a fixed
	 * fallback text when the message is null. Both branches give the user the same localized
	 * network-error text.
	 */
	private void SetExceptionToHttpCallBackInfo(Exception exception, RequestCallBackInfo pcb){
			pcb.ServerStatusCode = 500;
			pcb.RequestStatus=false;
			pcb.ErrorInfo=exception.getMessage();
			if(exception.getClass().equals(SocketTimeoutException.class)){
				pcb.ServerCallBackInfo=Function.GetResourcesString(R.string.http_network_response);
				if(pcb.ErrorInfo == null)pcb.ErrorInfo="socket timeout";
			}else
			{
				pcb.ServerCallBackInfo=Function.GetResourcesString(R.string.http_network_response);
				if(pcb.ErrorInfo == null)pcb.ErrorInfo="unknow error";
			}
	}
	/**
	 * Status code the server uses to reject the request's user id and token. It triggers a
	 * re-login rather than being treated as an ordinary error.
	 */
	static final int g_httpUserAuthenticateCode = 489;
	/**
	 * 根据服务器返回值判断用户的登录验证状态。
	 *
	 * @param pcb
	 *            服务器返回的响应信息封装的对象。
	 * @param result
	 *            服务器返回值。
	 * @param isTry
	 *            是否为自动尝试登录过程，true：是。
	 * @return 1：重新登录；2：直接返回到登录页面；0：不对登录过程进行处理。
	 */
	int checkUserAuthenticate(RequestCallBackInfo pcb, int result, boolean isTry) {
		int resul = 0;
		if (result == g_httpUserAuthenticateCode) {
			if (isTry) {
				pcb.ServerStatusCode = g_httpUserAuthenticateCode;
				pcb.ServerCallBackInfo = "认证失败";
				resul = 2;
			} else {
				// Re-login reads the saved country, user name and password and calls loginForWeb.
				// errno 0 counts as success and returns 1 so the caller resends. Any other
				// non-null result sends the user to the login screen with the server's message and
				// shows it as a toast.
				UserLoginInfo userInfo = null;
				UserLoginBiz loginBiz = new UserLoginBiz();
				UserLoginInfo tem = loginBiz.selectUserLoginInfo();
				userInfo = loginBiz.loginForWeb(tem.getUserCountry(), tem.getLoginUserName(), tem.getUserPassword(), false);
				if (userInfo != null && userInfo.errno == 0) {
					resul = 1;
				} else {
					if (userInfo != null) {
						BoardCastManager.gotoLogin(userInfo.content);
						MyToastUtil.getInstance().showToastOnButtom(userInfo.content);
					}
					resul = 2;
				}
			}
		}
		return resul;
	}
	/**
	 * Sends a GET and fills a RequestCallBackInfo. It first uses HttpURLConnection, with one
	 * resend after a successful re-login. Then, when NetState reports net type 4 and the answer
	 * was neither 200 nor a failure to connect, it retries through Apache HttpClient over a proxy.
	 * Network errors never throw; they end up in the returned object.
	 */
	public RequestCallBackInfo RunGetHttp(String aGetUrl) {
		AppLogs.PrintLog("getUrl:" + aGetUrl);
		HttpClient hc = null;
		HttpGet hg = null;
		HttpResponse hr = null;
		RequestCallBackInfo pcb = new RequestCallBackInfo();
		try {
			if (!IsSetTimerOut) {
				setTimerOut(true);
			}

			/**
			 * 先用HttpURLConnection请求
			 */
			HttpURLConnection conn = getConnectionHelper(aGetUrl, false, false);
			// explanHttpResponse returns the status code, or -1 when no connection could be made
			// or reading failed. The authentication-failure code returns before any body is read.
			int resul = explanHttpResponse(pcb, conn);
			AppLogs.PrintLog("Ryan", "resul:" + resul);

			/* 设置最后修改时间 */
			if(resul != 304){
				// Stores the reply's Last-Modified under the full URL, so the next request for it
				// sends If-Modified-Since; a 304 keeps the earlier value. When the reply had no
				// such header, the null is stored as well.
				setLastModiefInfo(aGetUrl, pcb.m_LastModfied);
			}

			/* 检查是否验证失败，尝试重新登录 */
			int retry = checkUserAuthenticate(pcb, resul, false);
			// A result of 1 means the re-login worked, so the request is sent once more. If that
			// second answer is still the failure code (checked with isTry true, so no new login),
			// the method returns with that code. A result of 2 means the login failed and the
			// request is abandoned.
			if (retry == 1) {
				conn = getConnectionHelper(aGetUrl, false, false);
				resul = explanHttpResponse(pcb, conn);
				AppLogs.PrintLog("Ryan", "resul:" + resul);

				if (checkUserAuthenticate(pcb, resul, true) != 0) {
					return pcb;
				}
			} else if (retry == 2) {
				return pcb;
			}

			/* 如果使用的代理模式且请求失败，继续使用HttpClient请求 */
			if (resul != -1 && resul != HttpStatus.SC_OK && !pcb.RequestStatus && NetState.PhoneCurrentNetType == 4) {
				// The fallback runs at most twice (i = 2, then 1). Each pass shuts down the
				// previous client before building a new one with this instance's timeouts.
				HttpParams defaultParams = getHttpParameter();
				for (int i = 2; i > 0; i--) {
					try {					
						if (hc != null) {
							hc.getConnectionManager().shutdown();
						}
						hc = new DefaultHttpClient(defaultParams);	
						HttpHost proxy = new HttpHost("10.0.0.172", 80,"http");
						// The request goes to the host and port that android.net.Proxy reports as
						// default, with the proxy route set through ConnRoutePNames.DEFAULT_PROXY.
						HttpHost target = new HttpHost(
								Proxy.getDefaultHost(), Proxy
										.getPort(AppSetting.ThisApplication));
						hc.getParams().setParameter(
								ConnRoutePNames.DEFAULT_PROXY, proxy);
						hg = new HttpGet(aGetUrl);	
						HttpNet.setDefaultHttpParmes(hg, false);
						// 返回HttpResponse
						hr = hc.execute(target, hg);
						// Only 200 ends the loop with success. Any other code except the
						// authentication failure falls through to the second attempt.
						resul = hr.getStatusLine().getStatusCode();
						if (resul == 200) {
							if (IsGetResultData) {
								pcb.ServerCallBackInfo = EntityUtils.toString(
										hr.getEntity(), "UTF-8");
								// Removes both forms of the line-break tag, then every CRLF and
								// LF, so a body "a<br/>\r\nb" becomes "ab".
								if (m_resultReplayEntry) {
									if (pcb.ServerCallBackInfo.indexOf("<br/>") > 0) {
										pcb.ServerCallBackInfo = pcb.ServerCallBackInfo
												.replaceAll("<br/>", "");
									}
									if (pcb.ServerCallBackInfo.indexOf("<br />") > 0) {
										pcb.ServerCallBackInfo = pcb.ServerCallBackInfo
												.replaceAll("<br />", "");
									}
									pcb.ServerCallBackInfo = pcb.ServerCallBackInfo
											.replace("\r\n", "").replace("\n", "");
								}
							}
							pcb.RequestStatus = true;
							break;
						}else if(resul == g_httpUserAuthenticateCode){
							// A successful re-login goes round for the second attempt. A failed
							// one stamps pcb with the failure code and text through the isTry call
							// and stops the loop.
							int retryClient = checkUserAuthenticate(pcb, resul, false);
							if (retryClient == 1) {							
								continue;
							} else if (retryClient == 2) {
								checkUserAuthenticate(pcb, resul, true);
								break;							
							} else {
								continue;
							}
						}
					} catch (Exception e) {
						// The first exception in the fallback ends it; pcb then carries status 500
						// and the exception message.
						SetExceptionToHttpCallBackInfo(e, pcb);
						break;
					}				
				}
				// Shuts the last client down once the loop ends, whichever way it ended.
				if (hc != null) {
					try {
						hc.getConnectionManager().shutdown();
					} catch (Exception e) {
					}
				}
			}

		} catch (Exception e) {
			SetExceptionToHttpCallBackInfo(e, pcb);
			AppLogs.PrintException(e);
		}
		AppLogs.PrintLog("result=" + pcb.ServerCallBackInfo);
		return pcb;
	}

	/**
	 * Posts PostData as a UTF-8 string entity over a fresh DefaultHttpClient with default
	 * parameters, using none of this class's timeouts or headers. RequestStatus is true only for
	 * 200. On a protocol or I/O error, pcb keeps its failure defaults. The client is shut down in
	 * finally on every path.
	 */
	public RequestCallBackInfo RunPostHttpJson(String PostUrl, String PostData) {
		RequestCallBackInfo pcb = new RequestCallBackInfo();
		HttpPost request = new HttpPost(PostUrl);
		HttpClient client = new DefaultHttpClient();
		try {
			StringEntity se = new StringEntity(PostData, "UTF-8");
			request.setEntity(se);
			HttpResponse httpResponse = client.execute(request);
			pcb.ServerStatusCode = httpResponse.getStatusLine().getStatusCode();
			pcb.ServerCallBackInfo = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			pcb.RequestStatus = pcb.ServerStatusCode == HttpStatus.SC_OK;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			AppLogs.PrintException(e);
		} catch (IOException e) {
			e.printStackTrace();
			AppLogs.PrintException(e);
		} finally {
			client.getConnectionManager().shutdown();
		}
		return pcb;
	}

	/**
	 * Posts pda as a urlencoded form or, when any parameter is a file, as a multipart body. It
	 * then reads the answer and handles re-login like RunGetHttp. When pda is null, the connection
	 * is opened without writing a body.
	 */
	public RequestCallBackInfo RunPostHttp(String PostUrl,
			PostParameterArray pda) {
		RequestCallBackInfo pcb = new RequestCallBackInfo();
		AppLogs.PrintLog("postUrl:" + PostUrl);
		// WriteHttpPostStream reads the parameters and the boundary from these fields, so both
		// must be set before the connection is built; the boundary also goes into the multipart
		// Content-Type header. For example, a time value of 123 gives the boundary "------123".
		ContentProducer_PostParmes = pda;
		BOUNDARY = "------" + (new Date()).getTime();

		/**
		 * HttpURLConnection
		 */
		if (!IsSetTimerOut) {
			setTimerOut(false);
		}
		HttpURLConnection conn = getConnectionHelper(PostUrl, pda == null ? false
				: pda.IsFile, true);
		try {
			OutputStream outputStream = null;
			if (conn != null && pda != null) {
				// WriteHttpPostStream closes the stream when done. Clearing the field afterwards
				// stops the parameters lingering on the instance.
				outputStream = conn.getOutputStream();
				WriteHttpPostStream(outputStream);
				ContentProducer_PostParmes = null;
			}
			int resul = explanHttpResponse(pcb, conn);

			/* 设置最后修改时间 */
			if(resul != 304  && PostUrl.contains(".php")){
				// Last-Modified for a POST is keyed by the URL up to ".php"; for example,
				// "api/list.php?id=3" is stored as "api/list".
				setLastModiefInfo(PostUrl.substring(0,PostUrl.indexOf(".php")), pcb.m_LastModfied);
			}
			
			/* 检查是否验证失败，尝试重新登录 */
			int retry = checkUserAuthenticate(pcb, resul, false);
			if (retry == 1) {
				// The resend needs a new connection and the parameters written again, because the
				// first stream was consumed and closed.
				conn = getConnectionHelper(PostUrl, pda == null ? false : pda.IsFile, true);
				if (conn != null && pda != null) {
					outputStream = conn.getOutputStream();
					ContentProducer_PostParmes = pda;
					WriteHttpPostStream(outputStream);
				}
				resul = explanHttpResponse(pcb, conn);
				if (checkUserAuthenticate(pcb, resul, true) != 0) {

					ContentProducer_PostParmes = null;
					return pcb;
				}
			}
			ContentProducer_PostParmes = null;
		} catch (Exception e) {

			// An exception here, such as one from getOutputStream, is recorded by passing its
			// message to explanHttpResponse, which treats a String argument as failure text.
			try {
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e2) {
			}
			explanHttpResponse(pcb, e.getMessage());
		}
		AppLogs.PrintLog("result=" + pcb.ServerCallBackInfo);
		return pcb;
	}

	/**
	 * Multipart separator built by RunPostHttp; it is empty until the first POST.
	 */
	String BOUNDARY = "";
	/**
	 * CRLF line ending, placed between multipart headers and content.
	 */
	String EndSplite = "\r\n";
	/**
	 * Parameters for the body being written. Outside the exception path, it is non-null only while
	 * RunPostHttp writes.
	 */
	PostParameterArray ContentProducer_PostParmes = null;

	/**
	 * Writes the body and returns the number of bytes written. In multipart mode, each file part
	 * goes out as it is met, while plain fields are buffered in sb and written after all files,
	 * followed by the closing boundary. The wire order is therefore files first, then fields. In
	 * form mode it writes "key=value&" pairs with values URL-encoded. Any exception is swallowed,
	 * and the stream is closed in finally either way.
	 */
	private int WriteHttpPostStream(OutputStream outstream) {
		int PostContextLength = 0;
		try {
			if (ContentProducer_PostParmes != null) {
				StringBuilder sb = new StringBuilder();
				byte[] temppost = null;
				boolean PostIsFile = ContentProducer_PostParmes == null ? false
						: ContentProducer_PostParmes.IsFile;
				// With no file parameter, Key "a" = "1 2" and "b" = null give the body
				// "a=1+2&b=&", trailing "&" included.
				for (PostParameter pd : ContentProducer_PostParmes
						.getParmesList()) {
					if (pd != null) {
						if (PostIsFile) {
							File TempFile = null;
							StringBuilder PostString = new StringBuilder();
							// A file parameter whose path MediaManagerBase cannot resolve is
							// skipped entirely, and no part is written for it.
							if (pd.IsFile) {
								TempFile = MediaManagerBase
										.GetCheckFileExistsObject(pd.Value
												.toString());
								if (TempFile != null) {
									PostString.append("; filename=\""
											+ TempFile.getName() + "\""
											+ EndSplite);
									PostString.append("Content-Type: "
											+ "application/octet-stream"
											+ EndSplite + EndSplite);
								} else
									continue;
							} else {
								PostString.append(EndSplite + EndSplite);
								PostString.append(pd.Value.toString()
										+ EndSplite);
							}
							// Prepended last, so a field "n" = "5" with boundary B reads
							// "--B\r\nContent-Disposition: form-data; name=\"n\"\r\n\r\n5\r\n". A
							// file part instead continues with the filename and Content-Type
							// lines.
							PostString.insert(0, "--" + BOUNDARY + EndSplite
									+ "Content-Disposition: form-data; name=\""
									+ pd.Key + "\"");

							/* 文件直接写入输出流，普通字段先缓存到最后写入 */
							if (pd.IsFile) {
								temppost = PostString.toString().getBytes(
										Config.SystemDataEncod);
								PostContextLength += temppost.length;
								outstream.write(temppost);
								int file_read;
								byte[] buffer = new byte[2048];
								if (!m_uploadOpenGzip) {
									RandomAccessFile buffer_input = new RandomAccessFile(
											TempFile, "r");
									try {
									// With a positive limit only the file's tail is sent: a
									// 5000-byte file with m_uploadMaxLenght 2000 seeks to 3000 and
									// uploads bytes 3000 to 4999. A limit of zero sends the whole
									// file.
									if (pd.m_uploadMaxLenght > 0
											&& buffer_input.length() > pd.m_uploadMaxLenght) {
										buffer_input
												.seek(buffer_input
														.length()
														- pd.m_uploadMaxLenght);
									}
									file_read = buffer_input.read(buffer,
											0, buffer.length);
									while (file_read > 0) {
										PostContextLength += file_read;
										outstream.write(buffer, 0,
												file_read);
										file_read = buffer_input.read(
												buffer, 0, buffer.length);
									}
									} catch (IOException e) {
										// Closes the file before rethrowing so a failed read does
										// not leave it open; the outer catch then ends the write.
										buffer_input.close();
										throw e;
									}
									buffer_input.close();										
								} else {
									// MyGZip is given the file path and the same length limit and
									// returns the path of a compressed copy, which is deleted
									// after upload. If it returns null, only the part header and
									// its closing CRLF are sent.
									String tempFile = MyGZip
											.CompressGzipFile(
													pd.Value.toString(),
													pd.m_uploadMaxLenght);
									if(tempFile != null){
										RandomAccessFile buffer_input = new RandomAccessFile(tempFile, "r");
										file_read = buffer_input.read(
												buffer, 0, buffer.length);
										while (file_read > 0) {
											PostContextLength += file_read;
											outstream.write(buffer, 0,
													file_read);
											file_read = buffer_input.read(
													buffer, 0, buffer.length);
										}
										buffer_input.close();
										MediaManager.DeleteFile(tempFile);	
									}									
								}
								// CRLF ends the file content before the next boundary.
								temppost = EndSplite.getBytes();
								PostContextLength += temppost.length;
								outstream.write(temppost);
							} else {
								sb.append(PostString.toString());
							}
							PostString.setLength(0);

						} else {
							sb.append(pd.Key).append("=");
							if (pd.Value == null) {
								sb.append("");
							} else {
								sb.append(URLEncoder.encode(
										pd.Value.toString(),
										Config.SystemDataEncod));
							}
							sb.append("&");
						}
					}
				}
				// When the body is multipart, the closing "--" + BOUNDARY + "--", CRLF
				// delimiter is the last thing written.
				if (PostIsFile) {
					sb.append("--").append(BOUNDARY).append("--")
							.append(EndSplite);
				}
				if (sb.length() > 0) {
					temppost = sb.toString().getBytes(Config.SystemDataEncod);
					PostContextLength += temppost.length;
					outstream.write(temppost);
					sb.setLength(0);
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (outstream != null) {
					outstream.close();
				}
			} catch (IOException e) {
			}
		}
		return PostContextLength;
	}

	/**
	 * Turns a connection into a status code and fills pcb. It returns -1 when httpObject is null,
	 * when the network check fails, when httpObject is a String (taken as an error message) or
	 * when reading throws. Any code other than 200, or a 200 with an error stream, counts as a
	 * failure. Its ServerStatusCode is that code, or 500 in the 200 case, and ErrorInfo gets the
	 * error-stream text or "Http Error Code is :<code>". The connection is disconnected in
	 * finally.
	 */
	public int explanHttpResponse(RequestCallBackInfo pcb, Object httpObject) {
		int cah = -1;
		if (httpObject == null || !NetState.CheckNetConnection()) {
			pcb.ServerCallBackInfo = Function.GetResourcesString(R.string.http_network_start_response);
			return cah;
		}

		HttpURLConnection conn = null;
		if (httpObject.getClass() == String.class) {
			pcb.RequestStatus = false;
			pcb.ServerCallBackInfo = Function.GetResourcesString(R.string.http_network_start_response);
			pcb.ErrorInfo = httpObject.toString();
			return cah;
		}

		InputStream is = null;
		try {
			conn = (HttpURLConnection) httpObject;
			cah = conn.getResponseCode();

			AppLogs.PrintLog("Ryan", "cah：" + cah);

			/* 若服务器验证失败，直接返回 */
			if (cah == g_httpUserAuthenticateCode) return cah;
			// With IsGetResultData false, a 200 sets only the status and success flag; the body
			// stays unread.
			if (!IsGetResultData) {
				if (cah == HttpStatus.SC_OK) {
					pcb.ServerStatusCode = 200;
					pcb.RequestStatus = true;
				} else {
					pcb.RequestStatus = false;
					pcb.ServerCallBackInfo = Function
							.GetResourcesString(R.string.http_network_response);
				}
			} else {
				pcb.RequestStatus = false;
				is = conn.getErrorStream();
				// A 304 also lands here, so a not-modified answer is reported as failed with
				// ServerStatusCode 304.
				if (is != null || cah != HttpStatus.SC_OK) {
					if(is != null){
						pcb.ServerStatusCode = cah != HttpStatus.SC_OK ? cah : 500;
						pcb.ServerCallBackInfo = Function
								.GetResourcesString(R.string.http_network_response);
						pcb.ErrorInfo = Function.GetFileDataString(is);
						try {
							is.close();
						} catch (IOException e) {
						}
					}else if (is == null) {
						pcb.ServerStatusCode = cah != HttpStatus.SC_OK ? cah : 500;
						pcb.ServerCallBackInfo = Function
								.GetResourcesString(R.string.http_network_response);
						pcb.ErrorInfo = "Http Error Code is :"
								+ pcb.ServerStatusCode;
					}
				} else {
					is = getHttpAccpetEcoding(conn);
					// Last-Modified is taken only after a successful read, giving RunGetHttp and
					// RunPostHttp the value to store.
					if (is != null) {
						pcb.ServerStatusCode = 200;
						pcb.ServerCallBackInfo = Function.GetFileDataString(is);
						pcb.m_LastModfied = getHttpLastModfied(conn);
						try {
							is.close();
						} catch (IOException e) {
						}
						pcb.RequestStatus = true;
					} else {
						pcb.RequestStatus = false;
						pcb.ServerCallBackInfo = Function
								.GetResourcesString(R.string.http_network_response);
						pcb.ErrorInfo = "NetWork Request Entity is empty!";
					}
				}
			}
		} catch (Exception e) {
			SetExceptionToHttpCallBackInfo(e, pcb);
			cah = -1;
		} finally {
			try {
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e2) {
			}
		}
		return cah;
	}
	/**
	 * Opens a connection with the instance timeouts and adds the per-request headers; it returns
	 * null if building throws. With m_uploadOpenGzip true, a file upload doubles both timeouts.
	 * Any other request doubles the connect timeout and multiplies the read timeout by 8, so 10000
	 * ms becomes 20000 and 80000. BOUNDARY is passed only for POST.
	 */
	HttpURLConnection getConnectionHelper(String HelperUrl, Boolean IsFileUpload, boolean isPost) {
		HttpURLConnection conn = null;
		try {
			if (IsFileUpload) {
				conn = getConnectionHelperByExport(HelperUrl, IsFileUpload, isPost, isPost ? BOUNDARY : null, m_uploadOpenGzip ? ConnectionTimerOut * 2 : ConnectionTimerOut, m_uploadOpenGzip ? ConnectionResponseTimerOut * 2 : ConnectionResponseTimerOut);
			} else {
				conn = getConnectionHelperByExport(HelperUrl, IsFileUpload, isPost, isPost ? BOUNDARY : null, m_uploadOpenGzip ? ConnectionTimerOut * 2 : ConnectionTimerOut, m_uploadOpenGzip ? ConnectionResponseTimerOut * 8 : ConnectionResponseTimerOut);
			}
			if (conn != null) {
				if (m_resultJson) {
					// 设置返回协议类型为json字符串
					SetHttpOpenJson(conn, true);
				}
				if (m_downOpenGzip) {
					// 可下载压缩的数据
					SetHttpDownOpenGzip(conn, true);
				}
				SetHttpAuthenticateToken(conn);
		    	/*设置最后修改时间， 若本地没有则返回null*/
		    	String serverLast_Modified = getLastModiefInfo(HelperUrl);
		    	// Sends If-Modified-Since only when a value was stored for this exact URL.
		    	SetHttpLastModfied(conn,serverLast_Modified);
			}
		} catch (Exception e) {
			try {
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e2) {
				AppLogs.PrintException(e2);
			}
			conn = null;
		}
		return conn;
	}
	/**
	 * Build.VERSION.SDK is a string; a parse failure is ignored and leaves keep-alive as it was.
	 * The property applies to the whole process.
	 */
	private static void disableConnectionReuseIfNecessary() {
		// SDK 8 及以下关闭 keep-alive
		try {
			if (Integer.parseInt(Build.VERSION.SDK) <= 8) {
				System.setProperty("http.keepAlive", "false");
			}
		} catch (Exception e) {

		}
	}
	/**
	 * Builds HttpClient parameters from the instance timeouts, with redirects followed. Only the
	 * proxy fallback in RunGetHttp uses them.
	 */
	private HttpParams getHttpParameter() {
		HttpParams defaultParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(defaultParams,
				ConnectionTimerOut);
		HttpConnectionParams.setSoTimeout(defaultParams,
				ConnectionResponseTimerOut);
		HttpClientParams.setRedirecting(defaultParams, true);
		return defaultParams;
	}
	
	/** 用户代理：包名标识，系统版本，系统信息，应用版本，屏幕尺寸，注册渠道 **/
	public static String getUserAgent(){
		// With span "x", SDK "19", system info "S", version "2.0", a 720x1280 screen and channel
		// "c", this gives "x (Android; OS/19; zh-cn; Branchs S) Version/2.0 Device/720x1280 Ca/c".
		return getSDKSpan() + " (Android; OS/" + Build.VERSION.SDK + "; zh-cn; Branchs "+ AppTool.getSystemInfo()+") Version/" + AppTool.getVersionName() + " Device/"
				+ ViewConfig.screenWidth + "x" + ViewConfig.screenHeight + " Ca/" + UserConstant.RegLinkId;
	}
	public static String getSDKSpan(){
		// Picks a label by the running app's package name and returns an empty string for any
		// other package.
		return AppTool.getMyPackageName().equals("com.obdario") ? "obdario.weiling" : AppTool.getMyPackageName().equals("com.liaoba") ? "liaoba.weiling" : "";
	}

	public static String getSDKToken(){
		// Makes the same package-name choice, giving a token string for each of the two packages
		// and "" otherwise.
		return AppTool.getMyPackageName().equals("com.obdario") ? "YOUR_OBDARIO_SDK_TOKEN" : AppTool.getMyPackageName().equals("com.liaoba") ? "YOUR_LIAOBA_SDK_TOKEN" : "";
	}
	/**
	 * 设置最后更新时间
	 */
	public static HttpURLConnection SetHttpLastModfied(HttpURLConnection connection,String LastModified){
		// A null or empty value means nothing is stored, so no conditional header is added.
		if(LastModified != null && !"".equals(LastModified)){
			connection.setRequestProperty("If-Modified-Since", LastModified);
		}
		return connection;
	}
	/**
	 * 获取最后更新时间
	 */
	public static String getHttpLastModfied(HttpURLConnection connection){
		// Returns null when the header is absent or reading it throws.
		String LastModified=null;
		try {
			LastModified=connection.getHeaderField("Last-Modified");
		} catch (Exception e) {
			AppLogs.PrintException(e);
		}
		return LastModified;
	}
	/**
	 * Applies Config's GET or POST timeout to both the connect and socket timeouts, turns
	 * redirects on and sets the same two agent headers as the HttpURLConnection requests; header
	 * errors are ignored. When the request has no parameters, a new set is created and attached.
	 */
	public static void setDefaultHttpParmes(HttpRequestBase httpBase,boolean isPost) {
		HttpParams httpParams = httpBase.getParams();
		if(httpParams == null){
			httpParams = new BasicHttpParams();
		}
		HttpConnectionParams.setConnectionTimeout(httpParams, Config.getNetWorkTimerout(isPost));
		HttpConnectionParams.setSoTimeout(httpParams, Config.getNetWorkTimerout(isPost));
		HttpClientParams.setRedirecting(httpParams, true);
		httpBase.setParams(httpParams);
		try {
			/* 设置用户代理 */
			httpBase.setHeader("User-Agent", getUserAgent());
			httpBase.setHeader("X-API-UA", getUserAgent());
		} catch (Exception e) {		}

	}

	/**
	 * Gives xUtils requests the same agent headers, connect timeout and stored user id and token,
	 * and turns off caching and cookies. Any exception leaves params partly set.
	 */
	public static void setXutilsParmes(RequestParams params) {
		try {
			params.setHeader("User-Agent", getUserAgent());
			params.setHeader("X-API-UA", getUserAgent());
			params.setConnectTimeout(Config.getNetWorkTimerout(false));
			params.setCharset("UTF-8");

			params.setHeader("X-API-USERID", SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"));
			params.setHeader("X-API-TOKEN", SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("token"));

			params.setCacheMaxAge(0);
	    	params.setUseCookie(false);
		} catch (Exception e) {		}
	}
	/**
	 * 该方法处理xutils请求的结果解析处理
	 * @param ex 错误情况
	 * @return 解析结果信息
	 */
	public static int setXutilsErrorHttpcode(Throwable ex){
		// Returns 0 for no error, for a non-HTTP error or for a failed re-login, and the HTTP code
		// for other status errors. It returns 200 when an authentication failure was followed by a
		// successful re-login, so the caller can retry.
		if (ex == null) return 0;

		try {
			AppLogs.PrintRensavioLog("====setXutilsErrorHttpcode=====ex==" + ex.getMessage());
			if (ex instanceof HttpException) {
				HttpException httpEx = (HttpException)ex;
				int result = httpEx.getCode();
				if (result != g_httpUserAuthenticateCode) return result;

				UserLoginInfo userInfo = null;
				UserLoginBiz loginBiz = new UserLoginBiz();
				UserLoginInfo tem = loginBiz.selectUserLoginInfo();
				userInfo = loginBiz.loginForWeb(tem.getUserCountry(), tem.getLoginUserName(), tem.getUserPassword(), false);
				if (userInfo != null && userInfo.errno == 0) {
					return  200;
				}
			}
		} catch (Exception e) {}
		return 0;
	}

	/**
	 * Both timeouts come from Config, chosen by request method.
	 */
	public static HttpURLConnection SetHttpDefaultTimerOut(HttpURLConnection connection,boolean isPost) {
		connection.setConnectTimeout(Config.getNetWorkTimerout(isPost));
		connection.setReadTimeout(Config.getNetWorkTimerout(isPost));
		return connection;

	}
	public static HttpURLConnection SetHttpDownOpenGzip(
			HttpURLConnection connection, boolean open) {
		if (open) {
			// getHttpAccpetEcoding unpacks whichever of the two encodings the server picks.
			connection.setRequestProperty("Accept-Encoding", "gzip, deflate");
		} else {
			connection.setRequestProperty("Accept-Encoding", "");
		}
		return connection;
	}
	/**
	 * 设置http返回json设置返回类型
	 * @param connection
	 * @param open 是否打开此功能
	 * @return 返回修改的链接
	 */
	public static HttpURLConnection SetHttpOpenJson(
			HttpURLConnection connection, boolean open) {
		connection.setRequestProperty("x-api-style", "json");
		return connection;
	}
	
	public static HttpURLConnection SetHttpAuthenticateToken(
			HttpURLConnection connection) {
		return  SetHttpAuthenticateToken(connection,SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("userid"),SharePreferenceHelp.getInstance(ApplicationBase.ctx).getStringValue("token"));
		
	}
	/**
	 * 设置认证的token
	 * 
	 * @param connection
	 * @param userid
	 * @param usertoken
	 * @return
	 */
	public static HttpURLConnection SetHttpAuthenticateToken(
			HttpURLConnection connection, String userid, String usertoken) {
		// A null user id is passed through unchanged; only a null token is turned into "".
		connection.setRequestProperty("X-API-USERID", userid);
		connection.setRequestProperty("X-API-TOKEN", usertoken==null?"":usertoken);
		return connection;
	}
	
	public static HttpURLConnection SetHttpUploadOpenGzip(HttpURLConnection connection,boolean open){
		return connection;
	}
	/**
	 * Wraps the body stream by Content-Encoding: GZIPInputStream for "gzip", InflaterInputStream
	 * for "deflate" and the raw stream otherwise. Any exception, such as getInputStream failing,
	 * yields null.
	 */
	public static InputStream getHttpAccpetEcoding(HttpURLConnection connection) {
		InputStream in = null;
		try {
			String encoding = connection.getContentEncoding();
			if (encoding != null && "gzip".equals(encoding)) {
				in = new GZIPInputStream(connection.getInputStream());
			} else if (encoding != null && "deflate".equals(encoding)) {
				in = new InflaterInputStream(connection.getInputStream());
			} else {
				in = connection.getInputStream();
			}
		} catch (Exception e) {
		}
		return in;
	}
	/**
	 * Uses Config's timeouts, while the six-argument overload takes explicit ones. Neither adds
	 * the token, compression or If-Modified-Since headers that getConnectionHelper adds.
	 */
	public static HttpURLConnection getConnectionHelperByExport(String HelperUrl,
			Boolean IsFileUpload,boolean isPost,String Post_BOUNDARY) {
		HttpURLConnection conn = getConnectionHelperByExportBase(HelperUrl,
				IsFileUpload, isPost, Post_BOUNDARY, true);
		conn = SetHttpDefaultTimerOut(conn,
				isPost);
		return conn;
	}

	public static HttpURLConnection getConnectionHelperByExport(String HelperUrl,
			Boolean IsFileUpload, boolean isPost,String Post_BOUNDARY,
			int ConnectionTimerOut, int ReadTimerOut) {
		HttpURLConnection conn = getConnectionHelperByExportBase(HelperUrl,
				IsFileUpload, isPost, Post_BOUNDARY, true);
		conn.setConnectTimeout(ConnectionTimerOut);
		conn.setReadTimeout(ReadTimerOut);
		return conn;
	}

	/**
	 * Creates a connection with "Connection: Close", a UTF-8 charset, agent headers when setAgent
	 * is true and method-specific settings. A POST gets output enabled, caching off and a
	 * multipart or urlencoded Content-Type; a GET gets caching on. If anything throws, it
	 * disconnects and returns null.
	 */
	static HttpURLConnection getConnectionHelperByExportBase(
			String HelperUrl, Boolean IsFileUpload,boolean isPost,String Post_BOUNDARY,
			boolean setAgent) {
		HttpURLConnection conn = null;
		try {
			disableConnectionReuseIfNecessary();
			URL url = new URL(HelperUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setInstanceFollowRedirects(true);
			if (setAgent) {
				try {
                    conn.setRequestProperty("User-Agent", getUserAgent());
                    conn.setRequestProperty("X-API-UA", getUserAgent());
				} catch (Exception e) {
				}
			}
			conn.setRequestProperty("Connection", "Close");
			conn.setRequestProperty("Charset", "UTF-8");
			if (isPost) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setUseCaches(false);
				if (IsFileUpload) {
					conn.setRequestProperty("Content-Type",
							"multipart/form-data;boundary=" + Post_BOUNDARY);
				} else {
					conn.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
				}
			} else {
				conn.setRequestMethod("GET");
				conn.setUseCaches(true);
			}
			return conn;
		} catch (Exception e) {
			try {
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e2) {
				AppLogs.PrintException(e2);
			}
		}
		return null;
	}
	/**
	 * Ordered list of request parameters. IsFile turns true as soon as any file parameter is added
	 * and selects multipart encoding; only Clear resets it.
	 */
	public static class PostParameterArray {
		private ArrayList<PostParameter> list_P = new ArrayList<HttpNet.PostParameter>();
		public Boolean IsFile = false;

		public PostParameterArray() {
		}

		public PostParameterArray(PostParameter OnePostParmeter) {
			add_PostDate(OnePostParmeter);
		}

		public PostParameterArray(PostParameter[] listPostParmeter) {
			for (PostParameter item : listPostParmeter) {
				add_PostDate(item);
			}
		}

		public int getListSize() {
			if (list_P == null)
				return 0;
			return list_P.size();
		}

		/**
		 * Returns null for any index outside 0 to size-1.
		 */
		public PostParameter getPostData(int index) {
			if (index > -1 && list_P.size() > 0 && index < list_P.size()) {
				return list_P.get(index);
			}
			return null;
		}

		/**
		 * Duplicate keys are kept, and each entry becomes its own field in the body.
		 */
		public void add_PostDate(PostParameter parameter) {
			list_P.add(parameter);
			if (parameter.IsFile) {
				IsFile = true;
			}
		}

		public void add_PostDate(String key, Object value) {
			add_PostDate(key, value, false);
		}

		public void add_PostDate(String key, Object value, Boolean isFile) {
			PostParameter pd = new PostParameter();
			pd.setPostData(key, value, isFile);
			if (isFile) {
				IsFile = true;
			}
			list_P.add(pd);
		}

		public void Clear() {
			list_P.clear();
			IsFile = false;
		}

		public ArrayList<PostParameter> getParmesList() {
			return list_P;
		}

		public PostParameter[] toArray() {
			PostParameter[] pa = new PostParameter[list_P.size()];
			for (int i = 0; i < list_P.size(); i++) {
				pa[i] = list_P.get(i);
			}
			return pa;
		}
	}

	/**
	 * One request field, whose Value is sent through toString; for a file it is the path given to
	 * MediaManagerBase. An m_uploadMaxLenght above 0 limits an uncompressed upload to that many
	 * bytes from the end of the file.
	 */
	public static class PostParameter {
		public String Key;
		public Object Value;
		public Boolean IsFile = false;
		public long m_uploadMaxLenght=0l;

		public PostParameter() {
		}

		public PostParameter(String key, Object value) {
			setPostData(key, value);
		}

		public PostParameter(String key, Object value, boolean isFile) {
			setPostData(key, value, isFile);
		}
		
		public PostParameter(String key, Object value, boolean isFile,long fileMaxUploadLength) {
			setPostData(key, value, isFile);
			this.m_uploadMaxLenght=fileMaxUploadLength;
		}

		public void setPostData(String key, Object value) {
			setPostData(key, value, false);
		}

		public void setPostData(String key, Object value, Boolean isFile) {
			this.Key = key;
			this.Value = value;
			this.IsFile = isFile;
		}
	}


	/**
	 * 保存最后一次更新时间
	 * @param key 设置保存的参数
	 * @param value 存储的时间
	 */
	public static void setLastModiefInfo(String key,String value) {
		/**
		 * 存储的key后缀为版本号，版本更新后不再使用旧的最后更新时间。
		 */
		SharePreferenceHelp spHelp=SharePreferenceHelp.getInstance(ApplicationBase.ctx);
		// The key is the request URL for a GET, or the part before ".php" for a POST.
		spHelp.setStringValue(key+"_"+AppTool.getVersionName(),value);
	}
	/**
	 * 获取最后一次更新时间
	 * @param key 设置保存的参数
	 * @return 存储的时间
	 */
	public static String getLastModiefInfo(String key) {
		/**
		 * 存储的key后缀为版本号，版本更新后不再使用旧的最后更新时间。
		 */
		SharePreferenceHelp spHelp=SharePreferenceHelp.getInstance(ApplicationBase.ctx);
		return spHelp.getStringValue(key+"_"+AppTool.getVersionName());
	}
	/**
	 * Parsed summary of a server reply: m_resultValue holds the JSON errno and m_msg the raw text,
	 * and Explain fills the other fields by type.
	 */
	public static class ExplainRequestInfo
	{
		public int			m_resultValue =-1;
		public String       m_msg = null;
		public String       m_gongGaoUpdateTimer = null;
		public Object       m_tag1 = null;
		public Object       m_tag2 = null;

		/***
		 *
		 * @param ServerCallBackInfo
		 * @param ExplainType 解析类型，决定解析哪些信息
		 * @return
		 */
		public static ExplainRequestInfo Explain(String ServerCallBackInfo,int ExplainType) {			
			// Type 1 reads <upDate> into m_gongGaoUpdateTimer. Type 2 reads <sessionId> and
			// <serverId>. Type 3 reads <hwstatus> through Function.getBoolData and <ip>. Type 4
			// reads <cmd>, and other types keep only the base fields. A parse error is logged and
			// the base result returned.
			ExplainRequestInfo baseinfo=ExplainRequestInfo.Explain_Base(ServerCallBackInfo);
			try {
				switch (ExplainType) {
				case 1:
					/* 公告更新时间 */
					baseinfo.m_gongGaoUpdateTimer = StringUtil.subXmlTagString(
							ServerCallBackInfo, "<upDate>",
							"</upDate>");
					break;
				case 2:
					baseinfo.m_tag1 = StringUtil.subXmlTagString(
							ServerCallBackInfo, "<sessionId>",
							"</sessionId>");
					baseinfo.m_tag2 = StringUtil.subXmlTagString(
							ServerCallBackInfo, "<serverId>",
							"</serverId>");
					break;
				case 3:
					baseinfo.m_tag1 = StringUtil.subXmlTagString(
							ServerCallBackInfo, "<hwstatus>",
							"</hwstatus>");
					if(baseinfo.m_tag1 != null){
						baseinfo.m_tag1 = Function.getBoolData(baseinfo.m_tag1.toString());
					}

					baseinfo.m_tag2 = StringUtil.subXmlTagString(
							ServerCallBackInfo, "<ip>",
							"</ip>");
					break;
				case 4:					
					baseinfo.m_tag1 = StringUtil.subXmlTagString(
							ServerCallBackInfo, "<cmd>",
							"</cmd>");
					break;	
	            default:
	            break;
				}
			} catch (Exception e) {
				AppLogs.PrintException(e);
			}
			return baseinfo;
		}
		/**
		 * errno defaults to -1 when absent. A null reply or a parse error puts the localized
		 * network-error text into m_msg.
		 */
		static ExplainRequestInfo Explain_Base(String ServerCallBackInfo){
			ExplainRequestInfo baseinfo=new ExplainRequestInfo();
			try {
				baseinfo.m_resultValue=OperateJson.getInt(OperateJson.ReadJsonString(ServerCallBackInfo,false),"errno",-1);
				baseinfo.m_msg = ServerCallBackInfo;
				if(baseinfo.m_msg == null){
					baseinfo.m_msg = Function.GetResourcesString(R.string.http_network_response);
				}
			} catch (Exception e) {
				baseinfo.m_resultValue=-1;
				baseinfo.m_msg = Function.GetResourcesString(R.string.http_network_response);
			}
			return baseinfo;			
		}		
	}

}
