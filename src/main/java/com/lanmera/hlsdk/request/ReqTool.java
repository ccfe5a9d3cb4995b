/*
 * Sends one form-encoded POST and turns the server's JSON reply into a NetResult, repeating the
 * request when the server answers with a non-200 status. DoRequest is the entry point: it calls
 * DoRequestNorExecption up to three times. Each attempt writes the body, reads the whole reply as
 * UTF-8 text, and parses its code, msg and data fields into the result. Both methods block, so
 * callers run them off the UI thread.
 */
package com.lanmera.hlsdk.request;

import android.content.Context;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.util.Utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/*
 *单个请求流程工具类
 */
public class ReqTool {
	
	
	/************************************************************************************** 
	 * 方     法：DoRequest(向服务端发送请求,网络错误时间隔10秒重试,最多3次)
	 * 功     能：(服务端会以JSON格式返回对应的数据)
	 * 参     数：url 请求地址      params发送的参数
	 * 返     回：查询结果和命令传递数据
	 ***************************************************************************************/
	public static NetResult DoRequest(Context ac,String url,String params)
	{
		NetResult result = new NetResult();
		
		int nCount = 0;
		// nCount++ < 3 allows attempts 1, 2 and 3. Only NetError, a non-200 status, is retried
		// after a 10 second pause. Success, API errors and exceptions return at once, and an
		// interrupt during the pause ends the retries with the interrupt status kept.
		while (nCount++ < 3) {
			result = DoRequestNorExecption(ac, url, params);
			if ( result.mType == NetResult.ResultType.NetError ) {
				try {
					// Attempts that return NetError are each followed by a sleep, including the
					// third, so three failures spend 30 seconds sleeping before the last result is
					// returned.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			}
			else {
				break;
			}
		}
		return result;
	}
		
	/************************************************************************************** 
	 * 方     法：DoRequestNorExecption(向服务端发送一次POST请求)
	 * 功     能：(服务端会以JSON格式返回对应的数据)
	 * 参     数：url 请求地址      params发送的参数
	 * 返     回：查询结果和命令传递数据
	 ***************************************************************************************/
	private static NetResult DoRequestNorExecption(Context ac,String inurl,String params)
	{   

		BiuLog.i("http_request url:"+inurl);

		String ret = "";
		NetResult result = new NetResult();
		
		HttpURLConnection httpConn = null;
		try {
			URL url = new URL(inurl);
			httpConn = (HttpURLConnection) url.openConnection();
			// A connect or read timeout after 15 seconds throws an exception, so it becomes
			// ApiExcetipn and is not retried by DoRequest.
			httpConn.setConnectTimeout(15000);
			httpConn.setReadTimeout(15000);
			httpConn.setUseCaches(false);
			httpConn.setDoInput(true);
			httpConn.setDoOutput(true);
			httpConn.setRequestMethod("POST");
			httpConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// getBytes() with no argument uses the platform default charset, and params is sent as
			// given, so any form encoding must already be applied by the caller.
			byte[] body = params.getBytes();
			
			OutputStream os = httpConn.getOutputStream();
			os.write(body);
			os.flush();
			os.close();
			
			// This call blocks until the status line arrives. Only HTTP 200 has its body read;
			// every other status becomes NetError.
			int statusCode = httpConn.getResponseCode();
		    if(statusCode == HttpURLConnection.HTTP_OK){  
		    	InputStream is = httpConn.getInputStream();
		    	BufferedReader reader = new BufferedReader(new InputStreamReader(
		    			is, "utf-8"));
		    	StringBuffer reBuf = new StringBuffer();
		    	String strLine;
		    	// readLine drops line terminators, so a multi-line reply is joined into one string
		    	// with no separators.
		    	while (true) {
		    		strLine = reader.readLine();
		    		if (strLine != null)
		    			reBuf.append(strLine);
		    		else {
		    			ret = reBuf.toString();
		    			break;
		    		}
		    	}
		    		
		    	reader.close();
		    	is.close();
				// Every lookup checks turnData for null, so an unparsable body leaves code at -1
				// and msg at the default text, and the result ends as ErrorApiCode.
				Map<String,Object> turnData = Utils.GetMapForJsonString(ret);
				int code = -1;
				String msg = "未知错误,请联系客服";
				if ( turnData !=null && turnData.containsKey("code") )
					code = (Integer)turnData.get("code");
				if ( turnData !=null && turnData.containsKey("msg") ) {
					if ( turnData.get("msg") instanceof String )
						msg = (String)turnData.get("msg");
					else {
						msg = turnData.get("msg").toString();
					}

				}
				
				if ( turnData != null && turnData.containsKey("data") ) {
					// data is turned back into text with toString and parsed again into its own
					// map. When data is absent, mTurnValue is an empty HashMap rather than null.
					result.mTurnValue = Utils.GetMapForJsonString(turnData.get("data").toString());
				}
				else
					result.mTurnValue = new HashMap<String, Object>();
				
				result.msg = msg;
				result.mCode = code;
				// Only 0 counts as success, so the -1 fallback and every other code become
				// ErrorApiCode.
				if ( code == 0 )
					result.mType = NetResult.ResultType.Success;
				else
					result.mType = NetResult.ResultType.ErrorApiCode;
                
		    }  
		    else {  
		    	// NetError is the only type that DoRequest retries.
		    	result.mType = NetResult.ResultType.NetError;
		    }
		    
		} catch (Exception ex) {
			result.mType = NetResult.ResultType.ApiExcetipn;
			BiuLog.e("http error:"+ex.getMessage(),ex);
		} finally {
			// Disconnecting in finally releases the connection on every path, including exceptions
			// thrown while writing or reading.
			if (httpConn != null)
				httpConn.disconnect();
		}
		// ret is still empty after a non-200 status or an exception thrown before the body is
		// read, so the log then shows no body.
		BiuLog.i("http_response"+ret);
		return result;
	}

}
