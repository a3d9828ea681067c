/*
 * Search request body: a single Search member holding the license plate.
 */
package com.daltafen.cpmobile.serviceRequest.dal.objects;

public class SearchRequest {
    
    public SearchData Search;

    public SearchRequest(String licensePlate) {
        Search = new SearchData(licensePlate);
    }
    
    /**
     * A non-static inner class, so each SearchData keeps a reference to its enclosing request.
     */
    public class SearchData {
        public String LicensePlate;
        public SearchData(String licensePlate) {
            LicensePlate = licensePlate;
        }
    }
}
