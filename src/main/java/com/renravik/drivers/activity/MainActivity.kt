package com.renravik.drivers.activity

/**
 * The main screen: the dashboard with its drawer, the screens of the dashboard buttons and the
 * receivers of the app's broadcasts. All of it is in [DashboardHost], which builds its receivers
 * and logout tasks with itself as a MainActivity; the other screens start this class.
 */
class MainActivity : DashboardHost()
