package android.extend.function;

/**
 * Told when a pushed fragment is removed from its holder on destroy.
 */
public interface FunctionHolder$OnFunctionStateListener {
	
	public void onFunctionDestry(FunctionFragment fragment);
}
