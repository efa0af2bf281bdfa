package com.obsatro.telematics.proconnectsdk.api;

public final class R {
    public static final class string {
    	public static int com_obsatro_telematics_proconnectsdk_api_version = 0x7f020000;
    }

    public static final class attr {

    }

}
