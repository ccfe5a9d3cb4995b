package com.lanmera.hlsdk.util;

import android.app.Activity;
import android.os.Handler;

public abstract class AsyncTask<T>
{
    private Thread mThread = null;

    protected abstract T DoInBackground();

    protected abstract void OnPostExecute(T obj);

    protected abstract void OnPostExecute(T obj, Handler h);

    public abstract Activity GetOwnerActivity();

    public void execute()
    {
        Thread tem = new Thread(new Runnable() {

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
                            OnPostExecute(obj);
                        }

                    });
                }

            }
        });

        tem.start();
    }

    public void execute(final Handler posth)
    {
        Thread tem = new Thread(new Runnable() {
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
                            OnPostExecute(obj, posth);
                        }

                    });
                }

            }
        });

        tem.start();
    }

}
