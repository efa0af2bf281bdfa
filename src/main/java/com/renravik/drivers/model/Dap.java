/*
 * Builds a snapshot of six integer LED values and a buzzer flag from one comma-separated text
 * message, or holds them empty through the no-argument constructor and setters. Parsing happens
 * once, in the string constructor. Errors are reported to Crashlytics and the log instead of being
 * thrown, so a bad message still produces an object.
 */
package com.renravik.drivers.model;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class Dap {

    private boolean buzzer;
    private int led1HighRPM, led2UnsteadyDrive, led3EnginePower, led4HarshAccelerate, led5EcoDrive, led6TotAnticipate;

    public static final int TYPE_DAPLEDS = 0;
    public static final int TYPE_DAPREPORT = 1;

    public Dap(String message) {
        // Index 0 is never read, so fields start at index 1. For "X,1,0,2,0,1,0,true" the LEDs
        // become 1,0,2,0,1,0 and the buzzer becomes true.
        String[] values = message.split(",");
        try {
            // Fewer than seven parts leaves every LED at 0. Because assignments run in order, a
            // parse failure part way keeps the LEDs already set and leaves the rest at 0.
            if (values.length > 6) {
                this.led1HighRPM = Integer.parseInt(values[1]);
                this.led2UnsteadyDrive = Integer.parseInt(values[2]);
                this.led3EnginePower = Integer.parseInt(values[3]);
                this.led4HarshAccelerate = Integer.parseInt(values[4]);
                this.led5EcoDrive = Integer.parseInt(values[5]);
                this.led6TotAnticipate = Integer.parseInt(values[6]);
            }
            if (values.length > 7) {
                // Boolean.parseBoolean does not throw: any text other than "true", in any letter
                // case, gives false.
                this.buzzer = Boolean.parseBoolean(values[7]);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("DAP EXCEPTION", e.getMessage());
        }

    }

    public Dap() {
        super();
    }

    public int getLed1HighRPM() {
        return led1HighRPM;
    }

    public int getLed2UnsteadyDrive() {
        return led2UnsteadyDrive;
    }

    public int getLed3EnginePower() {
        return led3EnginePower;
    }

    public int getLed4HarshAccelerate() {
        return led4HarshAccelerate;
    }

    public int getLed5EcoDrive() {
        return led5EcoDrive;
    }

    public int getLed6TotAnticipate() {
        return led6TotAnticipate;
    }

    public boolean isBuzzer() {
        return buzzer;
    }

    public void setBuzzer(boolean newBuzzer) {
        this.buzzer = newBuzzer;
    }


    public void setLed1HighRPM(int led1HighRPM) {
        this.led1HighRPM = led1HighRPM;
    }

    public void setLed2UnsteadyDrive(int led2UnsteadyDrive) {
        this.led2UnsteadyDrive = led2UnsteadyDrive;
    }

    public void setLed3EnginePower(int led3EnginePower) {
        this.led3EnginePower = led3EnginePower;
    }

    public void setLed4HarshAccelerate(int led4HarshAccelerate) {
        this.led4HarshAccelerate = led4HarshAccelerate;
    }

    public void setLed5EcoDrive(int led5EcoDrive) {
        this.led5EcoDrive = led5EcoDrive;
    }

    public void setLed6TotAnticipate(int led6TotAnticipate) {
        this.led6TotAnticipate = led6TotAnticipate;
    }

}
