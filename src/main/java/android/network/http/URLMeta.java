/*
 * Models one URL parameter as a key, a value and a flag. Static helpers find or remove an entry by
 * key in a raw list and render values URL-encoded in UTF-8. Equality and hashing both go through
 * toString, which shows only key and value, so two entries that differ only in flag compare equal.
 */
package android.network.http;

import android.assist.Assert;
import android.assist.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

public class URLMeta {
	
	public String key;
	public Object value;
	public boolean flag;
	
	public URLMeta(String key, Object value, boolean flag){
		this.key = key;
		this.value = value;
		this.flag = flag;
	}
	
	/**
	 * Null becomes an empty string; any other value is converted with toString and then encoded,
	 * so "a b" becomes "a+b".
	 */
	public static String valueToString(Object value){
		return value != null ? encode(value.toString()) : "";
	}
	
	public static String valueToString(URLMeta meta){
		return meta != null ? valueToString(meta.value) : "";
	}
	
	/**
	 * Returns the first entry whose key equals the given key and skips null entries; every
	 * non-null element must be a URLMeta, or the cast throws ClassCastException.
	 */
	public static URLMeta getURLMeta(ArrayList list, String key){
		if(Assert.notEmpty(list) && Assert.notEmpty(key)){
			for(Iterator i = list.iterator(); i.hasNext(); ){
				URLMeta meta = (URLMeta)i.next();
				if(meta != null){
					if(key.equals(meta.key)){
						return meta;
					}
				}
			}
		}
		return null;
	}
	
	public static URLMeta removeURLMeta(ArrayList list, String key){
		URLMeta meta = null;
		if(Assert.notEmpty(list) && Assert.notEmpty(key)){
			// meta is cleared at the end of each non-matching pass, so it stays non-null only
			// after a break on a match.
			for(Iterator i = list.iterator(); i.hasNext(); ){
				meta = (URLMeta)i.next();
				if(meta != null){
					if(key.equals(meta.key)){
						break;
					}
				}
				meta = null;
			}
			list.remove(meta);
		}
		return meta;
	}
	
	/**
	 * Empty text is returned unchanged; if encoding throws, the error is logged and the unencoded
	 * text is returned.
	 */
	private static String encode(String text){
		if(Assert.notEmpty(text)){
			try{
				text = URLEncoder.encode(text, "utf-8");
			}catch(Exception e){
				Log.e("URLMeta", e);
			}
		}
		return text;
	}

	@Override
	public String toString() {
		return "URLMeta: key=" + key + ", value=" + value;
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj != null ? toString().equals(obj.toString()) : false;
	}

}
