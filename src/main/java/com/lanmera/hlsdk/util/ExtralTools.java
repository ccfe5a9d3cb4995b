/*
 * Polls the server for an order's payment status on a background thread and reports the outcome
 * once through CheckCalls. The query string is built on the caller's thread. The worker then
 * waits, repeats requests with a pause between them, and calls onPaySuccess from the worker
 * thread, not the UI thread.
 */
package com.lanmera.hlsdk.util;

import android.app.Activity;

import com.lanmera.hlsdk.listener.CheckCalls;
import com.lanmera.hlsdk.request.NetResult;
import com.lanmera.hlsdk.request.ParamsFor;
import com.lanmera.hlsdk.request.ReqTool;

public class ExtralTools
{

    public static void Ready_OrderPay(final Activity ac,
                                      final String order,
                                      final int retryNumber,
                                      final int sleeps,
                                      final CheckCalls call)
    {

        final Activity finalAc = ac;

        // sleeps is in seconds and the pause falls only between attempts. With retryNumber 3 and
        // sleeps 5 the worker waits 10 s, requests, waits 5 s, requests, waits 5 s, requests, then
        // stops.
        final long finalTime = sleeps * 1000;

        final String urlStr = ParamsFor.Build_CheckOrder(ac, order);

        Runnable task = new Runnable()
        {

            @Override
            public void run()
            {
                try
                {

                    // A fixed 10-second delay comes before the first check, whatever sleeps is.
                    // With retryNumber 0 or less no request is made, and the unpaid result is
                    // reported after this delay.
                    Thread.sleep(10000);

                    int temRetry = retryNumber;
                    boolean isPay = false;

                    // isCall starts true and keeps the value from the latest success response that
                    // carried a call field.
                    boolean isCall = true;

                    while (temRetry > 0)
                    {
                        temRetry--;
                        NetResult netResult = ReqTool.DoRequest(finalAc,
                                "http://sdk.example/sdk/pay/check_order_status", urlStr);

                        if (netResult != null)
                        {
                            switch (netResult.mType)
                            {
                                case Success:
                                {
                                    Integer status = (Integer) netResult.mTurnValue
                                            .get("status");

                                    if (netResult.mTurnValue.containsKey("call"))
                                    {
                                        if (((Integer) netResult.mTurnValue.get("call")) == 1)
                                        {
                                            isCall = true;
                                        }else
                                        {
                                            isCall = false;
                                        }
                                    }

                                    // Only status 1 counts as paid; other values and non-success
                                    // results just use up an attempt.
                                    if (status == 1)
                                    {
                                        isPay = true;
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }

                        if (isPay || temRetry <= 0)
                        {
                            // only a confirmed payment is reported as success; the unpaid case is reported after the loop
                            if (isPay)
                            {
                                call.onPaySuccess(true, isCall);
                            }
                            break;
                        }

                        Thread.sleep(finalTime);
                    }

                    if (!isPay)
                    {
                        call.onPaySuccess(false, false);
                    }
                } catch (Exception ex)
                {
                    // An interruption or any exception while polling is only printed, and no
                    // callback is made.
                    ex.printStackTrace();
                }

            }
        };

        Thread thread = new Thread(task);
        thread.start();

    }
}
