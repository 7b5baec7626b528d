/*
 * Sends one HTTP GET or POST to a URL fixed at construction, then turns the response text into T
 * and reports progress to a listener. startManager calls OnStart and hands ajaxCallBack to
 * FinalHttp. On success the text goes through stateOKPaser and startJsonPaser to a JSONPaserTask,
 * which runs the subclass's paserJSON off the main thread and passes the result to
 * OnPaserComplete. On failure the exception type picks a message from NOTICE_FAILED for OnError.
 * Callbacks are skipped while the context is a finishing Activity, and the listener must be set
 * before startManager to receive OnStart.
 */
package com.cmcc.wificity.plus.core.manager;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cylalix.wicity.core.StringUtil;
import com.cylalix.wicity.core.afinal.FinalHttp;
import com.cylalix.wicity.core.afinal.http.AjaxCallBack;

import java.net.ConnectException;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpResponseException;

public abstract class AbstractWebLoadManager <T> {

	/**
	 * The index order is part of the contract: 0 is for any other failure, 1 for
	 * HttpResponseException and 2 for ConnectException.
	 */
	public static final String [] NOTICE_FAILED = {"请求失败","服务器异常","网络连接超时"};
	
	/**
	 * 网路请求回掉接口
	 * @param <T>
	 */
	public static interface OnWebLoadListener <T>{
		void OnStart();                        // 开始网络请求
		void OnError(String errMsg);  // 请求出错
		void OnCancel();                   // 停止网络请求、或者json解析
		void OnPaserComplete(T result);  // json转换完成接口
	}
	
	private FinalHttp mFinalHttp;
	private String mUrl;
	protected Context mContext;
	
	private OnWebLoadListener<T> mOnWebLoadListener; // 请求事件监听
	
	/**
	 * One instance serves both startManager overloads, so GET and POST report results the same
	 * way.
	 */
	private AjaxCallBack ajaxCallBack=new AjaxCallBack() {

		@Override
		public void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			// A failure with no Throwable, or with no listener set, is dropped without any
			// callback.
			if(t==null || mOnWebLoadListener==null){
				return;
			}
			// For example, a ConnectException sets errorKey to 2 and reports NOTICE_FAILED[2]. Any
			// other Throwable type keeps 0 and reports NOTICE_FAILED[0].
			int errorKey = 0;
			if(t instanceof HttpResponseException){
				errorKey = 1;
			}else if(t instanceof ConnectException){
				errorKey = 2;
			}
			if(!isActivityFinish()){
				mOnWebLoadListener.OnError(NOTICE_FAILED[errorKey]);   // 网络请求失败
			}
		}

		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			// A null body starts no parsing, so the listener gets neither OnPaserComplete nor
			// OnError.
			if(t!=null){
				stateOKPaser(t.toString());
			}
		}
		
	};
	
	/**
	 * The timeout is 30*1000, which is 30 seconds in milliseconds, and with a retry count of 0
	 * each request is tried once.
	 */
	public AbstractWebLoadManager(Context context,String url) {
		mUrl=url;
		mFinalHttp = new FinalHttp();
		mFinalHttp.configTimeout(30*1000); 
		mFinalHttp.configRequestExecutionRetryCount(0);
		mContext = context;
	}
	
	/**
	 * timeOut goes straight to configTimeout, so it uses the same unit as the 30*1000 default.
	 */
	public AbstractWebLoadManager(Context context,String url,int timeOut) {
		mUrl=url;
		mFinalHttp = new FinalHttp();
		mFinalHttp.configTimeout(timeOut); 
		mFinalHttp.configRequestExecutionRetryCount(0);
		mContext = context;
	}
	
	public AbstractWebLoadManager(Context context, String url, String encoding) {
		mUrl=url;
		mFinalHttp = new FinalHttp();
		mFinalHttp.configTimeout(30*1000); 
		mFinalHttp.configRequestExecutionRetryCount(0);
		// the answer's bytes are decoded as encoding
		mFinalHttp.configCharset(encoding);
		mContext = context;
	}

	// activity已经被destroy，不再取监听方法，网络请求还是会有的，尤其对于很大的数据量
	private boolean isActivityFinish(){
		// A context that is not an Activity never counts as finished, so its listener always
		// receives callbacks.
		if(mContext instanceof Activity){
			Activity activity = (Activity) mContext;
			if(activity==null || activity.isFinishing()){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 启动网路请求
	 */
	public void startManager(){
		// A null or blank URL sends no request and calls no listener method; the only result is
		// the call stack written to the error log.
		if(!StringUtil.isWhitespaces(mUrl)){
			if(mOnWebLoadListener!=null &&!isActivityFinish()){
				mOnWebLoadListener.OnStart();
			}
			mFinalHttp.get(mUrl, ajaxCallBack);
		}else{
			// The Throwable is never thrown. It exists only to capture the current call stack,
			// whose frames are logged one field at a time.
			Throwable ex = new Throwable();  
		       StackTraceElement[] stackElements = ex.getStackTrace();  
		       if (stackElements != null) {  
		            for (int i = 0; i < stackElements.length; i++) {   
		                Log.e("getClassName",stackElements[i].getClassName());   
		                Log.e("getFileName",stackElements[i].getFileName());   
		                Log.e("getLineNumber",stackElements[i].getLineNumber() + "");   
		                Log.e("getMethodName",stackElements[i].getMethodName());   
		            }     
			    }  
		}
	}
	public void startManager(HttpEntity httpEntity){
		if(!StringUtil.isWhitespaces(mUrl)){
			if(mOnWebLoadListener!=null &&!isActivityFinish()){
				mOnWebLoadListener.OnStart();
			}
			// This POST uses the same callback, so it follows the same success and failure paths
			// as the GET.
			mFinalHttp.post(mUrl, httpEntity, null, ajaxCallBack);
		}else{
			Throwable ex = new Throwable();  
		       StackTraceElement[] stackElements = ex.getStackTrace();  
		       if (stackElements != null) {  
		            for (int i = 0; i < stackElements.length; i++) {   
		                Log.e("getClassName",stackElements[i].getClassName());   
		                Log.e("getFileName",stackElements[i].getFileName());   
		                Log.e("getLineNumber",stackElements[i].getLineNumber() + "");   
		                Log.e("getMethodName",stackElements[i].getMethodName());   
		            }     
			    }  
		}
	}
	
	/**
	 * 设置网络请求监听事件
	 * @param onWebLoadListener
	 */
	public void setManagerListener(OnWebLoadListener<T> onWebLoadListener){
		// The listener is read again at every callback, so replacing it or setting it to null
		// affects results still pending.
		this.mOnWebLoadListener=onWebLoadListener;
	}
	
	/**
	 * 状态正常之后的字符串
	 * @param data
	 */
	private void stateOKPaser(String data){
		// FinalHttp has decoded the answer already, in the encoding constructor's charset or else
		// UTF-8; an unsupported name fails the request there, and the listener gets OnError.
		startJsonPaser(data);
	}
	
	/**
	 * 开始解析json
	 * @param json
	 */
	protected void startJsonPaser(String json){
		// Each call creates a new task, because an AsyncTask instance can execute only once.
		new JSONPaserTask().execute(new String[]{json});
	}
	/**
	 * 解析json的异步任务
	 */
	private class JSONPaserTask extends AsyncTask<String, Void, T>{
		@Override
		protected T doInBackground(String... params) {
			// This runs on a background thread, so paserJSON must not touch views. Its return
			// value, null included, is passed to onPostExecute on the main thread.
			return paserJSON(params[0]);
		}
		@Override
		protected void onPostExecute(T result) {
			if(mOnWebLoadListener!=null && !isActivityFinish()){
				mOnWebLoadListener.OnPaserComplete(result);    // json解析完成
			}
			super.onPostExecute(result);
		}
		@Override
		protected void onCancelled() {
			// Runs only when this parse task is cancelled. It is not tied to cancel(), which stops
			// only the HTTP request.
			if(mOnWebLoadListener!=null && !isActivityFinish()){
				mOnWebLoadListener.OnCancel();                       // json解析停止
			}
			super.onCancelled();
		}
	}
	
	/**
	 * 停止网络请求
	 */
	public  void cancel(){
		// Stops only the HTTP request. A JSONPaserTask that has already started keeps running and
		// can still deliver OnPaserComplete.
		mFinalHttp.cancelRequest();
	}
	
	/**
	 * JSON数据解析
	 * @param todoJSON
	 * @return
	 */
	protected abstract T paserJSON(String todoJSON);
	
}
