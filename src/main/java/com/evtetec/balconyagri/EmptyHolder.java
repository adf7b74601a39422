/*
 * A final class with only an empty constructor and no state.
 */
package com.evtetec.balconyagri;

public final class EmptyHolder {

	public EmptyHolder() {

	}

}
