/*
 * Holds a serializable machine service request: the site location, license plate, machine type as
 * text, problem code, contact email and a note. Success and ErrorMessage are not set by the
 * constructor, so they stay false and null until assigned elsewhere. The constructor stores the
 * type as text, and getMachineTypeEnum maps that text back to a MachineType.
 */
package com.daltafen.cpmobile.ui.serviceRequest.dal.objects;

import com.daltafen.cpmobile.serviceRequest.resources.MachineType;

import java.io.Serializable;

public class MachineData implements Serializable{

  /**
   * A fixed version id lets instances that were already serialized still deserialize, as long as
   * the fields stay compatible.
   */
  private static final long serialVersionUID = 1L;
  public String SiteID;
  public String SiteName;
  public String Address;
  public String City;
  public String State;
  public String Zip;
  public String LicensePlate;
  /**
   * Holds the text form of the MachineType passed to the constructor; getMachineTypeEnum matches
   * against this text.
   */
  public String MachineType_2;
  public boolean Success;
  public String ErrorMessage;
  public String ProblemCode;
  public String Email;
  public String Note;

  public MachineData(String SiteID,
                     String SiteName,
                     String Address,
                     String City,
                     String State,
                     String Zip,
                     String LicensePlate,
                     MachineType machineType,
                     String ProblemCode,
                     String Email,
                     String Note) {
    this.SiteID = SiteID;
    this.SiteName = SiteName;
    this.Address = Address;
    this.City = City;
    this.State = State;
    this.Zip = Zip;
    this.LicensePlate = LicensePlate;
    // machineType must not be null, because calling toString on it would throw a
    // NullPointerException; whatever text it gives is what getMachineTypeEnum later compares.
    this.MachineType_2 = machineType.toString();
    this.ProblemCode = ProblemCode;
    this.Email = Email;
    this.Note = Note;
  }

  /**
   * Builds a three-line label; with SiteName "S", Address "A", City "C", State "ST" and Zip "Z" it
   * returns "S\nA\nC, ST Z", and null fields print as "null".
   */
  public String getAddress() {
    return SiteName + "\n"
        + Address + "\n"
        + City + ", "
        + State + " " + Zip;
  }

  /**
   * Case-insensitive match on the stored text; null or any unlisted value maps to Unknown, and
   * "Card Machine" or "Card Reader" maps to CardReader.
   */
  public MachineType getMachineTypeEnum() {
    // Checked first because calling equalsIgnoreCase on a null field would throw.
    if (this.MachineType_2 == null) {
      return MachineType.Unknown;
    }
    if (this.MachineType_2.equalsIgnoreCase("Washer")) {
      return MachineType.Washer;
    } else if (this.MachineType_2.equalsIgnoreCase("Dryer")) {
      return MachineType.Dryer;
    } else if (this.MachineType_2.equalsIgnoreCase("Air Machine")) {
      return MachineType.AirMachine;
    } else if (this.MachineType_2.equalsIgnoreCase("Card Machine") || this.MachineType_2.equalsIgnoreCase("Card Reader")) {
      return MachineType.CardReader;
    } else if (this.MachineType_2.equalsIgnoreCase("Changer")) {
      return MachineType.Changer;
    }

    return MachineType.Unknown;
  }

  @Override
  public String toString() {
    // The text field is printed under the label MachineType.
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
