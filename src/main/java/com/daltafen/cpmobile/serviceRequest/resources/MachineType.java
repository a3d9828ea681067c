/*
 * Lists machine kinds; AirMachine and CardReader override toString to give spaced display names,
 * while the others print as named.
 */
package com.daltafen.cpmobile.serviceRequest.resources;

public enum MachineType {
	Washer, Dryer, AirMachine{
		@Override
		public String toString() {
			return "Air Machine";
		};
	
	}, CardReader {
		@Override
		public String toString() {
			return "Card Reader";
		}
	
	}, Changer, Unknown
}
