/*
 * Drives a three-question questionnaire and checks what each pick stores, with the vehicle,
 * trailer and employee lists served by StandInBackend. The setup reuses QuestionTypesTest's
 * signed-in driver with an empty store, then clears ApiService.mainApi so it is built again.
 * ApiService.fetchRemoteData fills AppSettings' employee list before the activity starts. Then
 * loaded waits for each question's spinner to fill, and QuestionTypesTest.next moves on.
 */
package com.renravik.drivers.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.google.firebase.auth.FirebaseAuth;
import com.renravik.drivers.net.ApiService;
import com.renravik.drivers.util.AppSettings;

import backend.StandInBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import nl.filogic.drivers.R;

/// Vehicle, trailer and second driver questions: the lists come from the main API (the stand-in back end)
/// and the driver picks one; the vehicle is saved by its id (saveId), the trailer and driver by name.
@RunWith(RobolectricTestRunner.class)
public class VehicleTrailerQuestionTest {

    @Before
    public void signedInDriverWithAnEmptyStore() throws Exception {
        new QuestionTypesTest().signedInDriverWithAnEmptyStore();
        ApiService.mainApi = null;
    }

    /**
     * Waits up to 100 rounds of 50 ms, about 5 s, for the spinner to reach the count the caller
     * expects. Each round idles the main looper so list updates posted there can run. The assert
     * fails the test if the count never arrives. The callers expect 3 for two vehicles, 2 for one
     * trailer and 2 for two employees.
     */
    private static Spinner loaded(QuestionnaireActivity activity, int entries) throws InterruptedException {
        Spinner spinner = activity.findViewById(R.id.spinner);
        for (int i = 0; i < 100 && spinner.getCount() < entries; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(entries, spinner.getCount());
        return spinner;
    }

    @Test
    public void thePickedVehicleTrailerAndSecondDriverAreSaved() throws Exception {
        try (StandInBackend backend = StandInBackend.start()) {
            backend.answerJson("/main-api/api/VehiclesForApp", 200, "{\"status\":\"ok\",\"data\":["
                    + "{\"VehicleId\":41,\"VehicleName\":\"Truck 41\"},{\"VehicleId\":42,\"VehicleName\":\"Truck 42\"}]}");
            backend.answerJson("/main-api/api/TrailersForApp", 200, "{\"status\":\"ok\",\"data\":["
                    + "{\"TrailerId\":7,\"Name\":\"Reefer 7\",\"IdentificationCode\":\"OX-12-AB\"}]}");
            backend.answerJson("/main-api/api/EmployeesForApp", 200, "{\"status\":\"ok\",\"data\":["
                    + "{\"EmployeeId\":\"5\",\"EmployeeCode\":\"D5\",\"EmployeeName\":\"Jan\"},{\"EmployeeId\":\"6\",\"EmployeeCode\":\"D6\",\"EmployeeName\":\"Piet\"}]}");
            // the driver is signed in (the main API takes the user's token) and has the employee list of the login
            FirebaseAuth.getInstance().signInWithCustomToken("driver-token");
            ApiService.fetchRemoteData(RuntimeEnvironment.getApplication(), null);
            // Uses the same polling as loaded, this time until the fetch has filled the employee
            // list, so the employee question has entries when it opens.
            for (int i = 0; i < 100 && AppSettings.getEmployees().isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            // Each string is the inside of one question object, and nextQuestionId chains 1 to 2
            // to 3. The -1 ends the questionnaire, which is why the activity is finishing at the
            // end. Only the vehicle answer sets saveId, so only the vehicle is stored by its id.
            QuestionnaireActivity activity = QuestionTypesTest.start(
                    "\"id\":1,\"key\":\"vehicle\",\"type\":\"vehicle_api\",\"answers\":[{\"id\":1,\"nextQuestionId\":2,\"options\":{\"saveId\":true}}]",
                    "\"id\":2,\"key\":\"trailer\",\"type\":\"trailer_api\",\"answers\":[{\"id\":1,\"nextQuestionId\":3,\"options\":{}}]",
                    "\"id\":3,\"key\":\"second\",\"type\":\"employee_api\",\"answers\":[{\"id\":1,\"nextQuestionId\":-1,\"options\":{}}]");

            Spinner vehicles = loaded(activity, 3);
            // Next is pressed before any pick, and the questionnaire stays on question 1.
            QuestionTypesTest.next(activity);
            assertEquals(1L, activity.currentQuestion.getId());
            // Position 2 of the three entries is the last vehicle, VehicleId 42, which is stored
            // as "42".
            vehicles.setSelection(2);
            QuestionTypesTest.next(activity);

            Spinner trailers = loaded(activity, 2);
            // Position 1 of two is the single trailer, stored under its Name rather than its
            // IdentificationCode.
            trailers.setSelection(1);
            QuestionTypesTest.next(activity);
            // Position 1 of the two employee entries gives the second employee, whose EmployeeName
            // is stored.
            loaded(activity, 2).setSelection(1);
            QuestionTypesTest.next(activity);

            assertEquals("42", QuestionTypesTest.saved("vehicle"));
            assertEquals("Reefer 7", QuestionTypesTest.saved("trailer"));
            assertEquals("Piet", QuestionTypesTest.saved("second"));
            assertTrue(activity.isFinishing());
        } finally {
            // Signing out in finally keeps the signed-in user from reaching later tests, even when
            // an assertion fails.
            FirebaseAuth.getInstance().signOut();
        }
    }
}
