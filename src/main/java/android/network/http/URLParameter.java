/*
 * Splits a URL once, at construction, into the part before '?' and a map of its query arguments,
 * and answers later lookups from that map. The original string is kept unchanged for toString.
 */
package android.network.http;

import android.assist.Assert;

import java.util.HashMap;

public class URLParameter {
	
	private String url;
	private String host;
	private HashMap args;
	
	public static URLParameter create(String url){
		return new URLParameter(url);
	}
	
	private URLParameter(String url){
		this.url = url;
		this.args = new HashMap();
		parse();
	}
	
	private void parse(){
		if(Assert.notEmpty(url) && args != null){
			int index = url.indexOf("?");
			if(index != -1){
				host = url.substring(0, index);
			}
			if(++index < url.length()){
				String text = url.substring(index);
				if(Assert.notEmpty(text)){
					String[] aText = text.split("&");
					if(Assert.notEmpty(aText)){
						int length = aText.length;
						for(int i = 0; i < length; i++){
							String cur = aText[i];
							if(Assert.notEmpty(cur)){
								String[] aCur = cur.split("=");
								if(Assert.notEmpty(aCur)){
									if(aCur.length == 1){
										args.put(aCur[0], null);
									}
									else if(aCur.length == 2){
										args.put(aCur[0], aCur[1]);
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	public String getHost(){
		return host;
	}
	
	/**
	 * Returns the live map, so any change the caller makes is seen by getValue.
	 */
	public HashMap getArgsMap(){
		return args;
	}
	
	/**
	 * Returns null when the map is empty or the key is absent.
	 */
	public String getValue(String key){
		return Assert.notEmpty(args) ? (String)args.get(key) : null;
	}
	
	@Override
	public String toString(){
		return url;
	}
	
}
