/*
 * Runs a subclass's DoInBackground on a fresh thread for each execute call, then hands the result
 * to an OnPostExecute overload on the UI thread of the activity that GetOwnerActivity returns.
 * Subclasses supply all four abstract members, and the base class only does the thread hop.
 */
package com.lanmera.hlsdk.util;

import android.app.Activity;
import android.os.Handler;

public abstract class AsyncTask<T>
{
    private Thread mThread = null;

    protected abstract T DoInBackground();

    protected abstract void OnPostExecute(T obj);

    protected abstract void OnPostExecute(T obj, Handler handler);

    public abstract Activity GetOwnerActivity();

    public void execute()
    {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run()
            {
                final T obj = DoInBackground();

                // GetOwnerActivity is asked only after the background work ends; if it yields
                // null, OnPostExecute never runs and the result is dropped.
                if (GetOwnerActivity() != null)
                {
                    GetOwnerActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run()
                        {
                            OnPostExecute(obj);
                        }

                    });
                }

            }
        });

        thread.start();
    }

    /**
     * Same flow as execute(), but postHandler is passed unchanged to the two-argument
     * OnPostExecute.
     */
    public void execute(final Handler postHandler)
    {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run()
            {
                final T obj = DoInBackground();

                if (GetOwnerActivity() != null)
                {
                    GetOwnerActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run()
                        {
                            OnPostExecute(obj, postHandler);
                        }

                    });
                }

            }
        });

        thread.start();
    }

}
