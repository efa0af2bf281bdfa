/*
 * Adapts Retrofit responses for several consumers. Kinds 1 and 2 replace the local employee or
 * trailer table inside a transaction and then always report the stored rows, so callers get the
 * old data on failure. The other kinds resume a continuation, complete a CompletableFuture or
 * forward to another Callback on an Executor. target and argument are untyped and cast inside each
 * case, so a pair that does not match kind fails only when a callback arrives.
 */
package app.ui;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renravik.drivers.dao.EmployeeDao;
import com.renravik.drivers.fragment.viewmodel.LoginViewModel;
import com.renravik.drivers.fragment.viewmodel.LoginViewModelCallback;
import com.renravik.drivers.model.Employee;
import com.renravik.drivers.model.Trailer;
import com.renravik.drivers.net.model.FleetControlDataResponse;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;

import com.renravik.drivers.questions.TrailerListCallback;
import kotlin.coroutines.Continuation;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import retrofit2.HttpException;


// kind selects the handler: employee lookup, employee list, trailer list, future completion or executor dispatch
public final class SyncCallback<T> implements Callback<T> {

	public final int kind;
	/**
	 * Continuation for kind 0, LoginViewModelCallback for 1, TrailerListCallback for 2,
	 * CompletableFuture for 3 and 4, and the forwarded Callback otherwise.
	 */
	public final Object target;
	/**
	 * The employee code String for kind 0, a Context for kinds 1 and 2, and the Executor for
	 * forwarding; kinds 3 and 4 do not read it.
	 */
	public final Object argument;

	public SyncCallback(int kind, Object target, Object argument) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	@Override
	public final void onFailure(Call<T> call, Throwable t) {
		switch (this.kind) {
			case 0:
				// The network error is logged with the code looked up, and the continuation is
				// resumed with null, the same as an empty result.
				AppLogger.errorWithThrowable("LOGIN_ACTIVITY", "failed getting employee for code " + (String) argument, t, false);
				((Continuation) target).resumeWith(null);
				break;
			case 1: {
				// On failure the callback still receives whatever the employee table already
				// holds.
				ArrayList employees = AppSettings.employeeDao.getAll();
				LoginViewModelCallback callback = (LoginViewModelCallback) target;
				if (callback != null) {
					Context context = (Context) argument;
					LoginViewModel.onEmployeeListLoaded(callback.viewModel, context, employees);
				}
			}
				break;
			case 2: {
				ArrayList trailers = AppSettings.trailerDao.getTrailers(null, null);
				TrailerListCallback callback = (TrailerListCallback) target;
				if (callback != null) {
					callback.onTrailersLoaded((Context) argument, trailers);
				}
			}
				break;
			case 3:
				((CompletableFuture) target).completeExceptionally(t);
				break;
			case 4:
				((CompletableFuture) target).completeExceptionally(t);
				break;
			default: {
				Executor executor = (Executor) argument;
				Callback<T> callback = (Callback<T>) target;
				executor.execute(() -> callback.onFailure(call, t));
			}
				break;
		}

	}

	@Override
	public final void onResponse(Call<T> call, final Response<T> response) {
		switch (this.kind) {
			case 0:
				// A successful response with a null body resumes the continuation with null.
				if (response.isSuccessful()) {
					// The body's data is cast to Employee; a non-successful status also resumes
					// with null.
					FleetControlDataResponse body = (FleetControlDataResponse) response.body();
					if (body != null) {
						Employee data = (Employee) body.getData();
						((Continuation) target).resumeWith(data);
					} else {
						((Continuation) target).resumeWith(null);
					}
				} else {
					((Continuation) target).resumeWith(null);
				}
				break;
			case 1: {
				if (response.isSuccessful()) {
					FleetControlDataResponse body = (FleetControlDataResponse) response.body();
					if (body != null) {
						List data = (List) body.getData();
						EmployeeDao employeeDao = AppSettings.employeeDao;
						// A successful body whose data is null becomes an empty list, so the table
						// is emptied and no rows are inserted.
						if (data == null) {
							data = new ArrayList<>();
						}

						SQLiteDatabase database = employeeDao.getDatabase();
						// The delete and the inserts commit together. If an insert throws, the
						// error is logged and endTransaction runs without
						// setTransactionSuccessful, so the old rows remain.
						database.beginTransaction();

						try {
							database.execSQL("DELETE FROM employee");
							// One ContentValues is reused, and every column is put again on each
							// pass, so each row fully overwrites the previous employee's values.
							ContentValues values = new ContentValues();

							for (Employee employee : (List<Employee>) data) {
								values.put("employee_code", employee.getCode());
								values.put("id", employee.getId());
								values.put("name", employee.getName());
								values.put("driver_card_id", employee.getDriverCardId());
								values.put("email", employee.getEmail());
								values.put("device_id", employee.getDeviceId());
								values.put("weekly_work_hour", Integer.valueOf(employee.getWeeklyWorkHour()));
								values.put("type", employee.getType());
								values.put("enable_activities", Boolean.valueOf(employee.isEnableActivities()));
								values.put("type", employee.getType());
								database.insert("employee", null, values);
							}

							database.setTransactionSuccessful();
						} catch (Exception e) {
							AppLogger.errorWithException("EmployeeDao", "failed setting employee list", e, true);
						} finally {
							database.endTransaction();
						}

					}
				}

				// Read back from the table on every path: a success, a failed status and a null
				// body all report the current stored list.
				ArrayList employees = AppSettings.employeeDao.getAll();
				LoginViewModelCallback callback = (LoginViewModelCallback) target;
				if (callback != null) {
					Context context = (Context) argument;
					LoginViewModel.onEmployeeListLoaded(callback.viewModel, context, employees);
				}
			}
				break;
			case 2: {
				if (response.isSuccessful()) {
					FleetControlDataResponse body = (FleetControlDataResponse) response.body();
					if (body != null) {
						List data = (List) body.getData();
						// Unlike employees, a null or empty trailer list leaves the table
						// untouched. For example, a successful response with zero trailers keeps
						// the previous rows.
						if (data != null && !data.isEmpty()) {
							SQLiteDatabase database = AppSettings.trailerDao.getDatabase();
							database.beginTransaction();

							try {
								database.execSQL("DELETE FROM trailers");
								ContentValues values = new ContentValues();

								for (Trailer trailer : (List<Trailer>) data) {
									values.put("id", Long.valueOf(trailer.getId()));
									values.put("name", trailer.getName());
									values.put("license", trailer.getLicense());
									// The boolean is stored as 1 or 0.
									values.put("is_cooled", Integer.valueOf(trailer.isCooledTrailer() ? 1 : 0));
									values.put("external_id", trailer.getExternalId());
									database.insert("trailers", null, values);
								}

								database.setTransactionSuccessful();
							} catch (Exception e) {
								AppLogger.errorWithException("TrailerDao", "failed setting trailer list", e, true);
							} finally {
								database.endTransaction();
							}
						}
					}
				}

				// null, null is passed to getTrailers, and the callback is then given the stored
				// trailers.
				ArrayList trailers = AppSettings.trailerDao.getTrailers(null, null);
				TrailerListCallback callback = (TrailerListCallback) target;
				if (callback != null) {
					callback.onTrailersLoaded((Context) argument, trailers);
				}
			}
				break;
			case 3:
				// A successful status completes with the body, which may be null; any other status
				// fails the future with an HttpException wrapping the response.
				if (response.isSuccessful()) {
					((CompletableFuture) target).complete(response.body());
				} else
				{
					((CompletableFuture) target).completeExceptionally(new HttpException(response));
				}
				break;
			case 4:
				((CompletableFuture) target).complete(response);
				break;
			default: {
				Executor executor = (Executor) argument;
				Callback<T> callback = (Callback<T>) target;
				// The delegate is invoked on the given executor rather than on the thread that
				// delivered the response.
				executor.execute(() -> callback.onResponse(call, response));
			}
		}
	}

	/**
	 * Same fields as the first constructor, but the parameter order is reversed, so callers must
	 * match argument, target, kind.
	 */
	public SyncCallback(Object argument, Object target, int kind) {
		this.kind = kind;
		this.argument = argument;
		this.target = target;
	}

}
