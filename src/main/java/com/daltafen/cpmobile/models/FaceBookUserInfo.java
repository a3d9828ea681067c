/*
 * Plain data holder with eight public String fields that are written and read directly, with no
 * accessors or checks.
 */
package com.daltafen.cpmobile.models;

/**
 * The Facebook profile fields the sign-in screen copies out of the Graph reply.
 */
public class FaceBookUserInfo {
    public String id;
    public String firstName;
    public String lastName;
    public String userName;
    public String birthday;
    public String updateTime;
    public String email;
    public String gender;
}
