/*
 * Runs a CancelableRunnable on its own thread and passes cancel on to it, so cancelling the
 * runnable's progress dialog closes its response reader and clears its callback fields.
 */
package com.daltafen.cpmobile.serviceRequest.restclient;

import android.content.DialogInterface;

public class CancelableThread extends java.lang.Thread
{
    CancelableRunnable<?> mRunnable;

    public CancelableThread(CancelableRunnable<?> _runnable)
    {
        super(_runnable);
        mRunnable = _runnable;
        
        if(mRunnable.mDialog != null)
        {
        	mRunnable.mDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface _dialog)
				{
					cancel();
				}
			});
        }
    }

    public void cancel()
    {
        mRunnable.cancel();
    }
}
