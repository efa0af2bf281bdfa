package com.obsatro.telematics.proconnectsdk.api;

import android.os.AsyncTask;
import android.util.Log;

import com.obsatro.telematics.proconnectsdk.commons.ErrorCode;
import com.obsatro.telematics.proconnectsdk.commons.ErrorCodeException;
import com.obsatro.telematics.proconnectsdk.commons.parcelable.ErrorInfo;

/**
 * Abstract superclass of Android {@link AsyncTask} for PRO.connect SDK 
 * specific parametrization and execution inside the {@link AsyncTask}. 
 * {@link AsyncTask}s or classes which want to execute SDK operations 
 * need to derive from this tasks type, implement the 
 * {@link #doInProConnectSdk(ProConnectSdk)} method and if needed the 
 * {@link #onResult(Object)} method to get back the result and process it inside
 * of the UI thread.
 * Exceptions thrown while executing the task are converted to an {@link ErrorInfo}
 * and delivered to the {@link #onFailure(ErrorInfo)} method.
 * @param <RESULT> The return type for this task's result. Choose {@link Void} if you do not expect any value to be returned.
 */
public abstract class ProConnectTask<RESULT> extends AsyncTask<ProConnectSdk, Void, RESULT> {
	
	@SuppressWarnings("unused")
    private static final String LOG_TAG = ProConnectTask.class.getName();

    /**
     * Written on the background thread and read in onPostExecute on the UI thread, hence volatile.
     * A non-null value selects onFailure over onResult.
     */
    private volatile ErrorInfo errorInfo;

    /**
     * Implement this method to execute one or more operations with the provided PRO.connect SDK
     * instance. Usually, you will directly return the result of the underlying call
     * of one of the ProConnectSdk client access methods as this method's return value.
     * Back in the UI thread you can handle the result in this task's
     * {@link #onResult(Object) onResult} method.
     * @param proConnectSdk The initialized SDK instance to operate on.
     * @return The operation result (mostly {@link Void}) object
     */
    public abstract RESULT doInProConnectSdk(final ProConnectSdk proConnectSdk);

    /**
     * May be overridden to receive errors which occurred while executing
     * {@link #doInProConnectSdk(ProConnectSdk)}. This method is 
     * executed inside the UI thread.
     * @param errorInfo the error information received from the underlying framework 
     * (equals {@link ErrorCode}, but with additional information text).
     */
    public void onFailure(ErrorInfo errorInfo) {
        // empty onFailure handling
    }

    /**
     * May be overridden to delivery results of an operation to the UI thread.
     * This method is invoked on the UI thread after {@link #doInProConnectSdk(ProConnectSdk)}
     * have been executed. In case of an exception, this method is not called.
     * This method won't be invoked if the task was cancelled.
     * @param result The result of the operation computed by {@link #doInProConnectSdk(ProConnectSdk)}.
     */
    public void onResult(RESULT result) {
        // empty default implementation which may be overridden if returning a value of type
        // RESULT, which is not equal to {@link Void}
    }

    /*
     * ==============================
     * Underlying implementation below
     * ==============================
     */

    @Override
    public final RESULT doInBackground(ProConnectSdk... proConnectSdkInstances) {
        // Exactly one non-null SDK is required. This check runs before the try block, so breaking
        // it throws instead of reaching onFailure.
        if ( proConnectSdkInstances.length != 1 || proConnectSdkInstances[0] == null) {
	            throw new IllegalArgumentException("One parameter of type"
	             + ProConnectSdk.class.getSimpleName()
	             + " expected");
        }
        final ProConnectSdk proConnectSdk = proConnectSdkInstances[0];
        Log.i(LOG_TAG,"Executing task: '" + this.getClass().getName() + "' in background thread.");
        // Stays null when doInProConnectSdk throws, and null is then passed on to onPostExecute.
        RESULT result = null;
        try {
	        result = doInProConnectSdk(proConnectSdk);
	        Log.i(LOG_TAG,"Finished executing task: '" + this.getClass().getName()
	                        + "' in background thread, returning with result '"+ result + "'");
        } catch (final Exception e) {
            Log.e(LOG_TAG,"Exception occured during execution of task: '" + this.getClass().getName() + "'", e);
            // An ErrorCodeException keeps its own code and description. Any other exception
            // becomes UNEXPECTED with no description.
            if  ( e instanceof ErrorCodeException ) {
                final ErrorCodeException errorCodeException = (ErrorCodeException)e;
                errorInfo = ErrorInfo.from(errorCodeException.getErrorCode(), errorCodeException.getErrorDescription());
            } else {
                errorInfo = ErrorInfo.from(ErrorCode.UNEXPECTED);
            }
            Log.e(LOG_TAG,(new StringBuilder()).append(errorInfo).append(" occured during execution of task: '").
            		append(this.getClass().getName()).append("'").toString());
        }
        return result;
    }


    @Override
    public final void onPostExecute(RESULT result) {
    	// A task that returns null without failing still goes to onResult, so null on its own does
    	// not signal an error.
    	if ( errorInfo == null ) {
    		Log.i(LOG_TAG,"Successfully returning to UI thread with result " + result +
    				" after executing task: '" + this.getClass().getName() + "'");
    		onResult(result);
    	} else {
    		Log.w(LOG_TAG,"Returning to UI thread after error " + errorInfo +
    				" while executing task: '" + this.getClass().getName() + "'");
    		onFailure(errorInfo);
    	}
    }

}
