/*
 * Fills a JSON builder in one of two ways, chosen by kind at construction. Kind 0 writes one
 * packaging entry from a source object: delivered and received counts (0 when missing), type and
 * description, a barcodes array built from a comma-separated string, and a reference copied from
 * type unless a feature flag hides it. Any other kind adds the whole source object under "data".
 */
package app.activity;

import app.datastore.ActionLambda;

import com.renravik.drivers.util.JsonObjectBuilder;
import com.renravik.drivers.util.AppSettings;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;
import app.collections.Function1Base;
import com.renravik.drivers.util.OptionsReader;
import app.functions.Function1;
import com.google.gson.JsonObject;
import app.json.BarcodeResult;
import app.lang.Unit;
import app.logging.LogUtils;
import app.text.PasswordHasher;

import java.util.Iterator;

public final class PackagingJsonWriter extends Function1Base implements Function1 {
  public final JsonObject payload;
  /**
   * 0 selects the packaging entry, and every other value selects the "data" wrapper.
   */
  public final int kind;

  public PackagingJsonWriter(int i, JsonObject jsonObject) {
    super(1);
    this.kind = i;
    this.payload = jsonObject;
  }

  public final void invoke(JsonObjectBuilder jsonObjectBuilderJsonObject) {
    int i = this.kind;
    final JsonObject jsonObject = this.payload;
    switch (i) {
      case 0:
        Intrinsics.checkNotNullParameter(jsonObjectBuilderJsonObject, "$this$jsonObject");
        Intrinsics.checkNotNullExpressionValue(jsonObject, "$it");

        JsonObject answerOptions = jsonObjectBuilderJsonObject.json;
        // A missing count becomes 0, so both count keys are always written.
        Integer delivered = OptionsReader.getIntOrDefault(jsonObject, "delivered", 0);
        answerOptions.putNumber("delivered", delivered);
        answerOptions.putNumber("received", OptionsReader.getIntOrDefault(jsonObject, "received", 0));
        answerOptions.putString("type", OptionsReader.getStringValue("type", jsonObject));
        answerOptions.putString("description", OptionsReader.getStringValue("description", jsonObject));

        String stringValue = OptionsReader.getStringValue("barcodes", jsonObject);
        // The barcodes key is added only for a non-null, non-empty string; each part that
        // PasswordHasher.split returns for the comma separator becomes one array element, and
        // ActionLambda(result, 22) turns that array into the stored object.
        if (stringValue != null && LogUtils.isNotEmpty(stringValue)) {
          final Iterable parts = (Iterable) PasswordHasher.split(stringValue, new char[]{','});
          final BarcodeResult result = new BarcodeResult();

          Iterator<String> it = parts.iterator();
          while (it.hasNext()) {
            String next = it.next();
            result.add(next);
          }

          String str = "barcodes";
          jsonObjectBuilderJsonObject.add(str, OptionsReader.buildJsonObject(new ActionLambda(result, 22)));
        }

        if (!AppSettings.featureFlags.artSystemsHidePackagingReferenceInTrace()) {
          // This reads type straight from the payload instead of through OptionsReader, so here
          // the payload must contain a type member with a string value.
          answerOptions.putString("reference", jsonObject.get("type").getAsString());
        }
          break;
      default:
        // Any kind other than 0 copies nothing field by field; the payload is nested whole under
        // "data".
        Intrinsics.checkNotNullParameter(jsonObjectBuilderJsonObject, "$this$jsonObject");
        jsonObjectBuilderJsonObject.add("data", jsonObject);
    }
  }

  @Override
  public final Object invoke(Object obj) {
    Unit unit = Unit.INSTANCE;

    switch (this.kind) {
      case 0: {
        JsonObjectBuilder jsonObjectBuilder = (JsonObjectBuilder) obj;

        this.invoke(jsonObjectBuilder);
        return unit;
      }
      default: {
        JsonObjectBuilder jsonObjectBuilder = (JsonObjectBuilder) obj;

        this.invoke(jsonObjectBuilder);
        return unit;
      }
    }
  }
}
