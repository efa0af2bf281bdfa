package com.renravik.drivers.tms.centric.model;

/**
 * An unplanned activity that the settings ("centricSendUnplannedActivities") tell the Centric
 * integration to send. Filled by Gson with the settings; nothing reads its fields yet.
 */
public class CentricUnplannedActivity {
}
