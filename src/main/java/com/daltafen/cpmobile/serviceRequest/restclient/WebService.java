package com.daltafen.cpmobile.serviceRequest.restclient;

import android.app.Activity;
import android.app.ProgressDialog;

public class WebService
{
	// Credentials handed to each request
	public static String username;
	public static String password;
	
	/***
	 * Starts an asynchronous web service (restful) request. Defaults to JSON as the content-type.
	 * @param _context			- The context on which to callback (e.g. this, the owner context making the request).
	 * @param _methodName		- The method to callback when complete, e.g. this is the callback method to be made. (Note: must be public and the same type as calling context -- Nested class types may not work properly)
	 * @param _runOnUiThread	- True if needing to perform an actual UI thread call and callback with runOnUiThread.  If false, callback is performed on the current thread (for pass-through calls from within a service).
	 * @param _uiActivity		- The UI activity on which to run, usually the same object as _context, passed in. (Object is needed in case the context is a service or non-activity provider.)
	 * @param _dialog			- The progress dialog container (if one exists) to close on return of the request.
	 * @param _requestUrl		- The url for the service to be hit.
	 * @param _object			- The object with necessary posted / or requested lookup data as used indicated by the webservice. Use null if none.
	 * @param _retType			- The return type to extract from the result.
	 */
	public static <T> void PostAsync(Object _context, String _methodName, boolean _runOnUiThread, Activity _uiActivity, ProgressDialog _dialog, String _requestUrl, Object _object, Class<T> _retType)
	{
		// Defaults to JSON, so the object is serialised with Gson as the POST body.
		SendAsync(_context, _methodName, _runOnUiThread, _uiActivity, _dialog, HTTPType.Post, _requestUrl, _object, _retType, ContentType.JSON);
	}
	
	/***
	 * Starts an asynchronous web service (restful) request.
	 * @param _context			- The context on which to callback (e.g. this, the owner context making the request).
	 * @param _methodName		- The method to callback when complete, e.g. this is the callback method to be made. (Note: must be public and the same type as calling context -- Nested class types may not work properly)
	 * @param _runOnUiThread	- True if needing to perform an actual UI thread call and callback with runOnUiThread.  If false, callback is performed on the current thread (for pass-through calls from within a service).
	 * @param _uiActivity		- The UI activity on which to run, usually the same object as _context, passed in. (Object is needed in case the context is a service or non-activity provider.)
	 * @param _dialog			- The progress dialog container (if one exists) to close on return of the request.
	 * @param _requestUrl		- The url for the service to be hit.
	 * @param _object			- The object with necessary posted / or requested lookup data as used indicated by the webservice. Use null if none.
	 * @param _retType			- The return type to extract from the result.
	 * @param _contentType 		- An enumerator indicating what objects may be passed in to a service for proper serialization (e.g. JSON, XML, etc).
	 * 
	 */
	public static <T> void PostAsync(Object _context, 		
									 String _methodName,
									 boolean _runOnUiThread, 
									 Activity _uiActivity, 
									 ProgressDialog _dialog, 
									 String _requestUrl, 
									 Object _object, 
									 Class<T> _retType, ContentType _contentType)
	{
		SendAsync(_context, _methodName, _runOnUiThread, _uiActivity, _dialog, HTTPType.Post, _requestUrl, _object, _retType, _contentType);
	}
	
	/***
	 * Starts an asynchronous GET service (restful) request. Defaults to JSON as the content-type.
	 * @param _context			- The context on which to callback (e.g. this, the owner context making the request).
	 * @param _methodName		- The method to callback when complete, e.g. this is the callback method to be made. (Note: must be public and the same type as calling context -- Nested class types may not work properly)
	 * @param _runOnUiThread	- True if needing to perform an actual UI thread call and callback with runOnUiThread.  If false, callback is performed on the current thread (for pass-through calls from within a service).
	 * @param _uiActivity		- The UI activity on which to run, usually the same object as _context, passed in. (Object is needed in case the context is a service or non-activity provider.)
	 * @param _dialog			- The progress dialog container (if one exists) to close on return of the request.
	 * @param _requestUrl		- The url for the service to be hit.
	 * @param _object			- The object with necessary posted / or requested lookup data as used indicated by the webservice. Use null if none.
	 * @param _retType			- The return type to extract from the result.
	 * 
	 */
	public static <T> void GetAsync(Object _context, 
									String _methodName, 
									boolean _runOnUiThread, 
									Activity _uiActivity, 
									ProgressDialog _dialog, 
									String _requestUrl, 
									Object _object, 
									Class<T> _retType)
	{
		// For GET the object is never sent; only the URL reaches the server.
		SendAsync(_context, _methodName, _runOnUiThread, _uiActivity, _dialog,  HTTPType.Get, _requestUrl, _object, _retType, ContentType.JSON);
	}
	
	/***
	 * Starts an asynchronous GET service (restful) request.
	 * @param _context			- The context on which to callback (e.g. this, the owner context making the request).
	 * @param _methodName		- The method to callback when complete, e.g. this is the callback method to be made. (Note: must be public and the same type as calling context -- Nested class types may not work properly)
	 * @param _runOnUiThread	- True if needing to perform an actual UI thread call and callback with runOnUiThread.  If false, callback is performed on the current thread (for pass-through calls from within a service).
	 * @param _uiActivity		- The UI activity on which to run, usually the same object as _context, passed in. (Object is needed in case the context is a service or non-activity provider.)
	 * @param _dialog			- The progress dialog container (if one exists) to close on return of the request.
	 * @param _requestUrl		- The url for the service to be hit.
	 * @param _object			- The object with necessary posted / or requested lookup data as used indicated by the webservice. Use null if none.
	 * @param _retType			- The return type to extract from the result.
	 * @param _contentType 		- An enumerator indicating what objects may be passed in to a service for proper serialization (e.g. JSON, XML, etc).
	 * 
	 */
	public static <T> void GetAsync(Object _context, 
									String _methodName, 
									boolean _runOnUiThread, 
									Activity _uiActivity, 
									ProgressDialog _dialog, 
									String _requestUrl, 
									Object _object, 
									Class<T> _retType,
									ContentType _contentType)
	{
		SendAsync(_context, _methodName, _runOnUiThread, _uiActivity, _dialog,  HTTPType.Get, _requestUrl, _object, _retType, _contentType);
	}
	
	/**
	 * Only Post is checked when building the request; every other value is sent as a GET.
	 */
	public enum HTTPType
	{
		Get,
		Post;
	}
	
	/**
	 * JSON serialises the posted object with Gson; XML, or any other value, posts the object's
	 * toString() as-is.
	 */
	public enum ContentType
	{
		JSON,
		XML;
	}
	
	/***
	 * Starts an asynchronous web service (restful) request. This is a generic version called by the variations of the Post and Get declarations listed here.
	 * @param _context			- The context on which to callback (e.g. the owner context making the request).
	 * @param _methodName		- The method to callback, e.g. this is the callback method to be made. (Note: must be public and the same type as calling context -- Nested class types may not work properly)
	 * @param _runOnUiThread	- True if needing to perform an actual UI thread call and callback with runOnUiThread.  If false, callback is performed on the current thread (for pass-through calls from within a service).
	 * @param _uiActivity		- The UI activity on which to run, usually the same object as _context, passed in. (Object is needed in case the context is a service or non-activity provider.)
	 * @param _dialog			- The progress dialog container (if one exists) to close on return of the request.
	 * @param _type				- Whether it is a post or get operation.
	 * @param _requestUrl		- The url for the service to be hit.
	 * @param _object			- The object with necessary posted / or requested lookup data as used indicated by the webservice. Use null if none.
	 * @param _retType			- The return type to extract from the result.
	 * @param _contentType 		- An enumerator indicating what objects may be passed in to a service for proper serialization (e.g. JSON, XML, etc).
	 * 
	 */
	private static <T> void SendAsync(Object _context, 
									  String _methodName, 
									  boolean _runOnUiThread, 
									  Activity _uiActivity, 
									  ProgressDialog _dialog, 
									  HTTPType _type, 
									  String _requestUrl, 
									  Object _object, 
									  Class<T> _retType,
									  ContentType _contentType)
	{
		// Each call creates its own runnable and thread and returns right away; the result comes
		// later through the named callback.
		CancelableRunnable<T> runnable = new CancelableRunnable<T>(_context, 
								  				  _methodName, 
								  				  _runOnUiThread, 
								  				  _uiActivity, 
								  				  _dialog, 
								  				  _type, 
								  				  _requestUrl, 
								  				  _object, 
								  				  _retType, username, password, _contentType);
		
			// The thread installs the dialog's cancel listener in its constructor, so it must be
			// built before start and before the dialog can be cancelled.
			CancelableThread thread = new CancelableThread(runnable);
			thread.start();
	}

	/***
	 * Starts a synchronous (wait for return of message with a temporary callback thread) web service (restful) request.
	 * @param _context			- The context on which to callback.
	 * @param _methodName		- The method to callback, e.g. this is the callback method to be made. (Note: must be public and the same type as calling context -- Nested class types may not work properly)
	 * @param _runOnUiThread	- True if needing to perform an actual UI thread call and callback with runOnUiThread.  If false, callback is performed on the current thread (for pass-through calls from within a service).
	 * @param _uiActivity		- The UI activity on which to run, usually the same object as _context, passed in. (Object is needed in case the context is a service or non-activity provider.)
	 * @param _dialog			- The progress dialog container (if one exists) to close on return of the request.
	 * @param _requestUrl		- The url for the service to be hit.
	 * @param _object			- The object with necessary posted / or requested lookup data as used indicated by the webservice. Use null if none.
	 * @param _retType			- The return type to extract from the result.
	 * 
	 */
	public static <T> void PostSync(Object _context, String _methodName, boolean _runOnUiThread, Activity _uiActivity, ProgressDialog _dialog, String _requestUrl, Object _object, Class<T> _retType)
	{
		SendSync(_context, _methodName, _runOnUiThread, _uiActivity, _dialog, HTTPType.Post, _requestUrl, _object, _retType);
	}
	
	/***
	 * Starts a synchronous (wait for return of message with a temporary callback thread) web service (restful) GET request.
	 * @param _context			- The context on which to callback.
	 * @param _methodName		- The method to callback, e.g. this is the callback method to be made. (Note: must be public and the same type as calling context -- Nested class types may not work properly)
	 * @param _runOnUiThread	- True if needing to perform an actual UI thread call and callback with runOnUiThread.  If false, callback is performed on the current thread (for pass-through calls from within a service).
	 * @param _uiActivity		- The UI activity on which to run, usually the same object as _context, passed in. (Object is needed in case the context is a service or non-activity provider.)
	 * @param _dialog			- The progress dialog container (if one exists) to close on return of the request.
	 * @param _requestUrl		- The url for the service to be hit.
	 * @param _object			- The object with necessary posted / or requested lookup data as used indicated by the webservice. Use null if none.
	 * @param _retType			- The return type to extract from the result.
	 * 
	 */
	public static <T> void GetSync(Object _context, String _methodName, boolean _runOnUiThread, Activity _uiActivity, ProgressDialog _dialog, String _requestUrl, Object _object, Class<T> _retType)
	{
		SendSync(_context, _methodName, _runOnUiThread, _uiActivity, _dialog, HTTPType.Get, _requestUrl, _object, _retType);
	}
	
	/***
	 * Starts a synchronous (wait for return of message with a temporary callback thread) web service (restful) request.
	 * @param _context			- The context on which to callback.
	 * @param _methodName		- The method to callback, e.g. this is the callback method to be made. (Note: must be public and the same type as calling context -- Nested class types may not work properly)
	 * @param _runOnUiThread	- True if needing to perform an actual UI thread call and callback with runOnUiThread.  If false, callback is performed on the current thread (for pass-through calls from within a service).
	 * @param _uiActivity		- The UI activity on which to run, usually the same object as _context, passed in. (Object is needed in case the context is a service or non-activity provider.)
	 * @param _dialog			- The progress dialog container (if one exists) to close on return of the request.
	 * @param _type				- Whether it is a post or a get.
	 * @param _requestUrl		- The url for the service to be hit.
	 * @param _object			- The object with necessary posted / or requested lookup data as used indicated by the webservice. Use null if none.
	 * @param _retType			- The return type to extract from the result.
	 * 
	 */
	private static <T> void SendSync(Object _context, 
									 String _methodName, 
									 boolean _runOnUiThread, 
									 Activity _uiActivity, 
									 ProgressDialog _dialog, 
									 HTTPType _type, 
									 String _requestUrl, 
									 Object _object, 
									 Class<T> _retType)
	{
		// Always JSON; SendSync has no content type parameter.
		CancelableRunnable<T> runnable = new CancelableRunnable<T>(_context, 
								  				  _methodName, 
								  				  _runOnUiThread, 
								  				  _uiActivity, 
								  				  _dialog, 
								  				  _type, 
								  				  _requestUrl, 
								  				  _object, 
								  				  _retType, username, password, ContentType.JSON);
		CancelableThread thread = new CancelableThread(runnable);
		thread.start();
		try
		{
			// Blocks the caller until the request and callback finish. With _runOnUiThread true
			// the callback is only posted, so it can run after this returns. Called from the UI
			// thread, this blocks that thread.
			thread.join();
		}
		catch (InterruptedException e)
		{
			// An interrupt stops the wait but not the request thread, whose callback can still
			// arrive after this returns.
			e.printStackTrace();
		}
	}
}
