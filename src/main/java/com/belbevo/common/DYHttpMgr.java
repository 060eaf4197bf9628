/*
 * Sends HTTP requests, each on a new background thread, and reports the outcome to a
 * DYHttpHandler. post sends form fields, postEx a raw string body, and get appends the fields as
 * an encoded query string. All three read the response body, store it with setRespData, then send
 * ON_RESP_SUCC when the status is below 300, or ON_RESP_FAIL on a higher status or any exception.
 * The body is stored before the message is sent, so a handler reading getRespData when the message
 * arrives sees that request's body; each call returns at once.
 */
package com.belbevo.common;

import android.net.Uri;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class DYHttpMgr
{

    /**
     * Message codes sent to the handler; they are not final, so reassigning one changes what every
     * later request sends.
     */
    public static int ON_RESP_SUCC = 1000;
    public static int ON_RESP_FAIL = 1001;

    /**
     * Built with the no-argument Handler constructor, it delivers messages on the Looper of the
     * creating thread, which must have one; mRespData is written on the worker thread and read on
     * that thread once the message arrives.
     */
    public static class DYHttpHandler extends Handler
    {
        /**
         * Starts empty and keeps the last body written, so a handler shared by several requests
         * holds whichever finished last.
         */
        private String mRespData = "";

        public DYHttpHandler()
        {

        }

        public void setRespData(String respData)
        {
            mRespData = respData;
        }

        public String getRespData()
        {
            return mRespData;
        }
    }

    /**
     * A null params map gives an empty form body.
     */
    public static void post(
            final String uri, AbstractMap<String, String> params, final DYHttpHandler handler)
    {
        final List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        if (null != params)
        {
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<String, String> entry = it.next();
                NameValuePair pair = new BasicNameValuePair(entry.getKey(), entry.getValue());
                pairList.add(pair);
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                boolean r = false;
                // The do/while(false) body runs exactly once.
                do 
                {
                    try
                    {
                        // Fields are form-encoded as UTF-8, e.g. a field a with value x y is sent
                        // as a=x+y.
                        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairList, "UTF-8");
                        HttpPost post = new HttpPost(uri);
                        post.setEntity(entity);
                        // A new client per request, so no connections or cookies carry over
                        // between calls.
                        HttpClient client = new DefaultHttpClient();
                        HttpResponse response = client.execute(post);
                        HttpEntity respEntity = response.getEntity();
                        try
                        {
                            String result = "";
                            InputStream istream = respEntity.getContent();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(istream));
                            String s = null;
                            // readLine drops line terminators, so a multi-line body is joined with
                            // no separators.
                            while ((s = reader.readLine()) != null)
                            {
                                result += s;
                            }
                            // Any status below 300 counts as success; a 4xx or 5xx body is still
                            // stored, but FAIL is sent.
                            r = response.getStatusLine().getStatusCode() < 300;
                            handler.setRespData(result);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } while (false);
                // Exactly one message is sent per request, whether the attempt succeeded or threw.
                if (null != handler)
                {
                    if (r)
                        handler.sendEmptyMessage(ON_RESP_SUCC);
                    else
                        handler.sendEmptyMessage(ON_RESP_FAIL);
                }
            }
        }).start();
    }

    public static void postEx(
            final String uri, final String param, final DYHttpHandler handler)
    {
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                boolean r = false;
                do
                {
                    try
                    {
                        // param is sent verbatim as a UTF-8 body with no form encoding.
                        StringEntity entity = new StringEntity(param, "UTF-8");
                        HttpPost post = new HttpPost(uri);
                        post.setEntity(entity);
                        HttpClient client = new DefaultHttpClient();
                        HttpResponse response = client.execute(post);
                        HttpEntity respEntity = response.getEntity();
                        try
                        {
                            String result = "";
                            InputStream istream = respEntity.getContent();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(istream));
                            String s = null;
                            while ((s = reader.readLine()) != null)
                            {
                                result += s;
                            }
                            // Same rule as post: below 300 is success, and the body is kept either
                            // way.
                            r = response.getStatusLine().getStatusCode() < 300;
                            handler.setRespData(result);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } while (false);
                if (null != handler)
                {
                    if (r)
                        handler.sendEmptyMessage(ON_RESP_SUCC);
                    else
                        handler.sendEmptyMessage(ON_RESP_FAIL);
                }
            }
        }).start();
    }

    public static void get(
            String uri, AbstractMap<String, String> params, final DYHttpHandler handler)
    {
        // Joins key=value pairs with &, each side encoded by Uri.encode, in the map's iteration
        // order; e.g. a = x y and b = 1 may give uri?a=x%20y&b=1, while a non-null empty map
        // leaves a bare trailing ?.
        if (null != params)
        {
            String paramStr = "";
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<String, String> entry = it.next();
                if (paramStr.length() > 0)
                {
                    paramStr += "&";
                }
                paramStr += Uri.encode(entry.getKey()) + "=" + Uri.encode(entry.getValue());
            }
            uri = uri + "?" + paramStr;
        }
        // A final copy is needed because uri was reassigned and the thread must capture a final
        // variable.
        final String urlApi = uri;
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                boolean r = false;
                do 
                {
                    try
                    {
                        HttpGet get = new HttpGet(urlApi);
                        HttpClient client = new DefaultHttpClient();
                        HttpResponse response = client.execute(get);
                        HttpEntity respEntity = response.getEntity();
                        try
                        {
                            String result = "";
                            InputStream istream = respEntity.getContent();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(istream));
                            String s = null;
                            while ((s = reader.readLine()) != null)
                            {
                                result += s;
                            }
                            // Same success rule as post: status below 300, with the body stored
                            // either way.
                            r = response.getStatusLine().getStatusCode() < 300;
                            handler.setRespData(result);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } while (false);
                if (null != handler)
                {
                    if (r)
                        handler.sendEmptyMessage(ON_RESP_SUCC);
                    else
                        handler.sendEmptyMessage(ON_RESP_FAIL);
                }
            }
        }).start();
    }

};
