/*
 * Keeps an ordered list of live FunctionFragment instances for each plugin vector key. A holder
 * must first be registered for a key with registerFunctionHolder; pushes and pops under an
 * unregistered key are dropped. Each push moves the fragment to the end, so the last element is
 * the most recently pushed one. A pop that actually removes a fragment notifies the optional
 * listener.
 */
package android.extend.function;

import android.assist.Assert;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public final class FunctionHolder{
	
	/** The holders */
	public static HashMap holders;
	
	/** The fragments */
	private Vector fragments;
	
	/** The stateListener */
	private OnFunctionStateListener stateListener;
	
	/**
	 * Registering a key again replaces the earlier holder together with its fragment list.
	 */
	public static FunctionHolder registerFunctionHolder(String pluginVectorKey){

		FunctionHolder holder = new FunctionHolder();
		
		if(holders == null){
			
			holders = new HashMap();
		}
		
		holders.put(pluginVectorKey, holder);
		
		return holder;
	}
	
	public static void pushFunction(String pluginVectorKey, FunctionFragment fragment){
		
		if(holders != null){
			
			FunctionHolder holder = (FunctionHolder) holders.get(pluginVectorKey);
			
			if(holder != null){
				
				holder.pushFunction(fragment);
			}
		}
	}
	
	public static void popFunction(String pluginVectorKey, FunctionFragment fragment){
		
		if(holders != null){
			
			FunctionHolder holder = (FunctionHolder) holders.get(pluginVectorKey);
			
			if(holder != null){
				
				holder.popFunction(fragment);
			}
		}
	}
	
	/**
	 * The live fragments under the key, oldest first; none when no holder is registered for it.
	 */
	public static FunctionFragment[] getFunctions(String pluginVectorKey){
		
		FunctionHolder holder = holders == null ? null : (FunctionHolder) holders.get(pluginVectorKey);
		
		return holder == null ? new FunctionFragment[0] : (FunctionFragment[]) holder.fragments.toArray(new FunctionFragment[0]);
	}
	
	/**
	 * Empties every holder's list but keeps the holders registered, so later pushes still land.
	 */
	public static void clearAll(){
		
		if(Assert.notEmpty(holders)){
			
			Set<Map.Entry> entrySet = (Set<Map.Entry>) holders.entrySet();
			
			for(Map.Entry entry : entrySet){
				
				if(entry != null){
					
					FunctionHolder holder = (FunctionHolder) entry.getValue();
					
					if(holder != null){
						
						holder.clear();
					}
				}
			}
		}
	}
	
	/**
	 * 新建<code>FunctionHolder</code>的实例化。
	 */
	private FunctionHolder(){
		
		fragments = new Vector();
	}
	
	public final void setOnFunctionStateListener(OnFunctionStateListener stateListener){
		
		this.stateListener = stateListener;
	}

	/**
	 * Removing before adding keeps each fragment listed only once and moves a re-pushed one to the
	 * end. Example: [A, B] followed by a push of A gives [B, A].
	 */
	public final void pushFunction(FunctionFragment fragment){
		
		if(fragment != null && fragments != null){

			if(!fragments.isEmpty()){
				
				fragments.remove(fragment);
			}

			fragments.add(fragment);
		}
	}
	
	/**
	 * The listener is called only when the fragment was actually in the list.
	 */
	public final void popFunction(FunctionFragment fragment){
		
		if(notEmpty()
				&& fragments.remove(fragment)
				&& stateListener != null){
			
			stateListener.onFunctionDestry(fragment);
		}
	}
	
	public final FunctionFragment getLastFunctionFragment(){
		
		return (notEmpty()) ? (FunctionFragment) fragments.lastElement() : null;
	}
	
	public final void clear(){
		
		if(notEmpty()){
			
			fragments.clear();
		}
	}
	
	public final boolean notEmpty(){
		
		return Assert.notEmpty(fragments);
	}

	public interface OnFunctionStateListener {
	
		public void onFunctionDestry(FunctionFragment fragment);
	}
}
