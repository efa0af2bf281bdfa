/*
 * Callback contract with two methods: one receives an answer's result, the other a status event.
 */
package app.keys;

import com.renravik.drivers.dao.AnswerDao;

import java.util.ArrayList;

public interface ResultListener {
    void onResult(AnswerDao answer, Object result);
    void onEvent(AgrBinder view, int statusCode, ArrayList arguments, AgrBinder sender);
}
