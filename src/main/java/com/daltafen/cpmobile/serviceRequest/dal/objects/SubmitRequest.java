/*
 * Submit request body: puts the MachineData under a Submit member.
 */
package com.daltafen.cpmobile.serviceRequest.dal.objects;

public class SubmitRequest {
	
	public MachineData Submit;
	
	public SubmitRequest(MachineData machineData) {
		Submit = machineData;
	}
	
}
