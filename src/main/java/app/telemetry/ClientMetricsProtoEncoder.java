/*
 * Singleton ValueEncoder that ProtoEncoderRegistry stores under the ProtoEncoderRegistry class
 * key; the static block creates INSTANCE and a clientMetrics field key.
 */
package app.telemetry;

import app.encoders.EncodeContext;
import app.encoders.FieldKey;
import app.encoders.ValueEncoder;

import com.google.protobuf.z0_2;

public final class ClientMetricsProtoEncoder implements ValueEncoder {
  public static final ClientMetricsProtoEncoder INSTANCE;

  static {
    var clientMetricsProtoEncoder = new ClientMetricsProtoEncoder();
    INSTANCE = clientMetricsProtoEncoder;
    FieldKey.of("clientMetrics");
  }

  @Override
  public void encode(
      final Object object,
      final Object object2) {
    z0_2.w(object);
    var context = (EncodeContext) object2;
    throw null;
  }
}
