/*
 * Holds one machine's site details and its service-request fields. In WebServiceClient the same
 * class is the result type of the search call and the payload of the submit call. The machine type
 * is stored as text in MachineType_2 and mapped back to the enum by getMachineTypeEnum. getAddress
 * and toString format the fields as text.
 */
package com.daltafen.cpmobile.serviceRequest.dal.objects;

import com.daltafen.cpmobile.serviceRequest.resources.MachineType;

import java.io.Serializable;

public class MachineData implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized forms readable for as long as it stays unchanged.
     */
    private final static long serialVersionUID = 1L;
    
    public String SiteID;
    public String SiteName;
    public String Address;
    public String City;
    public String State;
    public String Zip;
    public String LicensePlate;
    /**
     * The constructor fills this from MachineType.toString(), but a value set any other way can be
     * any string, so it is mapped leniently.
     */
    public String MachineType_2;
    /**
     * The constructor does not set Success or ErrorMessage, so they stay false and null unless
     * filled another way.
     */
    public boolean Success;
    public String ErrorMessage;
    public String ProblemCode;
    public String Email;
    public String Note;
    
    public MachineData(String SiteID, String SiteName,
            String Address, String City, String State, String Zip,
            String LicensePlate, MachineType machineType, 
            String ProblemCode, String Email, String Note) {
        this.SiteID = SiteID;
        this.SiteName = SiteName;
        this.Address = Address;
        this.City = City;
        this.State = State;
        this.Zip = Zip;
        this.LicensePlate = LicensePlate;
        // machineType must not be null here, or this call throws NullPointerException.
        this.MachineType_2 = machineType.toString();
        this.ProblemCode = ProblemCode;
        this.Email = Email;
        this.Note = Note;
    }
    
    public String getAddress() {
        // Null fields print as "null". For example, City "A", State "B" and Zip "1" give the last
        // line "A, B 1".
        return this.SiteName + "\n" +
        this.Address + "\n" +
        this.City + ", " +
        this.State + " " +
        this.Zip;
    }
    
    /**
     * Matching ignores case but not spacing, so "AirMachine" falls through to Unknown.
     */
    public MachineType getMachineTypeEnum() {
    	// The null case is checked first because calling equalsIgnoreCase on a null receiver would
    	// throw.
    	if (MachineType_2 == null)
    		return MachineType.Unknown;
        if (MachineType_2.equalsIgnoreCase("Washer"))
            return MachineType.Washer;
        else if (MachineType_2.equalsIgnoreCase("Dryer"))
            return MachineType.Dryer;
        else if (MachineType_2.equalsIgnoreCase("Air Machine"))
            return MachineType.AirMachine;
        else if (MachineType_2.equalsIgnoreCase("Card Machine")
                || MachineType_2.equalsIgnoreCase("Card Reader"))
            return MachineType.CardReader;
        else if (MachineType_2.equalsIgnoreCase("Changer"))
            return MachineType.Changer;
        else
            return MachineType.Unknown;
    }

    @Override
    public String toString() {
        return "MachineData{" +
                "SiteID='" + SiteID + '\'' +
                ", SiteName='" + SiteName + '\'' +
                ", Address='" + Address + '\'' +
                ", City='" + City + '\'' +
                ", State='" + State + '\'' +
                ", Zip='" + Zip + '\'' +
                ", LicensePlate='" + LicensePlate + '\'' +
                ", MachineType='" + MachineType_2 + '\'' +
                ", Success=" + Success +
                ", ErrorMessage='" + ErrorMessage + '\'' +
                ", ProblemCode='" + ProblemCode + '\'' +
                ", Email='" + Email + '\'' +
                ", Note='" + Note + '\'' +
                '}';
    }
}
