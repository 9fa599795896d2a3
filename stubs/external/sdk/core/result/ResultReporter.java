// Stand-in for a result reporter of an outside SDK.
package external.sdk.core.result;

public interface ResultReporter {
    public interface ResultCallback {
        void onResult(boolean isSuccess);

        void onError(String errorCode);
    }
}
