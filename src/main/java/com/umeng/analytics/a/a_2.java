/*
 * Static entry points for Dplus-only analytics calls, each gated on the flag
 * com.umeng.analytics.a_2.i. When the flag is set, each method forwards its arguments to the
 * matching method on the d_2.a() instance and returns its result. When it is not set, the method
 * logs the misuse through e_2.e and passes a method-specific h constant, 0 and "\\|" to b_2.a.a.
 * Methods with a return value give null in that case.
 */
package com.umeng.analytics.a;

import android.content.Context;

import com.umeng.analytics.d_2;
import com.umeng.analytics.pro.h;
import com.umeng.commonsdk.b_2;
import com.umeng.commonsdk.statistics.common.e_2;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 以下接口仅在 Dplus 模式下可用，否则记录错误日志并上报该误用。
public class a_2 {

	/**
	 * Tracks an event with no properties by passing a null map; the off path reports h.S, the same
	 * code as the map overload.
	 */
	public static void a(Context context,String eventID)
	{
		if(com.umeng.analytics.a_2.i)
			d_2.a().a(context, eventID, (Map) null);
		else {
			e_2.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
			b_2.a.a(h.S, 0, "\\|");
		}

	}

	public static void a(Context context,String eventID,Map<String, Object> map)
	{
		if(com.umeng.analytics.a_2.i) {

			// A null or empty map is logged and reported as h.ae, but the event is still forwarded
			// with that map.
			if (map == null || map.size() <= 0)
			{
				e_2.e("the map is null!");
				b_2.a.a(h.ae, 0, "\\|");
			}
			d_2.a().a(context, eventID, map);
		}

		else {
			e_2.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
			b_2.a.a(h.S, 0, "\\|");
		}
	}

	public static void a(Context context,String eventID,Object value)
	{

		// Unlike the two map overloads, which share h.S, the off path here reports h.T.
		if(com.umeng.analytics.a_2.i)
			d_2.a().a(context, eventID, value);
		else {
			e_2.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
			b_2.a.a(h.T, 0, "\\|");
		}

	}

	public static void b(Context context,String eventId)
	{
		if(com.umeng.analytics.a_2.i)
			d_2.a().d(context,eventId);
		else
		{
			e_2.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
			b_2.a.a(h.U, 0, "\\|");
		}

	}

	public static Object c(Context context, String eventId)
	{
		// Returns whatever d_2 gives for eventId, so a null result may also mean the flag is off.
		if(com.umeng.analytics.a_2.i)
			return	d_2.a().e(context, eventId);
		else
		{
			e_2.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
			b_2.a.a(h.V, 0, "\\|");
		}

		return null;
	}

	public static String a(Context context) {
		if(com.umeng.analytics.a_2.i)
			return d_2.a().e(context);
		else {
			e_2.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
			b_2.a.a(h.W, 0, "\\|");
		}

		return null;
	}

	public static void b(Context context) {
		if(com.umeng.analytics.a_2.i)
			d_2.a().f(context);
		else {
			e_2.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
			b_2.a.a(h.X, 0, "\\|");
		}

	}

	public static void a(Context context,List<String> tags)
	{
		if(com.umeng.analytics.a_2.i)
			d_2.a().a(context,tags);
		else {

			e_2.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
			b_2.a.a(h.Y, 0, "\\|");
		}

	}
	public static void a(Context context,JSONObject profile)
	{
		if(com.umeng.analytics.a_2.i)
			d_2.a().a(context,profile);
		else {
			e_2.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
			b_2.a.a(h.Z, 0, "\\|");
		}


	}

	public static void d(Context context,String key)
	{

		if(com.umeng.analytics.a_2.i)
			d_2.a().f(context,key);
		else {
			e_2.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
			b_2.a.a(h.aa, 0, "\\|");
		}


	}

	public static void c(Context context)
	{
		if(com.umeng.analytics.a_2.i)
			d_2.a().g(context);
		else {
			e_2.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
			b_2.a.a(h.ab, 0, "\\|");
		}

	}

	public static JSONObject d(Context context)
	{
		if(com.umeng.analytics.a_2.i)
			return  d_2.a().h(context);
		else {
			e_2.e("UMADplus class is Dplus API, can't be use in no-Dplus scenario.");
			b_2.a.a(h.ac, 0, "\\|");
		}

		return null;

	}


}
