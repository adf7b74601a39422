/*
 * Carries a device id and an integer state as an event with type code 6.
 */
package com.evtetec.balconyagri;

public final class DeviceStateEvent implements Event
{

  public String deviceId;
  public int state;

  public DeviceStateEvent()
  {

  }

  public final int getEventType()
  {
    return 6;
  }
}
