/*
 * Carries an irrigation task's device, task id, type and state under type code 2.
 */
package com.evtetec.balconyagri;

public final class IrrigateEvent implements Event
{

  public String deviceId;
  public String taskId;
  public int type;
  public int state;

  public IrrigateEvent()
  {

  }

  public final int getEventType()
  {
    return 2;
  }
}
