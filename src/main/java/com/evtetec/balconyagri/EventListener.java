/*
 * Receives each dispatched type code together with its event, which may be null.
 */
package com.evtetec.balconyagri;

public abstract interface EventListener
{
  public abstract void onEvent(int eventType, Event event);
}
