/*
 * Wraps a MachineData under a Submit field for submission.
 */
package com.daltafen.cpmobile.ui.serviceRequest.dal.objects;

public class SubmitRequest {
  public MachineData Submit;

  public SubmitRequest(MachineData machineData) {
    this.Submit = machineData;
  }
}
