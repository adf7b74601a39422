/*
 * Carries a device's label, temperature and humidity as strings under event type code 1.
 */
package com.evtetec.balconyagri;

public final class FactorsEvent implements Event
{

  public String label;
  public String temperature;
  public String humidity;
  public String deviceId;

  public FactorsEvent()
  {

  }

  public final int getEventType()
  {
    return 1;
  }
}
