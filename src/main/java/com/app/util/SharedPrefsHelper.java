/*
 * Typed reads and writes over one SharedPreferences file named "yp", plus lists stored as Gson
 * JSON. Every getInstance call builds a new object, and its constructor reloads the shared static
 * prefs and editor, so all instances use the same file. Each write commits immediately. Reads
 * return null, 0 or false when a key is missing or prefs is null.
 */
package com.app.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SharedPrefsHelper
{
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor editor;
    private static Context context;

    @SuppressLint("CommitPrefEdits")
    @TargetApi(11)
    private SharedPrefsHelper()
    {
        // Uses the stored context first and falls back to the current activity's application
        // context.
        context = RuntimeData.getInstance().getContext();
        if(context == null){
            context = RuntimeData.getInstance().getCurrentActivity().getApplication().getApplicationContext();
        }

        prefs = context.getSharedPreferences("yp", Context.MODE_MULTI_PROCESS);
        editor = prefs.edit();
    }

    public static SharedPrefsHelper getInstance()
    {
        // Nothing is cached: each call reruns the constructor and replaces the static fields.
        return new SharedPrefsHelper();
    }

    public void putString(String key, String value)
    {
        if (editor != null){
            editor.putString(key, value);
            // commit writes synchronously, so a read straight after sees the value; the other put
            // methods follow the same pattern.
            editor.commit();
        }
    }

    public void putInt(String key, int value)
    {
        if (editor != null){
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public void putLong(String key, long value)
    {
        if (editor != null){
            editor.putLong(key, value);
            editor.commit();
        }
    }

    public void putFloat(String key, float value)
    {
        if (editor != null){
            editor.putFloat(key, value);
            editor.commit();
        }
    }

    public void putBoolean(String key, boolean value)
    {
        if (editor != null){
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    public String getString(String key)
    {
        return (prefs != null ? prefs.getString(key, null) : null);
    }

    public int getInt(String key)
    {
        return (prefs != null ? prefs.getInt(key, 0) : 0);
    }

    public long getLong(String key)
    {
        return (prefs != null ? prefs.getLong(key, 0) : 0);
    }

    public float getFloat(String key)
    {
        return (prefs != null ? prefs.getFloat(key, 0) : 0);
    }

    public boolean getBoolean(String key)
    {
        return (prefs != null ? prefs.getBoolean(key, false) : false);
    }

    public SharedPreferences getPrefs()
    {
        return prefs;
    }

    public <T> void putList(String key, List<T> list)
    {
        if(prefs != null){
            Gson gson = new Gson();
            // The list is stored as one JSON string under the key and read back through
            // getStringList.
            String json = gson.toJson(list);
            editor.putString(key, json);
            editor.commit();
        }
    }

    public List<String> getStringList(String key)
    {
        ArrayList<String> list = new ArrayList<String>();
        String json = prefs.getString(key, null);
        if(json != null){
            Gson gson = new Gson();
            // Parsing into a raw ArrayList gives elements whatever types Gson picks from the JSON.
            // A key that was never written returns an empty list.
            list = gson.fromJson(json, ArrayList.class);
        }

        return list;
    }
}
