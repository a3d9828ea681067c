package com.daltafen.cpmobile.serviceRequest.restclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Runs one HTTP request on a worker thread and returns the result, or the error, by calling a
 * public method named on the owner through reflection.
 */
public class CancelableRunnable<T> implements Runnable
{	
	Object mContext;
	String mMethod;
	boolean mRunOnUiThread;
	Activity mUiActivity;
	public ProgressDialog mDialog;
	WebService.HTTPType mType;
	String mRequestUrl;
	Object mObject;
	Class<T> mRetType;
	
	URLConnection mConn;
	String mUsername;
	String mPassword;
	BufferedReader mBufReader;
	
	/***
	 * Creates a request for a web service (REST) call.
	 * @param _context			- The context on which to callback
	 * @param _methodName		- The method to callback, e.g. this is the callback method to be made. (Note: must be public and the same type as this -- Nested class types may not work properly)
	 * @param _runOnUiThread	- True if needing to callback with runOnUiThread.  If false, callback is performed on the current thread (for calls from within a service).
	 * @param _uiActivity		- The UI activity on which to run, usually the same object as _context, passed in.
	 * @param _dialog			- The progress dialog container (if one exists) to close on return of the request.
	 * @param _type				- Whether it is a post or get operation.
	 * @param _requestUrl		- The url for the service to be hit.
	 * @param _object			- The object instance
	 * @param _retType			- The return type to extract from the result.
	 * @param _username			- The username, kept with the request.
	 * @param _password			- The password, kept with the request.
	 * @param _contentType		- An enumerator indicating what objects may be passed in to a service for proper serialization (e.g. JSON, XML, etc).
	 */
	public CancelableRunnable(Object _context, String _methodName, boolean _runOnUiThread, Activity _uiActivity, ProgressDialog _dialog, WebService.HTTPType _type, String _requestUrl, Object _object, Class<T> _retType, String _username, String _password, WebService.ContentType _contentType)
	{
		mContext = _context;
		mMethod = _methodName;
		mRunOnUiThread = _runOnUiThread;
		mUiActivity = _uiActivity;
		mDialog = _dialog;
		mType = _type;
		mRequestUrl = _requestUrl;
		mObject = _object;
		mRetType = _retType;
		mUsername = _username;
		mPassword = _password;
		mContentType = _contentType;
	}
	
	@Override
	public void run() 
	{
		sendRequest();
	}
	
	public void cancel()
	{
		// Closing the reader is best effort; the request code never assigns mBufReader, so this
		// branch only runs if something else does.
		if(mBufReader != null)
		{
			try
			{
				mBufReader.close();
				mBufReader = null;
			}
			catch(IOException e)
			{
				// Don't worry if not able to close.
			}
		}
		
		try
		{
			// Clearing the callback target stops a late reply from reaching the owner: with
			// mContext or mMethod null, the reflective lookup throws and the error is only logged.
			mContext = null;
			mMethod = null;
			mRunOnUiThread = false;
			// With mRunOnUiThread also cleared, a late reply calls back on the worker thread, not
			// through this activity.
			mUiActivity = null;
			// The dialog is dropped rather than dismissed, so callBackToOwner skips dismissing it
			// after a cancel.
			mDialog = null;
		}
		catch (Exception e)
		{
			// Don't worry if not able to close.
		}
	}
	
	private void sendRequest()
	{
		try
		{
			HttpClient client = new DefaultHttpClient();

			HttpUriRequest request = null;
			if(mType == WebService.HTTPType.Post)
			{
				// POST request
				String postData = (mContentType == WebService.ContentType.JSON) ? gson.toJson(mObject) : mObject.toString();
				System.out.println("Adding post data: " +  postData + " for request " + mRequestUrl);
				request = new HttpPost(mRequestUrl);

				((HttpPost)request).setEntity(new StringEntity(postData, "UTF-8"));
			}
			else
			{
				// GET request
				request = new HttpGet(mRequestUrl);
			}
			
			Log.i("Amadeus", "Hitting: " + mRequestUrl);
			// The JSON content type header is set on every request, GET included, whatever
			// mContentType says.
			request.setHeader("content-type", "application/json");
			HttpResponse response = client.execute(request);

			if(response == null)
			{
				System.out.println("Response from request was null.  Throwing exception.");
				callBackToOwner(null, new Exception("Response was null"));
				return;
			}

			if(response.getStatusLine() == null)
			{
				System.out.println("Status line was null.  Throwing exception");
				callBackToOwner(null, new Exception("No Status line provided"));
				return;
			}

			// Only codes of 400 and above count as failures; 3xx and other non-2xx codes fall
			// through and their bodies are parsed as if successful.
			if(response.getStatusLine().getStatusCode() >= 400) // client and server errors are >= 400
			{
				System.out.println("Unexpected result code.  Got code of: " + response.getStatusLine().getStatusCode());
				callBackToOwner(null, new Exception("Unexpected result code: " + Integer.toString(response.getStatusLine().getStatusCode())));
				return;
			}

			HttpEntity entity = response.getEntity();


			// A missing entity yields a null result with a null exception, the same callback a
			// null body string gives in handleResponse.
			if(entity == null)
			{
				System.out.println("No data in response, returning null data with NO EXCEPTION... in case no data is the proper result");
				callBackToOwner(null, null);
				return;
			}

			// Reads the whole body into memory as UTF-8, whatever charset the response declares.
			String responseString = EntityUtils.toString(entity, "UTF-8");
			System.out.println("Received: " + responseString);
			// Errors from handling the response are only logged.
			try
			{
				// handleResponse reports parse errors to the owner itself, so this catch only sees
				// errors thrown outside its own try.
				handleResponse(responseString);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		catch(IllegalStateException e)
		{
			e.printStackTrace();
			callBackToOwner(null, e);
		}
		catch(IOException e)
		{
			e.printStackTrace();
			callBackToOwner(null, e);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			callBackToOwner(null, e);
		}
	}
	
	/***
	 * Parses the response from the server and calls back to the owner.
	 * @param _in The response from the server.
	 */
	public void handleResponse(String _in)
	{
		if(_in != null)
		{
			T result;
			try
			{
				result = ParseJson(_in, mRetType);
				if (mRetType.isArray())
					{
					// If the type is an array, must convert from array to list.
					ArrayList<Object>list = new ArrayList<Object>();
					// Gson returns the array type itself here, so the cast holds; the elements are
					// copied into an ArrayList to match the parameter type the callback lookup
					// expects.
					for (Object o : (Object[]) result)
						list.add(o);
					callBackToOwner(list, null);
					return;
					}
				else
					{
					callBackToOwner(result, null);
					return;
					}
			}
			catch(Exception ex)
			{
				callBackToOwner(null, ex);
				return;
			}
		}
		else
		{
			callBackToOwner(null, null);
		}
	}
	
	private static Gson gson = new Gson();
	WebService.ContentType mContentType;
	/**
	 * The declared checked exceptions are never thrown by this body; only Gson's parse errors come
	 * out of it.
	 */
	public T ParseJson(String data, Class<T> type) throws JsonSyntaxException, InstantiationException, IllegalAccessException
	{
		Gson g = new Gson();
		return g.fromJson(data, type);
	}

	
	// Invokes the named callback on the owner context with the result and the exception.
	private void doCallbackInvoke(Object _resultContent, Object _contentReturned2)
	{
		try
		{
			Object _result = _resultContent;
			Exception _ex = (Exception) _contentReturned2;
			
			// The callback is looked up by name with the result type and Exception as parameter types.
			if (mRetType.isArray())
			{
				// Array results are delivered as an ArrayList.
				ArrayList<Object>list = new ArrayList<Object>();
				// The lookup uses ArrayList as the first parameter type, so for an array return
				// type the callback must declare ArrayList, not the array type or List.
				mContext.getClass().getMethod(mMethod, list.getClass(), Exception.class).invoke(mContext, _result , _ex);
			}
			else
				mContext.getClass().getMethod(mMethod, mRetType, Exception.class).invoke(mContext, _result , _ex);
		}
		catch(InvocationTargetException i)
		{
			Log.i("Amadeus", "There was an invoke error calling back to owner: " + i.getTargetException().toString());
			i.printStackTrace();
		}
		catch(Exception i)
		{
			Log.i("Amadeus", "There was an error calling back to owner: " + i.toString());
			i.printStackTrace();
		}
	}
	
	private void callBackToOwner(final Object _resultContent, final Exception _ex)
	{
		try
		{
			// The dialog is dismissed before the callback and from the worker thread, whether or
			// not the callback then runs on the UI thread.
			if(mDialog != null)
			{
				mDialog.dismiss();
			}
			
			if(mRunOnUiThread)
			{
				// A null activity with mRunOnUiThread true throws here; the catch below logs it,
				// so the owner never hears back.
				mUiActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						doCallbackInvoke(_resultContent, _ex);
					}
				});
			}
			else
			{
				// If not handling the returned data on the UI thread, call back directly on the current (worker) thread.
				doCallbackInvoke(_resultContent, _ex);
			}
		}
		catch(Exception ex)
		{
			Log.i("Amadeus", "There was an error running on UI thread: " + ex.toString());
		}
	}
}
