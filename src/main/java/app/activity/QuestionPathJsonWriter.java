/*
 * Builds the question path for an entity. Kind 1 creates a new array, runs a kind 0 writer with
 * the same entity, enum class, context and label over that array, and adds the array to the
 * builder under "question". Kind 0 loads every stored answer for the entity's foreign id and flag
 * through AnswerDao.queryAllValues and walks the answer keys against the constants of the enum
 * class.
 */
package app.activity;

import android.content.Context;

import com.renravik.drivers.dao.AnswerDao;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.JsonObjectBuilder;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;
import app.collections.Function1Base;
import app.functions.Function1;
import app.json.BarcodeResult;
import app.lang.Unit;
import app.questions.QuestionEnum;

import java.util.Iterator;
import java.util.Map;

public final class QuestionPathJsonWriter extends Function1Base implements Function1 {
  public final Entity entity;
  public final Class enumType;
  public final Context context;
  public final String label;
  /**
   * 0 fills an array passed to invoke, and any other value fills a JSON object builder.
   */
  public final int kind;

  public QuestionPathJsonWriter(Entity entity, Class cls, Context context, String str, int i) {
    super(1);
    this.kind = i;
    this.entity = entity;
    this.enumType = cls;
    this.context = context;
    this.label = str;
  }

  @Override
  public final Object invoke(Object obj) {
    Unit unit = Unit.INSTANCE;
    switch (this.kind) {
      case 0:
        BarcodeResult jsonArray = (BarcodeResult) obj;
        Intrinsics.checkNotNullParameter(jsonArray, "$this$jsonArray");
        AnswerDao answerDao = AppSettings.PreferenceStore;
        final Entity parentEntity = this.entity;
        // The entries come from the answer map for this entity's foreign id and flag; their keys
        // are cast to String below.
        Iterable answers = answerDao.queryAllValues(parentEntity.getForeignId(), parentEntity.getFlag(), false).entrySet();
        Intrinsics.checkNotNullExpressionValue(answers, "<get-entries>(...)");
        Iterator iterator = answers.iterator();
        // When the entity has no stored answers the loop never runs and the array stays empty.
        while (iterator.hasNext()) {
          Object next = iterator.next();
          final Class cl = this.enumType;
          // getEnumConstants returns null for a class that is not an enum, so enumType must be an
          // enum class that implements QuestionEnum, or the null check or the cast fails.
          Object[] enumConstants = cl.getEnumConstants();
          Intrinsics.checkNotNullExpressionValue(enumConstants, "getEnumConstants(...)");
          QuestionEnum[] questionEnums = (QuestionEnum[]) enumConstants;
          Object key = ((Map.Entry) next).getKey();
          Intrinsics.checkNotNullExpressionValue(key, "<get-key>(...)");
          String str = (String) key;
          if (questionEnums.length > 0) {
            QuestionEnum firstQuestion = questionEnums[0];
            throw null;
          }
        }
        break;
      default:
        // This branch writes the object form, wrapping the array from kind 0 in "question".
        JsonObjectBuilder jsonObject = (JsonObjectBuilder) obj;
        Intrinsics.checkNotNullParameter(jsonObject, "$this$jsonObject");
        final Entity parentEntity2 = this.entity;
        final Class cl2 = this.enumType;
        final Context context = this.context;
        final String string = this.label;
        final BarcodeResult jsonArray2 = new BarcodeResult();
        // The nested writer shares every field except kind, so the array contents come from the
        // kind 0 branch above.
        QuestionPathJsonWriter questionPathJsonWriter = new QuestionPathJsonWriter(parentEntity2, cl2, context, string, 0);
        questionPathJsonWriter.invoke(jsonArray2);
        jsonObject.add("question", jsonArray2);
        break;
    }
    return unit;
  }
}
