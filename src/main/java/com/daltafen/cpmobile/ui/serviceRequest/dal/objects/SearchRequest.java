/*
 * Wraps a license plate in a nested Search object, so the request carries a single Search field.
 */
package com.daltafen.cpmobile.ui.serviceRequest.dal.objects;

public class SearchRequest {
  public SearchData Search;
  public SearchRequest(String LicensePlate) {
    this.Search = new SearchData(LicensePlate);
  }

  public class SearchData {
    public String LicensePlate;

    public SearchData(String LicensePlate) {
      this.LicensePlate = LicensePlate;
    }
  }
}
