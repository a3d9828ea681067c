/*
 * Inherits all scanning behavior from the journeyapps CaptureActivity unchanged.
 */
package com.daltafen.cpmobile.utils;

import com.journeyapps.barcodescanner.CaptureActivity;

public class AnyOrientationCaptureActivity extends CaptureActivity {
}
