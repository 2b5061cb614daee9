package com.evlato.robin.mist.webData;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one reply of the web API in the background and returns it as a String. Request type
 * "menu" asks for all menus, "subMenu" for the sub menus of one menu. The API's address is the
 * system property mist.api.url, read when the request is made. A failed request returns null.
 */
public class JsonParser extends AsyncTask<Void, Void, String> {

    private String httpRequestType;
    private String menuId;

    public JsonParser(String httpRequestType)
    {
        this.httpRequestType = httpRequestType;
    }
    public JsonParser(String httpRequestType, String menuId)
    {
        this.httpRequestType = httpRequestType;
        this.menuId = menuId;
    }

    @Override
    protected String doInBackground(Void... params)
    {
        String url = System.getProperty("mist.api.url", "http://localhost:8080/");
        if(httpRequestType.equals("subMenu")){
            url = url + "subMenu?menu_id=" + menuId;
        }else{
            url = url + "menu";
        }

        try{
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while((line = bufferedReader.readLine()) != null){
                stringBuilder.append(line);
            }
            bufferedReader.close();
            connection.disconnect();
            return stringBuilder.toString();
        }catch (Exception e)
        {
            Log.d("JsonParser--->", "request to " + url + " failed: " + e);
            return null;
        }
    }
}
