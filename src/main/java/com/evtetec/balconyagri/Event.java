/*
 * Contract for events: each reports the integer type code that dispatch checks.
 */
package com.evtetec.balconyagri;

public abstract interface Event
{
  public abstract int getEventType();
}
