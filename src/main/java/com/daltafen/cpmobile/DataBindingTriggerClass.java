/*
 * Declares an empty public class with no fields or methods.
 */
package com.daltafen.cpmobile;

public class DataBindingTriggerClass {}
