package app.activation;

/**
 * The result of a step of the charter activation (ActivateCharterCoroutine): in progress
 * (ProgressResult), done without a value (NoValueResult), done with the charter hash
 * (FileNameHolder), failed with a reason (FailureResult) or with an exception (ErrorResult).
 */
public abstract class ParcelReader {
}
