package app.data;

import com.renravik.drivers.net.model.DocumentsResponse;

import common.StringUtils;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that resumes a suspended caller with a {@link DocumentsResponse}.
 * Failures and missing bodies resume with {@code INVALID}.
 */
public final class DocumentsCallback implements Callback {
   public final Continuation continuation;

   public DocumentsCallback(SafeContinuation continuation) {
      this.continuation = continuation;
   }

   @Override
   public final void onFailure(Call call, Throwable t) {
      StringUtils.checkNotNullParameter(call, "call");
      StringUtils.checkNotNullParameter(t, "t");
      // A transport failure resumes the caller with INVALID instead of an exception, so the
      // suspended call never throws here.
      DocumentsResponse error = DocumentsResponse.Companion.getINVALID();
      Continuation cont = continuation;
      cont.resumeWith(error);
   }

   @Override
   public final void onResponse(Call call, Response response) {
      StringUtils.checkNotNullParameter(call, "call");
      StringUtils.checkNotNullParameter(response, "response");
      // Only a present body is marked valid, so callers can tell a real response from INVALID.
      DocumentsResponse body = (DocumentsResponse) response.body;
      // A present body is marked valid; a missing body falls back to INVALID.
      if (body != null) {
         body.setValidResponse(true);
      }
      DocumentsResponse result = body;
      if (body == null) {
         result = DocumentsResponse.Companion.getINVALID();
      }
      Continuation cont = continuation;
      cont.resumeWith(result);
   }
}
